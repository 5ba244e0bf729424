/*
 * Shows one consultation request, identified by the "wb_id" extra, and lets the user accept or
 * reject it. init wires up the buttons and the attachment grid, then fetches the request at once,
 * filling the title, content and case text and parsing "fujian" into a list of attachments for the
 * grid. Agree sends status "2" and refuse sends "1" through requestFriendsWenbing_xiaoxi; on code
 * "1000" a refusal finishes the screen, while acceptance opens a RongIM group chat. That chat uses
 * qid and T_name saved by the earlier fetch, so an accept tapped before the fetch returns passes
 * null values.
 */
package com.zensadex.masterdisease.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.adapter.TeacherintroductionAdapter;
import com.zensadex.masterdisease.net.VolleyAquire;
import com.zensadex.masterdisease.util.RLog;
import com.zensadex.masterdisease.view.MyGridView;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AskDiseaseRequestActivity extends BaseActivity implements View.OnClickListener {

	private Button agree;
	private Button refuse;
	private String status;
	private TextView ill_case;
	private TextView ill_situation;
	private ImageView doctor_img1;

	ArrayList<String> fujian;
	private TeacherintroductionAdapter adapter;
	private MyGridView gv_addressnews;
	private String Jiating;
	private String T_info;
	private String T_name;
	private String doctor_img;
	private TextView jiating;
	private TextView t_info;
	private TextView t_name;
	private DisplayImageOptions options;
	private String wb_id;
	private String qid;
	private TextView consultation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addressrequest);
		setCustomTitle("问病请求");
		wb_id = getIntent().getStringExtra("wb_id");
		init();
	}

	private void init() {
		agree = (Button) findViewById(R.id.agree);
		refuse = (Button) findViewById(R.id.refuse);
		agree.setOnClickListener(this);
		refuse.setOnClickListener(this);

		jiating = (TextView) findViewById(R.id.jiating);
		t_info= (TextView) findViewById(R.id.t_info);
		t_name= (TextView) findViewById(R.id.t_name);
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(0)
				.showImageOnFail(0)
				.showImageOnLoading(0).cacheInMemory(true)
				.cacheOnDisc(true).resetViewBeforeLoading(true).build();
		gv_addressnews = (MyGridView) findViewById(R.id.gv_addressnews);
		// A transparent selector hides the grid's pressed and selected highlight.
		gv_addressnews.setSelector(new ColorDrawable(Color.TRANSPARENT));
		requestFriendsWenbingBingli();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.agree:
			status = "2";
			requestFriendsWenbing_xiaoxi(status, wb_id);
			break;
		case R.id.refuse:
			status = "1";
			requestFriendsWenbing_xiaoxi(status, wb_id);
			break;
		}
	}

	/**
	 * 沟通记录问病请求查看
	 */
	private void requestFriendsWenbingBingli() {
		VolleyAquire.requestFriendsWenbingBingli(wb_id,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject js) {
						RLog.i("问病大咖查看", js.toString());
						// Any other code, or a missing "data" object's fields, leaves the views as
						// laid out, with no message shown.
						if (js.optString("code").equals("1000")) {
							JSONObject datas = js.optJSONObject("data");
							Jiating = datas.optString("bingli");
							T_info= datas.optString("content");
							T_name= datas.optString("title");
							qid = datas.optString("qid");
							jiating.setText(Jiating);
							t_info.setText(T_info);
							t_name.setText(T_name);
							// "fujian" holds a JSON array string; when it is absent optString
							// gives "", Gson returns null, and the grid keeps no adapter.
							fujian = new Gson().fromJson(
									datas.optString("fujian"),
									new TypeToken<List<String>>() {
									}.getType());
							if (fujian != null) {
								adapter = new TeacherintroductionAdapter(
										AskDiseaseRequestActivity.this, fujian);
								gv_addressnews.setAdapter(adapter);
							}
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						onErrrorConnect(AskDiseaseRequestActivity.this);
					}
				});
	}

	/**
	 * 问病请求：status 为 "1" 拒绝，"2" 同意
	 */
	private void requestFriendsWenbing_xiaoxi(final String status,
			String gr_id) {
		// gr_id is always the wb_id from the intent, since onClick passes that field.
		VolleyAquire.requestFriendsWenbing_xiaoxi(status, gr_id,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject js) {
						RLog.i("消息", js.toString());
						if (js.optString("code").equals("1000")) {
							// status is the final parameter captured when the request was sent,
							// not the field, so a later tap cannot change which branch runs.
							if (status.equals("1")) {
								finish();
							}else{
								// The origin marker is set before the chat opens, and this screen
								// is not finished on acceptance, so Back returns to it.
								MyConversation.setFrom("AskDiseRequestActivity");
								RongIM.getInstance().startGroupChat(AskDiseaseRequestActivity.this, qid, T_name);
							}
						}
					}

				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						onErrrorConnect(AskDiseaseRequestActivity.this);
					}
				});
	}

}
