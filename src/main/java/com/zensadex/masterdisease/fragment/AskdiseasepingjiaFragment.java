/*
 * Collects a star rating and text and posts them, with the z_id published by
 * AskdiseasecheckFragment, through requestWodedaoshiPingjia. The Canclick flag allows one request
 * at a time: a tap clears it, and a failed reply or network error sets it again. A "1000" reply
 * shows a toast and finishes the host activity.
 */
package com.zensadex.masterdisease.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.activity.AskdiseaseCheckandevaluationActivity;
import com.zensadex.masterdisease.net.VolleyAquire;
import com.zensadex.masterdisease.util.RLog;
import com.zensadex.masterdisease.util.StringUtil;
import com.zensadex.masterdisease.util.ToastUtil;

import org.json.JSONObject;

public class AskdiseasepingjiaFragment extends Fragment implements View.OnClickListener{
    private RatingBar mRatingBar;
    private EditText mEditText;
    private boolean Canclick = true;
    private String comment;
    private float yourrating;
    private String z_id;
    public AskdiseasepingjiaFragment() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.fragment_askdiseasepingjia, container, false);
        view.findViewById(R.id.tijiao).setOnClickListener(this);
        mRatingBar = (RatingBar) view.findViewById(R.id.ratingBar1);
        mEditText = (EditText)view.findViewById(R.id.pinglun_content_my);
        // Read once, when the view is created. If AskdiseasecheckFragment's reply arrives later,
        // this fragment keeps the earlier value.
        z_id = AskdiseaseCheckandevaluationActivity.getZ_id();
        RLog.i("fdfdf",AskdiseaseCheckandevaluationActivity.getZ_id()+"dfdfdf");
        return view;
    }

    @Override

    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tijiao:
                String pinglun = mEditText.getText().toString();
                float fen = mRatingBar.getRating();
                // Empty text is rejected with a toast; a rating alone is not enough to submit.
                if (StringUtil.isEmpty(pinglun)){
                    ToastUtil.showToast(getActivity(),"请添加评价");
                }else if (Canclick){
                    Canclick = false;
                    // The float rating is turned into a string, so 3.5 stars is sent as "3.5" and
                    // 4 stars as "4.0".
                    requestWodedaoshiPingjia(z_id,pinglun,""+mRatingBar.getRating());
                }
                break;
        }
    }
    private void requestWodedaoshiPingjia(String n_id,String content,String starlevel) {
        VolleyAquire.requestWodedaoshiPingjia(n_id,content,starlevel, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                RLog.i("老师评价", jsonObject.toString());
                if (jsonObject.optString("code").equals("1000")) {
                    // The reply can arrive after the fragment is detached, when getActivity() is
                    // null. Returning here skips the toast and finish.
                    if (getActivity() == null) {
                        return;
                    }
                    ToastUtil.showToast(getActivity(),"评价成功！");
                    getActivity().finish();
                } else {
                    // A non-"1000" reply allows another submit and shows the reply's "data" text
                    // as the message.
                    Canclick = true;
                    ToastUtil.showShort(getActivity(),jsonObject.optString("data"));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error only allows another submit; the user sees no message.
                Canclick = true;
            }
        });
    }

}
