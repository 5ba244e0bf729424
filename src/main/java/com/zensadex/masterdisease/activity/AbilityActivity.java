/*
 * Screen that loads an ability test paper for the course id passed as extra nc_id and shows its
 * subject, question count, duration and pass mark. requestAbilityTest fills these views and, from
 * the same response, builds testIntent for MyTestActivity. The start button does nothing until
 * that intent exists; after that it opens the test and closes this screen.
 */
package com.zensadex.masterdisease.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.entity.TestQuestionsentity;
import com.zensadex.masterdisease.net.VolleyAquire;
import com.zensadex.masterdisease.util.RLog;
import com.zensadex.masterdisease.util.ToastUtil;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

/**
 * 能力测试说明：取某学科（extra "nc_id"）的试卷，显示科目、题数、时长、及格分，点开始进入 MyTestActivity
 */
public class AbilityActivity extends BaseActivity {
	private TextView test_subjects, test_number, test_duration, test_achievement;
	/**
	 * Stays null until a paper with at least one question has loaded, which keeps the start button
	 * inert before then.
	 */
	private Intent testIntent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ability);
		setCustomTitle("能力测试");
		back();
		test_subjects = (TextView) findViewById(R.id.test_subjects);
		test_number = (TextView) findViewById(R.id.test_number);
		test_duration = (TextView) findViewById(R.id.test_duration);
		test_achievement = (TextView) findViewById(R.id.test_achievement);
		findViewById(R.id.start_test).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (testIntent != null) {
					startActivity(testIntent);
					finish();
				}
			}
		});
		requestAbilityTest(getIntent().getStringExtra("nc_id"));
	}

	/**
	 * data: {paper_id, title, time（分钟）, mark（每题分数）, qualified（及格分）, content:[试题]}
	 */
	private void requestAbilityTest(String nc_id) {
		loadingDialog = showProgress(this);
		VolleyAquire.requestAbilityTest(nc_id, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject jsonObject) {
				RLog.i("能力测试数据", jsonObject.toString());
				JSONObject data = jsonObject.optJSONObject("data");
				// A reply counts as success only when code is "1000" and data is an object. In any
				// other case the server's msg is shown.
				if (jsonObject.optString("code").equals("1000") && data != null) {
					// content holds the question list as a JSON string parsed with Gson. A missing
					// or empty list shows 暂无试题 and leaves testIntent null.
					List<TestQuestionsentity> questions = new Gson().fromJson(data.optString("content"),
							new TypeToken<List<TestQuestionsentity>>() {
							}.getType());
					if (questions != null && questions.size() > 0) {
						testIntent = new Intent(AbilityActivity.this, MyTestActivity.class);
						testIntent.putExtra("String_test_subjects", data.optString("title"));
						testIntent.putExtra("String_topic_quantity", "题目数量：" + questions.size() + "题");
						testIntent.putExtra("String_test_duration", "测试时长：" + data.optInt("time") + "分钟");
						testIntent.putExtra("String_qualified_result", "及格分数：" + data.optString("qualified") + "分");
						// time arrives in minutes, but MyTestActivity receives seconds: 30 minutes
						// becomes 1800.
						testIntent.putExtra("time", data.optInt("time") * 60);
						testIntent.putExtra("paper_id", data.optString("paper_id"));
						// The per-question mark is sent as a float and is 0 when the field is
						// absent.
						testIntent.putExtra("mark", (float) data.optDouble("mark", 0));
						testIntent.putExtra("test_content", (Serializable) questions);
						test_subjects.setText(data.optString("title"));
						// The labels reuse the formatted strings already put on the intent, so
						// this screen and MyTestActivity show the same text.
						test_number.setText(testIntent.getStringExtra("String_topic_quantity"));
						test_duration.setText(testIntent.getStringExtra("String_test_duration"));
						test_achievement.setText(testIntent.getStringExtra("String_qualified_result"));
					} else {
						ToastUtil.showShort(AbilityActivity.this, "暂无试题");
					}
				} else {
					ToastUtil.showShort(AbilityActivity.this, jsonObject.optString("msg"));
				}
				// The progress dialog is closed on every server reply, whichever branch ran.
				if (loadingDialog != null) {
					loadingDialog.dismiss();
					loadingDialog = null;
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				onErrrorConnect(AbilityActivity.this);
			}
		});
	}
}
