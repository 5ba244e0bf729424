/*
 * Shows one user's profile and lets the viewer send a friend request, or, for an existing friend,
 * open a private chat or delete the friendship. The "biaoshi" intent extra selects the mode. In
 * modes "1" and "2" the profile comes from a serialized PersonalInfoentity under "datalist"; any
 * other value reads each field from its own intent extra. onCreate must read the entity before
 * initData runs, and initView must run first, because initData fills the views that initView looks
 * up. Button clicks lead to the add or delete request, whose callbacks toast, dismiss the progress
 * dialog, and close the screen on code "1000".
 */
package com.zensadex.masterdisease.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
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
import io.rong.imlib.model.Conversation;

import org.json.JSONObject;

/**
 * 
 * @ClassName: FriendsDetailsActivity
 * @Description: 朋友资料
 */
public class FriendsDetailsActivity extends BaseActivity implements View.OnClickListener {

	private ImageView cover_user_photo;
	private TextView tv_name;
	private TextView user_type;
	private TextView t_phone;
	private TextView t_email;
	private TextView birthday;
	private TextView t_info;
	private Button b_liaotian;
	private Button b_shanchu;
	/**
	 * Holds the raw user type code until initData overwrites it with its display label.
	 */
	private String shenfen;
	/**
	 * Despite its name, this holds the avatar image URL that is passed to ImageLoader.
	 */
	private String user_type1;
	/**
	 * f_id is sent by the add request; u_id is sent by the delete request and is set only in modes
	 * "1" and "2".
	 */
	private String f_id;
	private String u_id;
	/**
	 * The chat/add button acts only while this is true; a rejected add request sets it back to
	 * true.
	 */
	private boolean isclick = true;
	private PersonalInfoentity datalist;
	private Context mContext = this;
	/**
	 * Mode flag read in initData to fill the screen and read again in onClick to choose the
	 * button's action.
	 */
	private String biaoshi;
	/**
	 * The same placeholder avatar is shown for an empty URL, a failed load and while loading;
	 * images are cached in memory and on disk, and the view is cleared before each load.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.mipmap.nanphoto)
			.showImageOnFail(
					R.mipmap.nanphoto)
			.showImageOnLoading(R.mipmap.nanphoto)
			.cacheInMemory(true).cacheOnDisc(true)
			.resetViewBeforeLoading(true).build();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friendsdetails);
		// Read before initData, which uses it in modes "1" and "2"; the third mode never touches
		// it.
		datalist = (PersonalInfoentity) getIntent().getSerializableExtra("datalist");
		initView();
		initData();
	}

	private void initView() {
		cover_user_photo = (ImageView) findViewById(R.id.cover_user_photo);
		tv_name = (TextView) findViewById(R.id.tv_name);
		user_type = (TextView) findViewById(R.id.user_type);
		t_phone = (TextView) findViewById(R.id.t_phone);
		t_email = (TextView) findViewById(R.id.t_email);
		birthday = (TextView) findViewById(R.id.birthday);
		t_info = (TextView) findViewById(R.id.t_info);
		b_liaotian = (Button) findViewById(R.id.b_liaotian);
		b_shanchu = (Button) findViewById(R.id.b_shanchu);
		b_liaotian.setOnClickListener(this);
		b_shanchu.setOnClickListener(this);
	}

	private void initData() {
		biaoshi=getIntent().getStringExtra("biaoshi");
		// Mode "1": a user who is not yet a friend, taken from the passed entity; only the button
		// relabelled for adding is shown.
		if(biaoshi.equals("1")){
			setCustomTitle("添加好友");
			b_liaotian.setVisibility(View.VISIBLE);
			b_liaotian.setText("添加好友");
			// Codes "1" to "5" become display labels, so "4" shows 患者; any other code is displayed
			// unchanged.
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
			ImageLoader.getInstance()
			.displayImage(
					user_type1,
					cover_user_photo,
					options);
		}else if(biaoshi.equals("2")){
			setCustomTitle("好友资料");
			b_liaotian.setVisibility(View.VISIBLE);
			b_liaotian.setText("发起聊天");
			b_shanchu.setVisibility(View.VISIBLE);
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
			ImageLoader.getInstance()
			.displayImage(
					user_type1,
					cover_user_photo,
					options);
		}else{
			setCustomTitle("添加好友");
			b_liaotian.setVisibility(View.VISIBLE);
			b_liaotian.setText("添加好友");
			shenfen = getIntent().getStringExtra("usertype");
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
			user_type1 = getIntent().getStringExtra("imgurl");
			f_id = getIntent().getStringExtra("f_id");
			tv_name.setText(getIntent().getStringExtra("name"));
			user_type.setText(shenfen);
			t_phone.setText(getIntent().getStringExtra("username"));
			t_email.setText(getIntent().getStringExtra("email"));
			birthday.setText(getIntent().getStringExtra("age"));
			t_info.setText(getIntent().getStringExtra("introduction"));
			ImageLoader.getInstance()
			.displayImage(
					user_type1,
					cover_user_photo,
					options);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.b_liaotian:
			// Mode "2" opens a private Rong chat using the friend's u_id and name; every other
			// mode sends the add request with f_id.
			if (isclick) {
				if(biaoshi.equals("1")){
					requestFriendsAdd_friends();
				}else if(biaoshi.equals("2")){
					RongIM.getInstance().startPrivateChat(mContext,datalist.getU_id(),datalist.getName());
				}else{
					requestFriendsAdd_friends();
				}
			}
			break;
		case R.id.b_shanchu:
			// Deletion always goes through the confirmation dialog first.
			showDeleteFriend();
			break;
		default:
			break;
		}

	}
	
	/**
	 * Sends u_id to the delete endpoint. On code "1000" it also drops the local private
	 * conversation so it disappears from the chat list, then finishes; other codes show the
	 * server's "msg". A network error is passed to onErrrorConnect, which is the only path that
	 * does not dismiss the dialog here.
	 */
	private void requestFriendDel_friends() {
		loadingDialog = showProgress(this);
		VolleyAquire.requestFriendDel_friends(u_id, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject js) {
				RLog.i("删除好友", js.toString());
				if (js.optString("code").equals(
						"1000")) {
					RongIM.getInstance().getRongIMClient().removeConversation(Conversation.ConversationType.PRIVATE, datalist.getU_id()); 
					ToastUtil.showToast(mContext, "好友删除成功");
					finish();
				}else {
					ToastUtil.showShort(mContext, js.optString("msg"));
				}
				// Runs after either branch; finish() only schedules closing, so the dialog is
				// still dismissed.
				if (loadingDialog != null) {
					loadingDialog.dismiss();
					loadingDialog = null;
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				onErrrorConnect(mContext);
			}
		});
	}

	/**
	 * Sends f_id to the add endpoint and shows the server's "msg" whatever the outcome; only code
	 * "1000" closes the screen.
	 */
	private void requestFriendsAdd_friends() {
		loadingDialog = showProgress(this);
		VolleyAquire.requestFriendsAdd_friends(f_id,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject js) {
						RLog.i("添加好友", js.toString());
						if (js.optString("code").equals(
								"1000")) {
							ToastUtil.showToast(mContext, js.optString("msg"));
							finish();
						} else {
							isclick = true;
							ToastUtil.showToast(mContext, js.optString("msg"));
						}
						if (loadingDialog != null) {
							loadingDialog.dismiss();
							loadingDialog = null;
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						onErrrorConnect(mContext);
					}
				});
	}
	/**
	 * Only the positive button triggers the delete request; both buttons dismiss the dialog first.
	 */
	private void showDeleteFriend() {
		AlertDialog.Builder builder =new AlertDialog.Builder(this,R.style.AlertDialogTheme);
		builder.setMessage("确定要删除该好友吗？");
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				requestFriendDel_friends();
			}
		});
		builder.create().show();
	}
}
