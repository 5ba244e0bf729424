/*
 * Registers a phone-number account and then signs the new user in. The form collects a phone
 * number, an SMS code, a password typed twice, a name, an identity from a one-item picker, and a
 * work unit and title returned by ProfessionChoiseActivity through startActivityForResult. The
 * starting intent must carry a "from" extra, which the code dereferences without a null check. It
 * picks the flow: "ForgetPassword" changes the SMS code type, "1106" sends a third-party
 * registration using the intent's openid and flag, and any other value registers and then calls
 * the login request. After a successful account call, the user data is stored in
 * MasterDiseaseApplication and DataHelper, and connect() opens a RongIM session with the returned
 * r_token.
 */
package com.zensadex.masterdisease.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zensadex.masterdisease.App.MasterDiseaseApplication;
import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.entity.UserInfo;
import com.zensadex.masterdisease.net.VolleyAquire;
import com.zensadex.masterdisease.pickerview.OptionsPickerView;
import com.zensadex.masterdisease.util.DataHelper;
import com.zensadex.masterdisease.util.RLog;
import com.zensadex.masterdisease.util.RongCloudEvent;
import com.zensadex.masterdisease.util.StringUtil;
import com.zensadex.masterdisease.util.TimeCount;
import com.zensadex.masterdisease.util.ToastUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.statistics.UserData;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * The activity is its own click listener, so every clickable view in the layout is routed through
 * the single switch in onClick.
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * The picker reports a selected index, which is looked up in options1Items; the resulting
	 * label is the only value written into e_shenfen.
	 */
	private OptionsPickerView pvOptions;
	private ArrayList<String> options1Items = new ArrayList<String>();

	private EditText e_password;
	private EditText e_queren;
	private EditText e_name;
	private EditText e_phone;
	private EditText e_yanzhengma;
	private Button yanzhengma;
	private Button button;
	private TextView e_shenfen;
	private TextView e_danwei;
	private TextView e_zhicheng;
	private String phone;
	private String type;
	private String password;
	private String queren;
	private String name;
	private String workunits;
	/**
	 * dw_id, zc_id and fujia_name start as empty strings. If the user never completes a pick they
	 * reach the register request unchanged, because resiter does not validate unit or title.
	 */
	private String dw_id = "";
	private String fujia_name = "";
	private String zc_id = "";
	private String zhicheng;
	private String usertype;
	private String usertype_int;
	private String code;
	private String ephone;
	private String u_token;
	private String r_token;
	private String imgurl;
	private String u_id;
	private String idcard;
	private String qid;
	private String qname;

	private static final int CHOOSE_WORKUNITS = 1;
	private static final int CHOOSE_ZHICHENG = 2;
	/**
	 * "0" means no identity has been read yet. onClick sets it to "1" or "2" from the identity
	 * text and never resets it, so a value set by an earlier click remains.
	 */
	private String type1 = "0";
	/**
	 * A new TimeCount is created on each code-button click and is built with 60000 ms and 1000 ms.
	 * It stays null until the first click, which is why onDestroy checks it.
	 */
	private TimeCount time;
	/**
	 * Captures the activity at construction so the anonymous Volley and RongIM callbacks can pass
	 * it to DataHelper and onErrrorConnect.
	 */
	private Context mContext = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_resiter);
		setCustomTitle("注册");
		init();
		back();
		// Must run after setContentView so the tree under LinearLayout1 exists; the walk starts at
		// that root and covers every descendant view.
		setupUI(findViewById(R.id.LinearLayout1));

	}

	@Override
	protected void onDestroy() {
		if (time != null) {
			time.cancel();
		}
		super.onDestroy();
	}

	private void init() {
		e_phone = (EditText) findViewById(R.id.e_phone);
		e_phone.requestFocus();
		e_phone.setInputType(InputType.TYPE_CLASS_PHONE);
		e_yanzhengma = (EditText) findViewById(R.id.e_yanzhengma);
		e_yanzhengma.setInputType(InputType.TYPE_CLASS_PHONE);
		e_shenfen = (TextView) findViewById(R.id.e_shenfen);
		e_shenfen.setOnClickListener(this);
		e_password = (EditText) findViewById(R.id.e_password);
		e_queren = (EditText) findViewById(R.id.e_queren);
		e_name = (EditText) findViewById(R.id.e_name);
		e_danwei = (TextView) findViewById(R.id.e_danwei);
		e_danwei.setOnClickListener(this);
		e_zhicheng = (TextView) findViewById(R.id.e_zhicheng);
		e_zhicheng.setOnClickListener(this);
		findViewById(R.id.navigation_btn_back).setOnClickListener(this);
		findViewById(R.id.yanzhengma).setOnClickListener(this);
		findViewById(R.id.button_resiter).setOnClickListener(this);
		findViewById(R.id.xuanze).setOnClickListener(this);
		yanzhengma = (Button) findViewById(R.id.yanzhengma);
		yanzhengma.setOnClickListener(this);

		// The picker offers a single option, index 0 "医生". setSelectOptions(0) preselects it, and
		// the listener copies the chosen label into e_shenfen, where onClick and resiter later
		// read it back as text.
		pvOptions = new OptionsPickerView<String>(this);
		options1Items.add("医生");
		pvOptions.setPicker(options1Items, null, null, true);
		pvOptions.setTitle("选择身份");
		pvOptions.setCyclic(false);
		pvOptions.setSelectOptions(0);
		pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {

			@Override
			public void onOptionsSelect(int options1, int option2, int options3) {
				String tx = options1Items.get(options1); 
				e_shenfen.setText(tx);
			}
		});
	}

	/**
	 * Recurses depth-first through every ViewGroup. Only non-EditText views get the listener, so
	 * tapping a text field does not hide the keyboard.
	 */
	public void setupUI(View view) {
		// Set up touch listener for non-text box views to hide keyboard.
		if (!(view instanceof EditText)) {
			view.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					hideSoftKeyboard(RegisterActivity.this);
					// Returning false leaves the touch unconsumed, so clicks and the view's normal
					// touch handling still work after the keyboard is hidden.
					return false;
				}
			});
		}
		// If a layout container, iterate over children and seed recursion.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View innerView = ((ViewGroup) view).getChildAt(i);
				setupUI(innerView);
			}
		}
	}

	/**
	 * Hides the keyboard using the focused view's window token with flags 0; when nothing has
	 * focus it does nothing.
	 */
	public static void hideSoftKeyboard(Activity activity) {
		InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(
				Activity.INPUT_METHOD_SERVICE);
		View currentFocus = activity.getCurrentFocus();
		if (currentFocus != null) {
			inputMethodManager.hideSoftInputFromWindow(
					currentFocus.getWindowToken(), 0);
		}
	}

	@Override
	public void onClick(View v) {
		// Created for every click but used only by the unit and title branches.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.navigation_btn_back:
			finish();
			break;
		case R.id.yanzhengma:
			// The timer must exist before huoquyanzhengma runs, because that method's start() call
			// and its failure callbacks use this field.
			time = new TimeCount(60000L, 1000L, yanzhengma);
			huoquyanzhengma();
			break;
		case R.id.button_resiter:
			resiter();
			break;
		case R.id.xuanze:
			pvOptions.show();
			break;
		case R.id.e_danwei:
			// 选择单位
			usertype = e_shenfen.getText().toString();
			if (usertype.equals("医生")) {
				type1 = "1";
			} else if (usertype.equals("患者")) {
				type1 = "2";
			}
			if (type1.equals("0")) {
				ToastUtil.showToast(this, "请选择身份");
			} else if (type1.equals("1")) {
				intent.setClass(this, ProfessionChoiseActivity.class);
				// The extra "biaoshi" is sent as "2" here and as "4" for the title pick. The
				// request code, not the extra, routes the answer back in onActivityResult.
				intent.putExtra("biaoshi", "2");
				startActivityForResult(intent, CHOOSE_WORKUNITS);
			} else if (type1.equals("2")) {
			}
			break;
		case R.id.e_zhicheng:
			// 选择职称
			usertype = e_shenfen.getText().toString();
			if (usertype.equals("医生")) {
				type1 = "1";
			} else if (usertype.equals("患者")) {
				type1 = "2";
			}
			if (type1.equals("0")) {
				ToastUtil.showToast(this, "请选择身份");
			} else if (type1.equals("1")) {
				intent.setClass(this, ProfessionChoiseActivity.class);
				intent.putExtra("biaoshi", "4");
				startActivityForResult(intent, CHOOSE_ZHICHENG);
			} else if (type1.equals("2")) {
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result is applied only with RESULT_OK and non-null data. A cancelled pick leaves the
		// earlier ids, for example dw_id still "", and the earlier label unchanged.
		switch (requestCode) {
		case CHOOSE_WORKUNITS:
			// 选择单位
			if (resultCode == RESULT_OK && data != null) {
				String danweimingzi = data.getStringExtra("danweiming");
				dw_id = data.getStringExtra("dw_id");
				fujia_name = data.getStringExtra("fujia_name");
				RLog.w("附加信息", fujia_name);
				e_danwei.setText(danweimingzi);
			}
			break;
		case CHOOSE_ZHICHENG:
			// 选择职称
			if (resultCode == RESULT_OK && data != null) {
				String zhichengming = data.getStringExtra("zhichengming");
				zc_id = data.getStringExtra("zc_id");
				RLog.w("职称名", zhichengming);
				e_zhicheng.setText(zhichengming);
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	// 获取验证码
	private void huoquyanzhengma() {
		ephone = e_phone.getText().toString();
		// Calls equals on the extra directly, so a missing "from" extra throws here.
		if (getIntent().getStringExtra("from").equals("ForgetPassword")) {
			type = "2"; // 1注册 2忘记密码
		} else {
			type = "1";
		}
		// With an invalid number only a toast is shown; no request is sent and the countdown is
		// not started.
		if (!StringUtil.isMobile(ephone)) {
			ToastUtil.showToast(this, getString(R.string.error_phone));
		} else {
			// A "code" of "1000" counts as success. Any other code, or a network error, cancels
			// the timer and calls onFinish directly, so the end-of-countdown handling runs at once
			// instead of after 60000 ms.
			VolleyAquire.requestVerificationcode(ephone, type, new Response.Listener<JSONObject>() {
				@Override
				public void onResponse(JSONObject js) {
					RLog.i("验证码ephone", ephone);
					RLog.i("验证码", js.toString());
					if (js.optString("code").equals("1000")) {
						ToastUtil.showToast(RegisterActivity.this, js.optString("msg"));
					} else {
						ToastUtil.showToast(RegisterActivity.this, js.optString("msg"));
						time.cancel();
						time.onFinish();
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError arg0) {
					ToastUtil.showShort(RegisterActivity.this, "验证码获取失败");
					time.cancel();
					time.onFinish();
				}
			});
			// Starts the countdown as soon as the request is queued, before any reply; the
			// callbacks above may then cancel it.
			time.start();
		}
	}

	/**
	 * 注册
	 */
	private void resiter() {
		phone = e_phone.getText().toString();
		password = e_password.getText().toString();
		queren = e_queren.getText().toString();
		name = e_name.getText().toString();
		workunits = e_danwei.getText().toString();
		zhicheng = e_zhicheng.getText().toString();
		usertype = e_shenfen.getText().toString();
		code = e_yanzhengma.getText().toString();
		// Checks stop at the first failure, in order: empty phone, phone format, empty code, empty
		// password, then length. A password is accepted at 6 to 20 characters inclusive, so 5 or
		// 21 characters fail and 20 passes.
		if (StringUtil.isEmpty(phone)) {
			ToastUtil.showToast(this, getString(R.string.null_phone));
		} else if (!StringUtil.isMobile(phone)) {
			ToastUtil.showToast(this, getString(R.string.error_phone));
		} else if (StringUtil.isEmpty(code)) {
			ToastUtil.showToast(this, getString(R.string.null_code));
		} else if (StringUtil.isEmpty(password)) {
			ToastUtil.showToast(this, getString(R.string.null_password));
		} else if (password.length() < 6 || password.length() > 20) {
			ToastUtil.showToast(this, getString(R.string.error_length_psw));
		} else {
			if (StringUtil.isEmpty(queren)) {
				ToastUtil.showToast(this, getString(R.string.null_confirm_psw));
			} else if (!queren.equals(password)) {
				ToastUtil.showToast(this, getString(R.string.different_psw));
				e_password.setText("");
				e_queren.setText("");
			} else if (StringUtil.isEmpty(name)) {
				ToastUtil.showToast(this, "请填写姓名");
			} else if (StringUtil.isEmpty(usertype)) {
				ToastUtil.showToast(this, "请填写身份");
			} else {
				// Maps "医生" to "1" and "患者" to "4". Any other label leaves usertype_int at its
				// previous value, which is null before the first mapping.
				if (usertype.equals("医生")) {
					usertype_int = "1";
				} else if (usertype.equals("患者")) {
					usertype_int = "4";
				}
				if (getIntent().getStringExtra("from").equals("1106")) {
					// 第三方登录后的注册
					loadingDialog = showProgress(this);
					// Sends the openid and flag extras from the starting intent with the literal
					// "1" and the form values. In this flow, navigation happens in connect's
					// onSuccess, not here.
					VolleyAquire.requestThirdPartyLogin(getIntent().getStringExtra("openid"),
							getIntent().getStringExtra("flag"), "1", phone, password, code, usertype_int, name,
							dw_id, zc_id, fujia_name, new Response.Listener<JSONObject>() {
								@Override
								public void onResponse(JSONObject jsonObject) {
									RLog.i("第三方注册", jsonObject.toString());
									if (jsonObject.optString("code").equals("1000")) {
										JSONObject data = jsonObject.optJSONObject("data");
										String ret = String.valueOf(data);
										MasterDiseaseApplication.app.setUserInfo(getGson().fromJson(ret, UserInfo.class));
										String r_token = data.optString("r_token");
										String u_token = data.optString("u_token");
										String usertype = data.optString("usertype");
										String phone = data.optString("username");
										String u_id = data.optString("u_id");
										DataHelper.getInstance(mContext).putString("u_token", u_token);
										DataHelper.getInstance(mContext).putString("r_token", r_token);
										DataHelper.getInstance(mContext).putString("phone", phone);
										DataHelper.getInstance(mContext).putString("usertype", usertype);
										DataHelper.getInstance(mContext).putString("u_id", u_id);
										DataHelper.getInstance(mContext).putString("remember_phone", phone);
										// The plain-text password is stored in DataHelper under
										// remember_password.
										DataHelper.getInstance(mContext).putString("remember_password", password);
										connect(r_token);
									} else {
										ToastUtil.showToast(getApplicationContext(),
												jsonObject.optString("msg"));
									}
									// The dialog is dismissed after any reply, whether or not the
									// code was "1000", before connect's callbacks run.
									if (loadingDialog != null) {
										loadingDialog.dismiss();
										loadingDialog = null;
									}
								}
							}, new Response.ErrorListener() {
								@Override
								public void onErrorResponse(VolleyError volleyError) {
									onErrrorConnect(mContext);
								}
							});
				} else {
					// 直接注册成功跳转到登陆
					loadingDialog = showProgress(this);
					// In this flow a "1000" reply starts a second request, requestLogin, with the
					// same phone and password the user typed.
					VolleyAquire.requestRegister(phone, password, code, usertype_int, name, dw_id, zc_id, fujia_name,
							new Response.Listener<JSONObject>() {
								@Override
								public void onResponse(JSONObject js) {
									RLog.i("手机号注册", js.toString());
									if (js.optString("code").equals("1000")) {
										// 注册成功自动登录一次
										VolleyAquire.requestLogin(phone, password, new Response.Listener<JSONObject>() {

											@Override
											public void onResponse(JSONObject js) {
												if (js.optString("code").equals("1000")) {
													JSONObject data = js.optJSONObject("data");
													String ret = String.valueOf(data);
													RLog.i("登录信息", ret);
													// A "1000" login reply without a "data" object skips
													// storage, navigation and connect; only the dialog
													// check below runs.
													if (data != null) {
														// 将用户信息set进application中
														MasterDiseaseApplication.app.setUserInfo(getGson().fromJson(ret, UserInfo.class));
														u_token = data.optString("u_token");
														r_token = data.optString("r_token");
														usertype = data.optString("usertype");
														imgurl = data.optString("imgurl");
														u_id = data.optString("u_id");
														name = data.optString("name");
														phone = data.optString("username");
														UserData.email = data.optString("email");
														idcard = data.optString("idcard");
														JSONObject quninfo = data.optJSONObject("quninfo");
														// The qid and qname keys are written only when the
														// reply contains quninfo, so values from an earlier
														// session are left in place when it is absent.
														if (quninfo != null) {
															qid = quninfo.optString("qid");
															qname = quninfo.optString("qname");
															// 圈子相关
															DataHelper.getInstance(mContext).putString("qid", qid);
															DataHelper.getInstance(mContext).putString("qname", qname);
														}
														DataHelper.getInstance(mContext).putString("u_token", u_token);
														DataHelper.getInstance(mContext).putString("r_token", r_token);
														DataHelper.getInstance(mContext).putString("usertype", usertype);
														DataHelper.getInstance(mContext).putString("imgurl", imgurl);
														DataHelper.getInstance(mContext).putString("u_id", u_id);
														DataHelper.getInstance(mContext).putString("name", name);

														DataHelper.getInstance(mContext).putString("phone", phone);
														DataHelper.getInstance(mContext).putString("email", UserData.email);
														DataHelper.getInstance(mContext).putString("idcard", idcard);
														DataHelper.getInstance(mContext).putString("remember_phone",
																phone);
														DataHelper.getInstance(mContext).putString("remember_password",
																password);
														// A usertype of "4" opens PatientHomeActivity; every
														// other value opens HomepageActivity.
														if (usertype.equals("4")) {
															Intent intent = new Intent(RegisterActivity.this,
																	PatientHomeActivity.class);
															startActivity(intent);
														} else {
															Intent intent = new Intent(RegisterActivity.this,
																	HomepageActivity.class);
															startActivity(intent);
														}
														// Reads r_token from the UserInfo just stored in the
														// application, not from the local field parsed
														// above.
														connect(MasterDiseaseApplication.app.getUserInfo().getR_token());
														finish();
													}
												} else {
													ToastUtil.showToast(RegisterActivity.this,
															js.optString("msg"));
												}
												if (loadingDialog != null) {
													loadingDialog.dismiss();
													loadingDialog = null;
												}
											}
										}, new Response.ErrorListener() {
											@Override
											public void onErrorResponse(VolleyError arg0) {
												onErrrorConnect(mContext);
											}
										});
										// The activity finishes as soon as the login request is
										// queued. The request is not cancelled, so its callback
										// later stores the user and starts the home screen.
										finish();
									} else {
										ToastUtil.showToast(getApplicationContext(), js.optString("msg"));
									}
									// This clears loadingDialog right after the login request is
									// queued, so the login callback's own dismissal finds null.
									if (loadingDialog != null) {
										loadingDialog.dismiss();
										loadingDialog = null;
									}
								}
							}, new Response.ErrorListener() {
								@Override
								public void onErrorResponse(VolleyError arg0) {
									onErrrorConnect(mContext);
								}
							});
				}
			}
		}
	}

	private void connect(String token) {
		// Connects only when the current process name equals the package name; in any other
		// process the method does nothing.
		if (getApplicationInfo().packageName.equals(MasterDiseaseApplication.getCurProcessName(getApplicationContext()))) {
			RongIM.connect(token, new RongIMClient.ConnectCallback() {

				@Override
				public void onTokenIncorrect() {
					if (loadingDialog != null) {
						loadingDialog.dismiss();
						loadingDialog = null;
					}
					RLog.d("LoginActivity", "--onTokenIncorrect");
				}

				@Override
				public void onSuccess(String userid) {
					RLog.d("LoginActivity", "--onSuccess" + userid);
					RongCloudEvent.getInstance().setOtherListener();
					// Only the third-party flow navigates here, always to HomepageActivity
					// whatever the usertype.
					if (getIntent().getStringExtra("from").equals("1106")) {// 手机号注册已在登录回调里跳转
						ToastUtil.showToast(getApplicationContext(), "注册成功");
						Intent intent = new Intent(RegisterActivity.this, HomepageActivity.class);
						startActivity(intent);
						finish();
					}

					if (loadingDialog != null) {
						loadingDialog.dismiss();
						loadingDialog = null;
					}
				}

				@Override
				public void onError(RongIMClient.ErrorCode errorCode) {
					if (loadingDialog != null) {
						loadingDialog.dismiss();
						loadingDialog = null;
					}
					RLog.d("LoginActivity", "--onError" + errorCode);
				}
			});
		}
	}
}
