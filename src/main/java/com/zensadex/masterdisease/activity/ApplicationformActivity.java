/*
 * Collects an applicant's name, phone, email, ID number and application text, prefilled from the
 * app's stored user info, and submits a paid registration once a payment method is picked. The
 * radio group sets payway_location, and the submit button validates the fields, then calls
 * requestStudyApply for "1" or requestStudyWXApply for "2"; both post to the same
 * VolleyAquire.requestStudyApply endpoint. Path "1" passes the response's "sign" to PayTask on a
 * worker thread, and mHandler reports the result on the UI thread, then moves on to
 * StudyingardenActivity. Path "2" stores the symbol in DataHelper, reads "sorderid", fetches
 * prepay fields through RequestWxPayJxyd and hands a PayReq to IWXAPI, clearing the symbol on its
 * failure branches. progressDialogPay, inherited from BaseActivity, is shared by both paths and is
 * dismissed and nulled when a path's last request ends.
 */
package com.zensadex.masterdisease.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zensadex.masterdisease.App.MasterDiseaseApplication;
import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.net.VolleyAquire;
import com.zensadex.masterdisease.util.DataHelper;
import com.zensadex.masterdisease.util.PayResult;
import com.zensadex.masterdisease.util.RLog;
import com.zensadex.masterdisease.util.StringUtil;
import com.zensadex.masterdisease.util.ToastUtil;
import com.zensadex.masterdisease.util.Utils;

import org.json.JSONObject;

public class ApplicationformActivity extends BaseActivity {

	private Button bt_tiaojiao ;
	private String sorderid ;
	private RadioGroup apply_group ;
	/**
	 * Empty means no method chosen yet; the click handler refuses to submit until the radio group
	 * sets "1" or "2".
	 */
	private String payway_location = "" ;
	private IWXAPI api ;
	private TextView pirce_info ;
	private EditText e_name ;
	private EditText e_phone ;
	private EditText e_email ;
	private EditText e_shenfen ;
	private EditText e_shenqing ;
	
	private String name ;
	private String phone ;
	private String email ;
    private String shenfen ;
    private String shenqing ;
    
