/*
 * Shows one user's profile card and lets the viewer add that user as a friend, start a private
 * chat, or delete the friend, depending on the "biaoshi" extra. init reads that extra once and
 * fills the views either from the serialized PersonalInfoentity in "datalist" (modes "1" and "2")
 * or from separate string extras (any other mode), storing f_id and u_id for the network calls.
 * onClick then picks the action by the same mode. The isclick flag is shared between onClick and
 * the add request's callbacks and blocks a second add request while one is pending.
 */
package com.zensadex.masterdisease.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.entity.PersonalInfoentity;
import com.zensadex.masterdisease.net.VolleyAquire;
import com.zensadex.masterdisease.util.RLog;
import com.zensadex.masterdisease.util.ToastUtil;

import io.rong.imkit.RongIM;

import org.json.JSONObject;

public class AddresslistfridendsActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Serialized profile passed in as the "datalist" extra; only modes "1" and "2" and the chat
	 * action read it.
	 */
	private PersonalInfoentity datalist;
	private ImageView cover_user_photo;
	private DisplayImageOptions options;
	private String F_id;
	private TextView tv_name;
	private TextView user_type;
	private TextView t_phone;
	private TextView t_email;
	private TextView birthday;
	private TextView t_info;
	private Button b_liaotian;
	private String biaoshi;
	private String shenfen;
	private String user_type1;
	private String u_id;
	/**
	 * Cleared before an add request is sent and set back to true on any failed or errored
	 * response, so repeated taps send at most one add request at a time.
	 */
	private boolean isclick = true;
	private String f_id;
	private String Username;
	private String Email;
	private String Introduction;
	private String Age;
	private String Name;
	private Button b_shanchu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_addresslistfridens);
		datalist = (PersonalInfoentity) getIntent().getSerializableExtra("datalist");
		init();
	}

	private void init() {
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(0).showImageOnFail(0)
				.showImageOnLoading(0).cacheInMemory(true).cacheOnDisc(true).resetViewBeforeLoading(true)
				.build();

		cover_user_photo = (ImageView) this.findViewById(R.id.cover_user_photo);
		tv_name = (TextView) this.findViewById(R.id.tv_name);
		user_type = (TextView) this.findViewById(R.id.user_type);
		t_phone = (TextView) this.findViewById(R.id.t_phone);
		t_email = (TextView) this.findViewById(R.id.t_email);
		birthday = (TextView) this.findViewById(R.id.birthday);
		t_info = (TextView) this.findViewById(R.id.t_info);
		b_liaotian = (Button) this.findViewById(R.id.b_liaotian);

		b_shanchu = (Button) findViewById(R.id.b_shanchu);
		b_liaotian.setOnClickListener(this);
		b_shanchu.setOnClickListener(this);
		Intent intent = getIntent();
		biaoshi = intent.getStringExtra("biaoshi");
		// The "biaoshi" extra must be present, since equals is called on it directly; mode "1"
		// builds an add-friend screen from the datalist profile.
		if (biaoshi.equals("1")) {// 我的好友-添加好友
			setCustomTitle("添加好友");
			b_liaotian.setVisibility(View.VISIBLE);
			b_liaotian.setText("添加好友");
			// Usertype codes "1" to "5" are replaced with display labels; any other value, such as
			// "6", is shown as the raw code.
			shenfen = datalist.getUsertype();
			if (shenfen.equals("1")) {
				shenfen = "医生";
			} else if (shenfen.equals("2")) {
				shenfen = "老师";
			} else if (shenfen.equals("3")) {
				shenfen = "专家";
			} else if (shenfen.equals("4")) {
				shenfen = "患者";
			} else if (shenfen.equals("5")) {
				shenfen = "导师专家";
			}
			user_type1 = datalist.getImgurl();
			u_id = datalist.getU_id();
			f_id = datalist.getF_id();
			tv_name.setText(datalist.getName());
			user_type.setText(shenfen);
			t_phone.setText(datalist.getUsername());
			t_email.setText(datalist.getEmail());
			birthday.setText(datalist.getAge());
			t_info.setText(datalist.getIntroduction());
			// The image URL from getImgurl is loaded asynchronously through the shared
			// ImageLoader, using the memory- and disc-cached options built above.
			ImageLoader.getInstance().displayImage(user_type1, cover_user_photo, options);
		} else if (biaoshi.equals("2")) {// 点开好友-好友资料
			setCustomTitle("好友资料");
			b_liaotian.setVisibility(View.VISIBLE);
			b_liaotian.setText("发起聊天");
			b_shanchu.setVisibility(View.VISIBLE);
			b_shanchu.setOnClickListener(this);
			shenfen = datalist.getUsertype();
			if (shenfen.equals("1")) {
				shenfen = "医生";
			} else if (shenfen.equals("2")) {
				shenfen = "老师";
			} else if (shenfen.equals("3")) {
				shenfen = "专家";
			} else if (shenfen.equals("4")) {
				shenfen = "患者";
			} else if (shenfen.equals("5")) {
				shenfen = "导师专家";
			}
			user_type1 = datalist.getImgurl();
			u_id = datalist.getU_id();
			f_id = datalist.getF_id();
			tv_name.setText(datalist.getName());
			user_type.setText(shenfen);
			t_phone.setText(datalist.getUsername());
			t_email.setText(datalist.getEmail());
			birthday.setText(datalist.getAge());
			t_info.setText(datalist.getIntroduction());
			ImageLoader.getInstance().displayImage(user_type1, cover_user_photo, options);
		} else {
			b_liaotian.setVisibility(View.VISIBLE);
			b_liaotian.setText("添加好友");
			// Same code-to-label mapping as above, read from the "usertype" extra, which must be
			// present.
			shenfen = intent.getStringExtra("usertype");
			if (shenfen.equals("1")) {
				shenfen = "医生";
			} else if (shenfen.equals("2")) {
				shenfen = "老师";
			} else if (shenfen.equals("3")) {
				shenfen = "专家";
			} else if (shenfen.equals("4")) {
				shenfen = "患者";
			} else if (shenfen.equals("5")) {
				shenfen = "导师专家";
			}
			f_id = intent.getStringExtra("f_id");
			tv_name.setText(intent.getStringExtra("name"));
			user_type.setText(shenfen);
			t_phone.setText(intent.getStringExtra("username"));
			t_email.setText(intent.getStringExtra("email"));
			birthday.setText(intent.getStringExtra("age"));
			t_info.setText(intent.getStringExtra("introduction"));

		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.b_liaotian:// 添加好友或发起聊天
			// In mode "2" the flag is never cleared, so every tap opens the chat; in the other
			// modes taps are ignored until the add request fails.
			if (isclick) {
				if (biaoshi.equals("1")) {
					isclick = false;
					requestFriendsAdd_friends();
				} else if (biaoshi.equals("2")) {

					// Opens the private chat keyed by the profile's u_id and passes its name as
					// the chat title.
					RongIM.getInstance().startPrivateChat(this, datalist.getU_id(), datalist.getName());

				} else {
					isclick = false;
					requestFriendsAdd_friends();
				}
			}
			break;
		case R.id.b_shanchu:// 删除好友
			// Deletion has no isclick guard, so each tap sends another request.
			requestFriendDel_friends();
			break;

		default:
			break;
		}
	}

	private void requestFriendDel_friends() {
		// The delete call sends u_id, not f_id; on a "1000" code the server message is toasted and
		// the screen closes, while any other code is only logged.
		VolleyAquire.requestFriendDel_friends(u_id, new Response.Listener<JSONObject>() {// 删除好友
					@Override
					public void onResponse(JSONObject js) {
						RLog.i("删除好友", js.toString());
						RLog.i("打印一下吧 亲人", u_id);
						if (js.optString("code").equals("1000")) {

							ToastUtil.showToast(AddresslistfridendsActivity.this, js.optString("msg"));
							finish();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// A transport error is handed to onErrrorConnect and the screen stays
						// open.
						onErrrorConnect(AddresslistfridendsActivity.this);
					}
				});
	}

	private void requestFriendsAdd_friends() {
		// Sends f_id; a "1000" code toasts the message and closes the screen, and any other code
		// toasts the message and re-enables the button.
		VolleyAquire.requestFriendsAdd_friends(f_id, new Response.Listener<JSONObject>() {// 添加好友
					@Override
					public void onResponse(JSONObject js) {
						RLog.i("添加好友", js.toString());
						if (js.optString("code").equals("1000")) {
							ToastUtil.showToast(AddresslistfridendsActivity.this, js.optString("msg"));
							finish();
						} else {
							isclick = true;
							ToastUtil.showToast(AddresslistfridendsActivity.this, js.optString("msg"));
						}
					}

				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Re-enabling here lets the user retry after a network failure.
						isclick = true;
						onErrrorConnect(AddresslistfridendsActivity.this);
					}
				});

	}

}
