/*
 * Fetches one record for the "gr_id" argument and shows four of its fields as plain text. It then
 * publishes the record's z_id through AskdiseaseCheckandevaluationActivity.setZ_id.
 * AskdiseasepingjiaFragment reads that value back through getZ_id when its own view is created, so
 * that fragment only sees an id that had arrived before then.
 */
package com.zensadex.masterdisease.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.activity.AskdiseaseCheckandevaluationActivity;
import com.zensadex.masterdisease.net.VolleyAquire;
import com.zensadex.masterdisease.util.RLog;

import org.json.JSONObject;

public class AskdiseasecheckFragment extends Fragment {

    private TextView info,info2,info3,info4;
    private String gr_id;
    private String Info,Info2,Info3,Info4;
    private String z_id;
    public AskdiseasecheckFragment() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.fragment_askdiseasecheck, container, false);

        info = (TextView) view.findViewById(R.id.info);
        info2 = (TextView) view.findViewById(R.id.info2);
        info3 = (TextView) view.findViewById(R.id.info3);
        info4 = (TextView) view.findViewById(R.id.info4);
        // The fragment must be created with arguments that carry "gr_id".
        gr_id = getArguments().getString("gr_id");
        requestWenbingjielunlist();
        return view;
    }

    private void requestWenbingjielunlist() {
        VolleyAquire.requestWenbingjielunlist(gr_id, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject js) {
                RLog.i("wenbingdaka", js.toString());
                if (js.optString("code").equals("1000")) {
                    JSONObject datas = js.optJSONObject("data");
                    // With no "data" object the text views keep their layout content and z_id
                    // keeps its earlier value.
                    if (datas != null){
                        Info = datas.optString("zhenduan");
                        Info2 = datas.optString("yufang");
                        Info3 = datas.optString("kangfu");
                        Info4 = datas.optString("addtime");
                        z_id = datas.optString("z_id");
                        info.setText(Info);
                        info2.setText(Info2);
                        info3.setText(Info3);
                        info4.setText(Info4);
                    }
                    // Runs on every "1000" reply, even when "data" was absent. In that case it
                    // passes z_id as it stood, which is null before any record has loaded.
                    AskdiseaseCheckandevaluationActivity.setZ_id(z_id);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        });
    }
}
