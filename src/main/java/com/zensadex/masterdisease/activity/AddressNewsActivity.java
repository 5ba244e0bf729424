/*
 * Shows the message list in a ListView, reloading it from the server each time the screen resumes.
 * init binds the list in onCreate, which runs before onResume, so the list exists when the
 * response arrives. A response with code "1000" has its "data" string parsed by Gson into entities
 * and handed to a new adapter. An empty or missing list shows a no-data toast instead.
 */
package com.zensadex.masterdisease.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.adapter.AddressNewsAdapter;
import com.zensadex.masterdisease.entity.AddressNewsEntity;
import com.zensadex.masterdisease.net.VolleyAquire;
import com.zensadex.masterdisease.util.RLog;
import com.zensadex.masterdisease.util.ToastUtil;

import java.util.List;

import org.json.JSONObject;

public class AddressNewsActivity extends BaseActivity {

	private ListView news_list;
	private AddressNewsAdapter adapter;
	/**
	 * Replaced by each successful response, so the adapter always shows the latest load.
	 */
	private List<AddressNewsEntity> datalist;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address_news);
		setCustomTitle("消息");
		back();
		init();
	}

	private void init() {
		news_list = (ListView) findViewById(R.id.news_list);
	}
	
	/**
	 * 请求消息列表
	 */
	private void requestFriendsXiaoxi() {
		VolleyAquire.requestFriendsXiaoxi(new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject js) {
				RLog.i("消息导师", js.toString());
				// Responses with any other code are ignored without feedback, and the previous
				// list stays on screen.
				if(js.optString("code").equals("1000")){
					datalist = new Gson().fromJson(js.optString("data"), new TypeToken<List<AddressNewsEntity>>(){}.getType());
					// An empty result leaves any adapter set by an earlier load in place.
					if(datalist!= null&&datalist.size()>0){
						adapter = new AddressNewsAdapter(AddressNewsActivity.this, datalist);
						news_list.setAdapter(adapter);
					}else{
						ToastUtil.showShort(getApplicationContext(), getString(R.string.no_data));
					}
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				onErrrorConnect(getApplicationContext());
			}
		});
	}
	
	@Override
	protected void onResume() {
		// Requesting here rather than in onCreate refreshes the messages whenever the user returns
		// to this screen.
		requestFriendsXiaoxi();
		super.onResume();
	}
}
