/*
 * Collects a consultation (subject, contact, content) and submits it through
 * VolleyAquire.requestMarketZixun, together with the "b_id" extra from the Intent. The send
 * handler checks the fields in the order subject, content, contact and reports only the first
 * empty one. The request is sent only when all three are non-empty. A progress dialog covers the
 * request, and a response code of "1000" closes the screen.
 */
package com.zensadex.masterdisease.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.net.VolleyAquire;
import com.zensadex.masterdisease.util.RLog;
import com.zensadex.masterdisease.util.ToastUtil;

import org.json.JSONObject;

public class MarketZixunActivity extends BaseActivity implements View.OnClickListener
{
	private EditText title;
	private EditText contact;
	private EditText content;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_market_zixun);
		setCustomTitle("咨询");
		back();
		initView();
	}

	private void initView()
	{
		title = (EditText) findViewById(R.id.title);
		contact = (EditText) findViewById(R.id.contact);
		content = (EditText) findViewById(R.id.content);
		findViewById(R.id.button_send).setOnClickListener(this);

	}

	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.button_send:
			// b_id is passed on as read; if the extra is absent, it is null.
			String b_id = getIntent().getStringExtra("b_id");
			String title_str = title.getText().toString();
			String content_str = content.getText().toString();
			String contact_str = contact.getText().toString();
			// The checks compare with the exact empty string, so whitespace counts as filled. For
			// example, a subject of "  " passes.
			if (title_str.equals(""))
			{
				ToastUtil.showShort(this, "请填写主题");
			}
			else if (content_str.equals(""))
			{
				ToastUtil.showShort(this, "请填写内容");
			}
			else if (contact_str.equals(""))
			{
				ToastUtil.showShort(this, "请填写联系方式");
			}
			else
			{
				requestMarketZixun(b_id, title_str, content_str, contact_str);
			}
			break;
		}
	}

	private void requestMarketZixun(String b_id, String title, String content, String contact)
	{
		// loadingDialog is the field that showProgress and onErrrorConnect share through the base
		// activity, not a local.
		loadingDialog = showProgress(this);
		VolleyAquire.requestMarketZixun(b_id, title, content, contact, new Response.Listener<JSONObject>()
		{
			@Override
			public void onResponse(JSONObject js)
			{
				RLog.i("提交咨询", js.toString());
				// optString returns "" when "code" is missing, so a malformed reply lands in the
				// failure branch. In that branch the screen stays open with the typed text for
				// resubmission.
				if (js.optString("code").equals("1000"))
				{
					ToastUtil.showShort(MarketZixunActivity.this, "提交成功");
					finish();
				}
				else
				{
					ToastUtil.showShort(MarketZixunActivity.this, "提交失败,请重新提交");
				}
				// Dismissal runs after finish as well, and the field is nulled so a later dismiss
				// is skipped.
				if (loadingDialog != null)
				{
					loadingDialog.dismiss();
					loadingDialog = null;
				}
			}
		}, new Response.ErrorListener()
		{
			@Override
			public void onErrorResponse(VolleyError volleyError)
			{
				// Network failures go to the base activity's shared connection-error handler.
				onErrrorConnect(MarketZixunActivity.this);
			}
		});
	}
}
