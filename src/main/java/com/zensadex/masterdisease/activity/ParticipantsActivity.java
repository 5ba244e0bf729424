/*
 * Screen that lists the members of a training whose id comes as extra Xc_id. The list is fetched
 * once, parsed from the data field with Gson, sorted with PinyinComparator and shown through
 * ParticipantsAdapter. A toast appears instead when the list is empty or the code is not "1000".
 */
package com.zensadex.masterdisease.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.adapter.ParticipantsAdapter;
import com.zensadex.masterdisease.entity.PersonalInfoentity;
import com.zensadex.masterdisease.net.VolleyAquire;
import com.zensadex.masterdisease.util.RLog;
import com.zensadex.masterdisease.util.ToastUtil;
import com.zensadex.masterdisease.view.PinyinComparator;

import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * 成员通讯录：某个培训（extra "Xc_id"）的参加人员，按首字母分组
 */
public class ParticipantsActivity extends BaseActivity {
	private ListView mListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_participants);
		setCustomTitle("成员通讯录");
		back();
		mListView = (ListView) findViewById(R.id.list_participants);
		requestTrainingMember(getIntent().getStringExtra("Xc_id"));
	}

	private void requestTrainingMember(String xc_id) {
		loadingDialog = showProgress(this);
		VolleyAquire.requestTrainingMember(xc_id, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject jsonObject) {
				RLog.i("培训成员", jsonObject.toString());
				if (jsonObject.optString("code").equals("1000")) {
					// data is read as a string and parsed with Gson into PersonalInfoentity
					// objects. A missing or empty field produces no list, which leads to the 暂无成员
					// toast.
					List<PersonalInfoentity> datalist = new Gson().fromJson(jsonObject.optString("data"),
							new TypeToken<List<PersonalInfoentity>>() {
							}.getType());
					if (datalist != null && datalist.size() > 0) {
						// Sorting before binding puts members in the order the list groups them
						// by, their first letter.
						Collections.sort(datalist, new PinyinComparator());
						mListView.setAdapter(new ParticipantsAdapter(ParticipantsActivity.this, datalist));
					} else {
						ToastUtil.showShort(ParticipantsActivity.this, "暂无成员");
					}
				} else {
					ToastUtil.showShort(ParticipantsActivity.this, jsonObject.optString("msg"));
				}
				// The dialog is closed on every server reply, whichever branch ran.
				if (loadingDialog != null) {
					loadingDialog.dismiss();
					loadingDialog = null;
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				onErrrorConnect(ParticipantsActivity.this);
			}
		});
	}
}
