/*
 * Shows the introduction of one video: a hospital text, a doctor image and a doctor description.
 * Each onResume runs initdata, which takes the video id from PlayVideoActivity or, if that is
 * empty, from the "n_id" argument. requestVideoInformation then fetches the details behind a
 * progress dialog. The BaseFragment hook lazyLoad does nothing here.
 */
package com.zensadex.masterdisease.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.activity.PlayVideoActivity;
import com.zensadex.masterdisease.net.VolleyAquire;
import com.zensadex.masterdisease.util.RLog;
import com.zensadex.masterdisease.util.StringUtil;

import org.json.JSONObject;

public class VideoInformationFragment extends BaseFragment {
    /**
     * Images are cached in memory and on disk. The view is cleared before each load so an old
     * image does not linger while a new one arrives.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder().showImageForEmptyUri(0)
            .showImageOnFail(0).showImageOnLoading(0).cacheInMemory(true).cacheOnDisc(true).resetViewBeforeLoading(true)
            .build();
    private String content, n_id;
    private TextView hospital, doctor_commnet;
    private String teimg, teintr;
    private ImageView doctor_img;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_information, container, false);
        hospital = (TextView) view.findViewById(R.id.hospital);
        doctor_img = (ImageView) view.findViewById(R.id.doctor_img);
        doctor_commnet = (TextView) view.findViewById(R.id.doctor_commnet);
        return view;
    }

    private void initdata() {
        String N_id = ((PlayVideoActivity) getActivity()).getN_id();
        Bundle bundle = getArguments();
        // The field n_id is assigned only in this branch. When the activity supplies the id, the
        // field keeps its earlier value, and the log below prints that value.
        if (StringUtil.isEmpty(N_id)) {
            n_id = bundle.getString("n_id");
            requestVideoInformation(n_id);
        } else {
            requestVideoInformation(N_id);
        }
        RLog.i("单个视频的n_id", n_id);
    }

    @Override
    protected void lazyLoad() {

    }

    /**
     * The dialog is kept in the inherited loadingDialog and dismissed on every successful
     * response, whatever its code. Only code 1000 with a non-empty "data" fills the views.
     */
    public void requestVideoInformation(String n_id) {
        loadingDialog = showProgress(getActivity());
        VolleyAquire.requestVideoInformation(n_id, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                RLog.i("单个视频的简介信息", jsonObject.toString());
                if (jsonObject.optString("code").equals("1000")) {
                    // optString gives "" when "data" is absent, so such responses leave the views
                    // unchanged.
                    if (!jsonObject.optString("data").equals("")) {
                        JSONObject js = jsonObject.optJSONObject("data");
                        content = js.optString("content");
                        teintr = js.optString("teintr");
                        teimg = js.optString("teimg");
                        hospital.setText(content);
                        ImageLoader.getInstance().displayImage(teimg, doctor_img, options);
                        doctor_commnet.setText(teintr);

                    }
                }
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Error handling is left to BaseFragment's onErrrorConnect.
                onErrrorConnect(getActivity());
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        initdata();
        RLog.i("onResume", "执行了onResume方法");
    }

    @Override
    public void onPause() {
        super.onPause();
        RLog.i("onPause", "执行了onPause方法");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RLog.i("onDestroy", "执行了onDestroy方法");
    }

    @Override
    public void onStart() {
        super.onStart();
        RLog.i("onStart", "执行了onStart方法");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        RLog.i("onDestroyView", "执行了onDestroyView方法");
    }
}
