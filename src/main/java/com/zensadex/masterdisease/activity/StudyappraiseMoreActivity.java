/*
 * Collects a star rating and a comment, sends them with the "sid" extra of the launching intent
 * through VolleyAquire.requestStudyEvaluate, and closes the screen once the server answers. A
 * submit click reads both widgets at that moment and refuses an empty comment with a toast.
 * Otherwise it starts the request. The JSON callback counts the evaluation as done only when
 * "code" equals "1000", in which case it sets RESULT_OK for the caller. Any other code also
 * finishes the activity, after a failure toast.
 */
package com.zensadex.masterdisease.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.net.VolleyAquire;
import com.zensadex.masterdisease.util.RLog;
import com.zensadex.masterdisease.util.StringUtil;
import com.zensadex.masterdisease.util.ToastUtil;

import org.json.JSONObject;

public class StudyappraiseMoreActivity extends BaseActivity implements View.OnClickListener {
	private RatingBar mRatingBar;
	private float yourrating;
	private Button pinglun_Submit;
	private EditText pinglun_content_my;
	private String content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_comment);
		setCustomTitle("评价");
		init();
	}

	private void init() {
		mRatingBar = (RatingBar) findViewById(R.id.ratingBar1);
		pinglun_Submit = (Button) findViewById(R.id.pinglun_Submit);
		pinglun_content_my = (EditText) findViewById(R.id.pinglun_content_my);
		// This runs before the user can type, so content holds only the layout's initial text; the
		// submit path reads the field again into comment.
		content = pinglun_content_my.getText().toString();
		pinglun_Submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pinglun_Submit:
			// The float rating is sent as its string form, so 3.5 stars becomes "3.5".
			yourrating = mRatingBar.getRating();
			comment = pinglun_content_my.getText().toString();

			RLog.i("分数和评论", "" + yourrating + "    " + comment);

			// Only the comment is checked, so a rating of 0 is still submitted.
			if (StringUtil.isEmpty(comment)) {
				ToastUtil.showToast(this,"请填写评论内容");
				return;
			}
			requestStudyEvaluate(getIntent().getStringExtra("sid"), "" + yourrating, comment);
			break;

		}
	}
	private String comment;

	private void requestStudyEvaluate(String sid, String starlevel, String comment) {

		VolleyAquire.requestStudyEvaluate(sid, starlevel, comment, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject jsonObject) {
				RLog.i("分数和评论", jsonObject.toString());
				// optString gives an empty string when "code" is missing, so equals cannot throw
				// here and such a response takes the failure branch.
				if (jsonObject.optString("code").equals("1000")) {
					ToastUtil.showToast(StudyappraiseMoreActivity.this, "评价成功");
					Intent intent = new Intent();
					StudyappraiseMoreActivity.this.setResult(RESULT_OK, intent);
					intent.putExtra("biaoshi", "3");
					finish();
				} else {
					ToastUtil.showToast(StudyappraiseMoreActivity.this, "评论失败");
					finish();
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
				// Transport failures skip the code check and go to the base class's
				// onErrrorConnect handler.
				onErrrorConnect(StudyappraiseMoreActivity.this);
			}
		});
	}
}
