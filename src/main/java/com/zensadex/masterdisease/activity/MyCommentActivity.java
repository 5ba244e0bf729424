/*
 * Lets the user rate and comment on the item whose n_id came in the starting intent. The submit
 * tap reads the RatingBar and the text and refuses an empty comment. Otherwise it sends both
 * through requestCommnet while a progress dialog shows. A "1000" reply toasts success and closes
 * the screen, while any other reply toasts the server's data text.
 */
package com.zensadex.masterdisease.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.net.VolleyAquire;
import com.zensadex.masterdisease.util.StringUtil;
import com.zensadex.masterdisease.util.ToastUtil;

import org.json.JSONObject;

public class MyCommentActivity extends BaseActivity{
	private RatingBar mRatingBar;
	private EditText mEditText;
	/**
	 * Read from the RatingBar on each tap and sent as text built by string concatenation, so 3.5
	 * stars goes out as "3.5" and 4 stars as "4.0".
	 */
	private float yourrating;//满意度
	private String comment;//评论的内容

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_comment);
		setCustomTitle("我要评论");
		back();
		init();
	}
	
//	控制按钮不是连续点击
	private boolean Canclick=true;
	private void init() {
		mRatingBar = (RatingBar) findViewById(R.id.ratingBar1);
		mEditText = (EditText) findViewById(R.id.pinglun_content_my);
		findViewById(R.id.pinglun_Submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				yourrating=mRatingBar.getRating();
				comment=mEditText.getText().toString();
				// Canclick stops repeat submits while a request is in flight. It is cleared when a
				// request is sent and set back to true when the server answers with a code other
				// than "1000" or the request fails.
				if (Canclick) {
					if (StringUtil.isEmpty(comment)) {
						ToastUtil.showToast(MyCommentActivity.this,"请填写评论内容");
					}else {
						Canclick=false;
						// n_id is read from the intent at send time rather than stored when the
						// screen is created.
						requestCommnet(getIntent().getStringExtra("n_id"),comment,yourrating+"");
					}
				}
			}
		});
	}
	//评价
	private void requestCommnet(String n_id, String content, String starlevel) {
		loadingDialog=showProgress(this);
		VolleyAquire.requestCommnet(n_id, content, starlevel, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject jsonObject) {
				if (jsonObject.optString("code").equals("1000")) {
					ToastUtil.showToast(MyCommentActivity.this,"评价成功");
					finish();
				}else {
					ToastUtil.showToast(MyCommentActivity.this,jsonObject.optString("data"));
					Canclick=true;
				}
				// The dialog opened in requestCommnet is dismissed after either reply branch, and
				// the field is set to null once it is gone.
				if (loadingDialog !=null) {
					loadingDialog.dismiss();
					loadingDialog=null;
				}
			}

			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError volleyError) {
					onErrrorConnect(MyCommentActivity.this);
					Canclick=true;
				}
		});
	}

}