    private Context mContext = this ;
    /**
     * Written under the "symbol_pay" key just before the WeChat request and removed through
     * Utils.deleteSymbol_Pay when that flow fails.
     */
    private String symbol = "jinxiuyuandibaoming" ;  //微信支付通过symbol标示
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_applicationform);
		setCustomTitle("报名");
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN); // 进入时隐藏软键盘
		back();
		init();
	}

	private void init() {
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID") ;
		bt_tiaojiao = (Button) findViewById(R.id.bt_tiaojiao) ;
		apply_group = (RadioGroup) findViewById(R.id.apply_group) ;
		pirce_info = (TextView) findViewById(R.id.pirce_info) ;
		e_name = (EditText) findViewById(R.id.e_name) ;
		e_phone = (EditText) findViewById(R.id.e_phone) ;
		e_email = (EditText) findViewById(R.id.e_email) ;
		e_shenfen = (EditText) findViewById(R.id.e_shenfen) ;
		e_shenqing = (EditText) findViewById(R.id.e_shenqing) ;
		
		// The phone field is prefilled from getUsername, not from a separate phone property; the
		// application text field starts empty.
		e_name.setText(MasterDiseaseApplication.app.getUserInfo().getName());
		e_phone.setText(MasterDiseaseApplication.app.getUserInfo().getUsername());
		e_email.setText(MasterDiseaseApplication.app.getUserInfo().getEmail());
		e_shenfen.setText(MasterDiseaseApplication.app.getUserInfo().getIdcard());
		pirce_info.setText("¥" + getIntent().getStringExtra("price") +"元");
		apply_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any other checked id leaves payway_location unchanged.
				switch (checkedId) {
				case R.id.radio_zhifubao: // 支付宝
					payway_location = "1";
					RLog.i("选择支付宝支付", payway_location);
					break;
				case R.id.radio_weixin: // 微信
					payway_location = "2";
					RLog.i("选择微信支付", payway_location);
					break;
				}
			}
		});
		
		bt_tiaojiao.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				// Field values are re-read on every click, so edits made after a failed validation
				// are picked up on the next tap.
				name = e_name.getText().toString();
				phone = e_phone.getText().toString();
				email = e_email.getText().toString();
				shenfen = e_shenfen.getText().toString();
				shenqing = e_shenqing.getText().toString();
				
				// Checks run in this order and only the first failure shows a toast; shenqing is
				// never validated, so it may be submitted empty.
				if (StringUtil.isEmpty(name)) {
					ToastUtil.showToast(ApplicationformActivity.this, "请填写姓名！");
				} else if (!StringUtil.isMobile(phone)) {
					ToastUtil.showToast(ApplicationformActivity.this, "请填写电话！");
				} else if(!StringUtil.isEmail(email)){
					ToastUtil.showToast(ApplicationformActivity.this, "请填写邮箱！");
				} else if (!StringUtil.idno(shenfen)) {
					ToastUtil.showToast(ApplicationformActivity.this, "请填写准确的身份证号！");
				} else if (payway_location.equals("")) {
					ToastUtil.showToast(ApplicationformActivity.this, "请选择支付方式！");
				} else if (payway_location.equals("1")) {
					requestStudyApply(getIntent().getStringExtra("sid"), name,
							phone, shenfen, email, shenqing,
							getIntent().getStringExtra("price"),
							payway_location);
				} else if(payway_location.equals("2")){
					// The symbol is stored before the network call so it already exists while the
					// WeChat flow runs; each error branch below removes it again.
					DataHelper.getInstance(ApplicationformActivity.this).putString("symbol_pay", symbol);
					requestStudyWXApply(getIntent().getStringExtra("sid"), name,
							phone, shenfen, email, shenqing,
							getIntent().getStringExtra("price"),
							payway_location);
				}
			}
		}) ;
	}

	/**
	 * Alipay path: the server answer must have code "1000", and its "sign" value is the order
	 * string handed to pay().
	 */
	private void requestStudyApply(String sid,String name,String mobile,String idcard,String mail,String content,String price,String payway) {
		progressDialogPay = showDialogPay(this);
		VolleyAquire.requestStudyApply(sid, name, mobile, idcard, mail, content, price, payway, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject jsonObject) {
				RLog.i("支付", jsonObject.toString());
				// Any other code shows the server's "msg" and stops; no payment is started.
				if (jsonObject.optString("code").equals("1000")) {
					sorderid = "" ;
					sorderid = jsonObject.optString("sign");
					pay(sorderid);
				} else {
					ToastUtil.showShort(ApplicationformActivity.this,jsonObject.optString("msg"));
				}
				// Runs after both branches, so the dialog closes whether or not pay() was started.
				if (progressDialogPay != null) {
					progressDialogPay.dismiss();
					progressDialogPay = null;
				}
			}
		}, new Response.ErrorListener() {
			
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				ToastUtil.showShort(mContext, "当前无网络连接，支付失败");
				if (progressDialogPay != null) {
					progressDialogPay.dismiss();
					progressDialogPay = null;
				}
			}
		});
	}
	
	/**
	 * PayTask.pay blocks until the payment UI returns, so it runs on a new thread and the raw
	 * result string is passed back through mHandler.
	 */
	public void pay(final String sorderid) {
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				PayTask alipay = new PayTask(ApplicationformActivity.this);
				String result = alipay.pay(sorderid,true);

				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				// mHandler was created on the thread that constructed the activity, so
				// handleMessage runs there and may touch views and start activities.
				mHandler.sendMessage(msg);
			}
		};

		// 在子线程中调用支付，结果通过mHandler返回
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	private static final int SDK_PAY_FLAG = 1;

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				// PayResult splits the raw SDK string into the status and result fields read
				// below.
				PayResult payResult = new PayResult((String) msg.obj);
				
				String resultInfo = payResult.getResult();
				RLog.i("resultInfo", resultInfo);
				String resultStatus = payResult.getResultStatus();

				// 判断resultStatus 为“9000”则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(ApplicationformActivity.this, "支付成功",
							Toast.LENGTH_SHORT).show();
				} else if (TextUtils.equals(resultStatus, "8000")) {
					Toast.makeText(ApplicationformActivity.this, "支付结果确认中",
							Toast.LENGTH_SHORT).show();
					} else if (TextUtils.equals(resultStatus, "4000")) {
						ToastUtil.showShort(ApplicationformActivity.this, "请安装支付宝客户端");
				} else {
					Toast.makeText(ApplicationformActivity.this, "支付失败",
							Toast.LENGTH_SHORT).show();
				}
				// Whatever the status, the user is sent to StudyingardenActivity and this form is
				// finished, so a failed payment cannot be retried from here.
				Intent intent = new Intent();
				intent.setClass(ApplicationformActivity.this, StudyingardenActivity.class);
				startActivity(intent);
				finish();
				break;
			}
			default:
				break;
			}
		};
	};

	/**
	 * 微信支付
	 * @param sid 
	 * @param name
	 * @param mobile
	 * @param idcard
	 * @param mail
	 * @param content
	 * @param price
	 * @param payway
	 */
	private void requestStudyWXApply(String sid, String name, String mobile,
			String idcard, String mail, String content, String price, String payway) {
		// Same endpoint as the Alipay path, but the order id is read from "sorderid" rather than
		// "sign", and on success the dialog stays open until RequestWxPayJxyd finishes.
		progressDialogPay = showDialogPay(this);
		VolleyAquire.requestStudyApply(sid, name, mobile, idcard, mail,content, price, payway,  new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject jsonObject) {
				RLog.i("微信支付", jsonObject.toString());
				if (jsonObject.optString("code").equals("1000")) {
					sorderid = "";
					sorderid = jsonObject.optString("sorderid");
					RequestWxPayJxyd(sorderid);
				} else {
					ToastUtil.showShort(ApplicationformActivity.this,jsonObject.optString("msg"));
					// A failed registration clears the stored symbol before the dialog is closed.
					Utils.deleteSymbol_Pay(mContext);
					if (progressDialogPay != null) {
						progressDialogPay.dismiss();
						progressDialogPay = null;
					}
				}
			}
		}, new Response.ErrorListener() {
			
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				Utils.deleteSymbol_Pay(mContext);
				ToastUtil.showShort(mContext, "当前无网络连接，支付失败");
				if (progressDialogPay != null) {
					progressDialogPay.dismiss();
					progressDialogPay = null;
				}
			}
		});
	}

	/**
	 * 金秀圆地报名微信支付
	 * @param order_number
	 */
	private void RequestWxPayJxyd(String order_number) {
		// Exchanges the order number for the prepay fields; only a "1000" response with a data
		// object leads to a PayReq being sent.
		VolleyAquire.requestWxPayJxyd(order_number, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject jsonObject) {
				RLog.i("微信报名", jsonObject.toString());
				if (jsonObject.optString("code").equals("1000")) {
					JSONObject data = jsonObject.optJSONObject("data");
					// If api is null nothing is sent, yet the dialog below is still dismissed and
					// the stored symbol is kept.
					if (api != null) {
						PayReq req = new PayReq();
						req.appId = data.optString("appid");
						RLog.i("微信报名 req.appId", req.appId);
						req.partnerId = data.optString("partnerid");
						RLog.i("微信报名 req.partnerId", req.partnerId);
						req.prepayId = data.optString("prepayid");
						RLog.i("微信报名 req.prepayId", req.prepayId);
						req.nonceStr = data.optString("noncestr");
						RLog.i("微信报名 req.nonceStr", req.nonceStr);
						req.timeStamp = data.optString("timestamp");
						RLog.i("微信报名 req.timeStamp", req.timeStamp);
						// packageValue is a fixed literal here, while every other PayReq field
						// comes from the server's data object.
						req.packageValue = "Sign=WXPay";
						RLog.i("微信报名 req.packageValue", req.packageValue);
						req.sign = data.optString("sign");
						RLog.i("微信报名 req.sign", req.sign);

						/**
						 * 判断是否安装微信客户端
						 */
						if (api.isWXAppInstalled()) {
							api.registerApp("YOUR_WX_APP_ID");
							api.sendReq(req);
							RLog.i("微信充值","api.sendReq(req)");
						} else {
							ToastUtil.showShort(mContext, "请安装微信客户端");
						}

					}

				} else {
					ToastUtil.showShort(ApplicationformActivity.this,jsonObject.optString("msg"));
					Utils.deleteSymbol_Pay(mContext);   //删除微信充值标示
				}
				// Closes the dialog left open by requestStudyWXApply, for both the success and the
				// error-code branches.
				if (progressDialogPay != null) {
					progressDialogPay.dismiss();
					progressDialogPay = null;
				}
			}
		}, new Response.ErrorListener() {
			
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				Utils.deleteSymbol_Pay(mContext);  
				ToastUtil.showShort(mContext, "当前无网络连接，支付失败");
				if (progressDialogPay != null) {
					progressDialogPay.dismiss();
					progressDialogPay = null;
				}
			}
		});
	}
	
	private void showAlertDialog(String result) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.AlertDialogTheme);
		builder.setMessage(result);
		builder.setPositiveButton("确认",new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}
}
