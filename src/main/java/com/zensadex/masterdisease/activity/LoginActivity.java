/*
 * Login screen with two ways in: a phone and password login, and WeChat or QQ login through UMeng
 * OAuth. Password login is checked locally, then sent through VolleyAquire.requestLogin.
 * Third-party login runs doOauthVerify, then umAuthListener fetches the profile with
 * getPlatformInfo, then umAuthListener2 calls RequestThirdPartyLogin. A successful server reply
 * saves the session fields in DataHelper and opens a home screen chosen by usertype. It then
 * connects RongIM and finishes this activity. The third-party flow shares progressDialog across
 * its stages, and each stage that ends the attempt dismisses and nulls it.
 */
package com.zensadex.masterdisease.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zensadex.masterdisease.App.MasterDiseaseApplication;
import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.entity.UserInfo;
import com.zensadex.masterdisease.net.VolleyAquire;
import com.zensadex.masterdisease.util.DataHelper;
import com.zensadex.masterdisease.util.RLog;
import com.zensadex.masterdisease.util.RongCloudEvent;
import com.zensadex.masterdisease.util.StringUtil;
import com.zensadex.masterdisease.util.ToastUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.Map;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * The activity itself is the Context here; DataHelper, dialogs and toasts all get this one
	 * reference.
	 */
	private Context mContext = LoginActivity.this;
	private EditText username, password;
	/**
	 * These fields keep values between a click and its later network callback: Uname and psw are
	 * captured in onClick and read again when the login reply arrives.
	 */
	private String Uname, psw,u_token,r_token,usertype,imgurl,u_id,name,phone,email,idcard,qname,qid;
	private UMShareAPI mShareAPI;
	private SHARE_MEDIA platform;

	/**
	 * Message what 1 ends the whole process through System.exit; onBackPressed is the only sender
	 * shown, and it posts with a 1000 ms delay.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				System.exit(0);

				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		setCustomTitle("掌上全医");
		init();
	}

	/**
	 * The username field is filled from the "phone" key, which both success paths write, so the
	 * last logged-in account shows up again; the "" default leaves it blank on first use.
	 */
	private void init() {
		mShareAPI = UMShareAPI.get(this);
		findViewById(R.id.navigation_btn_back).setVisibility(View.GONE);
		findViewById(R.id.b_login).setOnClickListener(this);
		findViewById(R.id.T_resiter).setOnClickListener(this);
		findViewById(R.id.forget_password).setOnClickListener(this);
		findViewById(R.id.weixin_login).setOnClickListener(this);
		findViewById(R.id.QQ_login).setOnClickListener(this);


		username = (EditText) findViewById(R.id.e_username);
		username.setInputType(InputType.TYPE_CLASS_PHONE);
		username.setText(DataHelper.getInstance(mContext).getString("phone", ""));
		password = (EditText) findViewById(R.id.e_password);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		// The checks run in order: empty phone, phone format, empty password, then length. Only
		// the first failure is shown. A 5- or 21-character password fails the inclusive 6–20 range
		// and clears the password field; 6 or 20 characters pass.
		case R.id.b_login:
			Uname = username.getText().toString();
			psw = password.getText().toString();
			if (StringUtil.isEmpty(Uname)) {
				ToastUtil.showShort(LoginActivity.this,
						getString(R.string.null_phone));
			} else if (!StringUtil.isMobile(Uname)) {
				ToastUtil.showShort(LoginActivity.this,
						getString(R.string.error_phone));
			} else if (StringUtil.isEmpty(psw)) {
				ToastUtil.showShort(LoginActivity.this,
						getString(R.string.null_password));
			} else if (psw.length() < 6 || psw.length() > 20) {

				ToastUtil.showShort(LoginActivity.this,
						getString(R.string.error_length_psw));
				password.setText("");
			} else {
				requestUserLogin();
			}
			break;

		case R.id.T_resiter:
			intent.setClass(this, RegisterActivity.class);
			// The "from" extra is "AccountRegistration" here; the unregistered third-party path
			// sends "1106" along with openid, flag and name.
			intent.putExtra("from", "AccountRegistration");
			startActivity(intent);
			break;
		case R.id.forget_password:
			intent.setClass(this, ForgetpasswordActivity.class);
			startActivity(intent);
			break;
		case R.id.weixin_login:
			// The dialog appears before the install check; if WeChat is missing, it is dismissed
			// again with no message to the user.
			progressDialog = showDialogLogin(mContext);
			if (mShareAPI.isInstall(this, SHARE_MEDIA.WEIXIN)) {
				platform = SHARE_MEDIA.WEIXIN;
				mShareAPI.doOauthVerify(this, platform, umAuthListener);
			}else {
				if (progressDialog!=null){
					progressDialog.dismiss();
					progressDialog =null;
				}
			}

			break;
		case R.id.QQ_login:

			// QQ has no install check, so OAuth starts straight away.
			progressDialog = showDialogLogin(mContext);
			platform = SHARE_MEDIA.QQ;
			mShareAPI.doOauthVerify(this, platform, umAuthListener);

			break;
		default:
			break;
		}

	}

	/**
	 * Stage one: on a successful grant it asks for the profile and leaves progressDialog open, so
	 * a single dialog covers both stages; error and cancel close it.
	 */
	private UMAuthListener umAuthListener = new UMAuthListener() {
		@Override
		public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
			Toast.makeText(getApplicationContext(), "授权成功", Toast.LENGTH_SHORT).show();
			mShareAPI.getPlatformInfo(LoginActivity.this, platform, umAuthListener2);
		}

		@Override
		public void onError(SHARE_MEDIA platform, int action, Throwable t) {
			Toast.makeText(getApplicationContext(), "授权失败", Toast.LENGTH_SHORT).show();
			if (progressDialog!=null){
				progressDialog.dismiss();
				progressDialog =null;
			}
		}

		@Override
		public void onCancel(SHARE_MEDIA platform, int action) {
			Toast.makeText(getApplicationContext(), "授权取消", Toast.LENGTH_SHORT).show();
			if (progressDialog!=null){
				progressDialog.dismiss();
				progressDialog =null;
			}

		}
	};
	/**
	 * Stage two maps the profile to the server call. WeChat sends data "unionid" and "nickname";
	 * QQ sends "openid" and "screen_name". Every other argument is an empty string.
	 */
	private UMAuthListener umAuthListener2 = new UMAuthListener() {
		@Override
		public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {

			// If the platform is neither WeChat nor QQ, no request is made and the dialog stays
			// open until onResume clears it.
			if (platform.equals(SHARE_MEDIA.WEIXIN)){
				RLog.i("openid,flag",data.toString()+data.get("unionid")+data.get("nickname"));
				RequestThirdPartyLogin(data.get("unionid"),"weixin","","","","","",data.get("nickname"),"", "","");
			}else if (platform.equals((SHARE_MEDIA.QQ))){
				RLog.i("openid,flag",data.toString()+data.get("name"));
				RequestThirdPartyLogin(data.get("openid"),"qq","","","","","",data.get("screen_name"),"", "","");
			}



		}

		@Override
		public void onError(SHARE_MEDIA platform, int action, Throwable t) {
			Toast.makeText(getApplicationContext(), "登录失败", Toast.LENGTH_SHORT).show();
			if (progressDialog!=null){
				progressDialog.dismiss();
				progressDialog =null;
			}
		}

		@Override
		public void onCancel(SHARE_MEDIA platform, int action) {
			Toast.makeText(getApplicationContext(), "登录取消", Toast.LENGTH_SHORT).show();
			if (progressDialog!=null){
				progressDialog.dismiss();
				progressDialog =null;
			}

		}
	};
	@Override
	public void onBackPressed() {
		// After finish, message 1 is queued so the process exits about a second later.
		super.onBackPressed();
		finish();
		mHandler.sendEmptyMessageDelayed(1, 1000);
	}

	/**
	 * Uses loadingDialog, which is separate from the progressDialog of the third-party flow.
	 */
	private void requestUserLogin() {
		loadingDialog = showProgress(this);
		VolleyAquire.requestLogin(Uname, psw,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject js) {// 成功回调
						// Code "1000" means success; any other code shows the server's "msg". A
						// "1000" reply with no "data" object does nothing except close the dialog.
						if (js.optString("code").equals("1000")) {
							JSONObject data = js.optJSONObject("data");
							String ret = String.valueOf(data);
							RLog.i("登录信息", ret);
							if (data!=null){
								// The full data JSON is parsed into the application-wide UserInfo.
								// Later, connect reads the token back from that object, not from
								// the r_token field.
								MasterDiseaseApplication.app.setUserInfo(getGson().fromJson(
										ret, UserInfo.class));
								u_token =data.optString("u_token");
								r_token =data.optString("r_token");
								usertype =data.optString("usertype");
								imgurl =data.optString("imgurl");
								u_id =data.optString("u_id");
								name =data.optString("name");
								phone =data.optString("username");
								email =data.optString("email");
								idcard =data.optString("idcard");
								JSONObject quninfo=data.optJSONObject("quninfo");
										// qid and qname are written only when quninfo is present;
										// without it, any earlier stored values stay in
										// DataHelper.
										if (quninfo!=null){
											qid=quninfo.optString("qid");
											qname=quninfo.optString("qname");

											DataHelper.getInstance(mContext).putString("qid", qid);
											DataHelper.getInstance(mContext).putString("qname", qname);
										}
								DataHelper.getInstance(mContext).putString("u_token", u_token);
								DataHelper.getInstance(mContext).putString("r_token", r_token);
								DataHelper.getInstance(mContext).putString("usertype",usertype);
								DataHelper.getInstance(mContext).putString("imgurl", imgurl);
								DataHelper.getInstance(mContext).putString("u_id", u_id);
								DataHelper.getInstance(mContext).putString("name", name);
								DataHelper.getInstance(mContext).putString("phone", phone);
								DataHelper.getInstance(mContext).putString("email", email);
								DataHelper.getInstance(mContext).putString("idcard", idcard);
								// The typed phone and password are stored as given.
								DataHelper.getInstance(mContext).putString("remember_phone", Uname);
								DataHelper.getInstance(mContext).putString("remember_password", psw);
								// optString returns "" for a missing key, so a reply without
								// usertype goes to HomepageActivity. Only "4" opens
								// PatientHomeActivity.
								if (usertype.equals("4")){//如果登录的用户是普通个人用户
									Intent intent = new Intent(LoginActivity.this,
											PatientHomeActivity.class);
									startActivity(intent);
								}else {
									Intent intent = new Intent(LoginActivity.this,
											HomepageActivity.class);
									startActivity(intent);
								}
								connect(MasterDiseaseApplication.app.getUserInfo().getR_token());

								// finish runs after the home screen starts and the RongIM connect
								// begins, so going back from home does not return to this login
								// screen.
								finish();
							}

						} else {
							ToastUtil.showToast(LoginActivity.this,
									js.optString("msg"));
						}
						// Runs after every parsed reply, success or failure code. The error
						// listener leaves dialog handling to onErrrorConnect.
						if (loadingDialog != null) {
							loadingDialog.dismiss();
							loadingDialog = null;
						}

					}
				}, new Response.ErrorListener() {// 失败回调

					@Override
					public void onErrorResponse(VolleyError arg0) {

						onErrrorConnect(mContext);
					}
				});
	}

	/**
	 * 连接融云服务器（仅在主进程中连接）
	 */
	private void connect(String token) {

		// Android names an app's default process after its package, so this test is true only in
		// that process.
		if (getApplicationInfo().packageName.equals(MasterDiseaseApplication.getCurProcessName(getApplicationContext()))) {

			RongIM.connect(token, new RongIMClient.ConnectCallback() {

				/**
				 * Token 错误
				 */
				@Override
				public void onTokenIncorrect() {

					RLog.d("LoginActivity", "--onTokenIncorrect");
				}

				/**
				 * 连接融云成功
				 *
				 * @param userid 当前用户 id
				 */
				@Override
				public void onSuccess(String userid) {

					RLog.d("LoginActivity", "--onSuccess" + userid);
					// The extra RongCloud listeners are set up only after a successful connect.
					// Token and connect errors are only logged; the login has already gone on to
					// the home screen.
					RongCloudEvent.getInstance().setOtherListener();
				}

				/**
				 * 连接融云失败
				 *
				 * @param errorCode 错误码
				 */
				@Override
				public void onError(RongIMClient.ErrorCode errorCode) {

					RLog.d("LoginActivity", "--onError" + errorCode);
				}
			});
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The UMeng SDK needs this forwarded result for an OAuth flow that returns through
		// onActivityResult to reach umAuthListener.
		mShareAPI.onActivityResult(requestCode, resultCode, data);
		RLog.i("第三方等录返回",requestCode+"\n"+resultCode+"\n"+data);



	}
	/**
	 * Arguments go to the server unchanged and in the same order. Both callers pass "" for
	 * phoneNum and password, so remember_phone and remember_password are stored empty after a
	 * third-party login.
	 */
	private void RequestThirdPartyLogin(final String unionid, final String flag, String type, final String phoneNum, final String password, String code, String userType, final String userName, String workunits, String zhicheng, String fujia_name) {
		RLog.i("openid,flag",unionid+"        "+flag+userName);
		VolleyAquire.requestThirdPartyLogin(unionid,flag,type,phoneNum,password,code,userType,userName,workunits,zhicheng,fujia_name,new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject jsonObject) {

				// Same "1000" success handling as password login, except that the RongIM token
				// comes from the r_token field.
				if (jsonObject.optString("code").equals("1000")) {
					JSONObject data = jsonObject.optJSONObject("data");
					RLog.i("第三方登录",jsonObject.toString());
					if (data!=null){
						String ret = String.valueOf(data);
						MasterDiseaseApplication.app.setUserInfo(getGson().fromJson(
								ret, UserInfo.class));
						u_token =data.optString("u_token");
						r_token =data.optString("r_token");
						usertype =data.optString("usertype");
						imgurl =data.optString("imgurl");
						u_id =data.optString("u_id");
						name =data.optString("name");
						phone =data.optString("username");
						email =data.optString("email");
						idcard =data.optString("idcard");
						JSONObject quninfo=data.optJSONObject("quninfo");
						if (quninfo!=null){
							qid=quninfo.optString("qid");
							qname=quninfo.optString("qname");

							DataHelper.getInstance(mContext).putString("qid", qid);
							DataHelper.getInstance(mContext).putString("qname", qname);
						}
						DataHelper.getInstance(mContext).putString("u_token", u_token);
						DataHelper.getInstance(mContext).putString("r_token", r_token);
						DataHelper.getInstance(mContext).putString("usertype",usertype);
						DataHelper.getInstance(mContext).putString("imgurl", imgurl);
						DataHelper.getInstance(mContext).putString("u_id", u_id);
						DataHelper.getInstance(mContext).putString("name", name);
						DataHelper.getInstance(mContext).putString("phone", phone);
						DataHelper.getInstance(mContext).putString("email", email);
						DataHelper.getInstance(mContext).putString("idcard", idcard);
						DataHelper.getInstance(mContext).putString("remember_phone", phoneNum);
						DataHelper.getInstance(mContext).putString("remember_password", password);
						RLog.w("rememberphone="+phoneNum);

						if (usertype.equals("4")){//如果登录的用户是普通个人用户
							Intent intent = new Intent(LoginActivity.this,
									PatientHomeActivity.class);
							startActivity(intent);
						}else {
							Intent intent = new Intent(LoginActivity.this,
									HomepageActivity.class);
							startActivity(intent);
						}
						connect(r_token);

						finish();
					}

				}else if (jsonObject.optString("code").equals("1106")){//第三方登录用户未注册
					Intent intent = new Intent(LoginActivity.this,
							RegisterActivity.class);
					intent.putExtra("from","1106");
					intent.putExtra("openid",unionid);
					intent.putExtra("flag",flag);
					intent.putExtra("name",userName);
					startActivity(intent);
				} else {
					// For other codes the toast shows the "data" field as text, while password
					// login shows "msg".
					ToastUtil.showToast(LoginActivity.this,
							jsonObject.optString("data"));
				}
				// The dialog closes after any handled reply, including the 1106 hand-off to
				// registration.
				if (progressDialog!=null){
					progressDialog.dismiss();
					progressDialog =null;
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				ToastUtil.showShort(mContext,"当前无网络连接");
				if (progressDialog!=null){
					progressDialog.dismiss();
					progressDialog =null;
				}
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		// When this screen returns to the foreground, a dialog left over from an unfinished
		// third-party attempt is cleared, so it cannot stay stuck on screen.
		if (progressDialog!=null){
			progressDialog.dismiss();
			progressDialog =null;
		}

	}
}
