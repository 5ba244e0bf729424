/*
 * Requests the app version information once when the screen is created and shows the response's
 * "content" field in the tv_version view.
 */
package com.zensadex.masterdisease.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.net.VolleyAquire;

import org.json.JSONObject;

public class VersionInformationActivity extends BaseActivity {

    private TextView version,content;
    private String banbenhao;
    private String version_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_version_information);
        setCustomTitle("版本介绍");
        trans();
        back();
    }
    /**
     * Views are looked up before the request is sent so the response callback can set their text.
     */
    private void trans(){
        version = (TextView) findViewById(R.id.tv_version);
        content = (TextView) findViewById(R.id.content);
        requestHomeversion();
    }

    /**
     * 软件版本信息
     */
    private void requestHomeversion() {
        VolleyAquire.requestHomeversion(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject js) {
                // Only code "1000" updates the screen; "1105" and every other code leave the view
                // unchanged.
                if (js.optString("code").equals("1000")) {
                    JSONObject data = js.optJSONObject("data");
                    banbenhao = data.optString("content");
                    version_id = data.optString("version_id");
                    version.setText(banbenhao);
                } else if (js.optString("code").equals("1105")) {

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                onErrrorConnect(VersionInformationActivity.this);
            }
        });
    }
}
