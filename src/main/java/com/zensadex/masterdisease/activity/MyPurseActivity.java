/*
 * Shows the user's wallet balance and lets them top it up through Alipay or WeChat Pay. Each
 * onResume fetches the balance again into purse_rest. The recharge button checks the amount and
 * the radio choice held in payway_location, then asks the server for an order. For Alipay, the
 * returned sign string goes to pay(), which runs the Alipay SDK on a worker thread and posts the
 * result to mHandler. For WeChat, the order number feeds a second request whose prepay fields
 * build a PayReq that is sent through api, and the "symbol_pay" preference written before the
 * order is cleared through Utils.deleteSymbol_Pay when either request fails.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.net.VolleyAquire;
import com.zensadex.masterdisease.util.DataHelper;
import com.zensadex.masterdisease.util.PayResult;
import com.zensadex.masterdisease.util.RLog;
import com.zensadex.masterdisease.util.StringUtil;
import com.zensadex.masterdisease.util.ToastUtil;
import com.zensadex.masterdisease.util.Utils;

import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class MyPurseActivity extends BaseActivity implements View.OnClickListener {

	private Button recharge;
	private EditText money;
	private TextView purse_rest;
	private RadioGroup apply_group;
	/**
	 * Stays empty until a radio button is checked; "1" selects Alipay and "2" selects WeChat, and
	 * the recharge click stops with a toast while it is empty.
	 */
	private String payway_location = "";
	/**
	 * Created in init and used in RequestWxPayGrcz to check that the WeChat app is installed and
	 * to send the PayReq.
	 */
	private IWXAPI api;
	private Context mContext = MyPurseActivity.this;
	/**
	 * Written to DataHelper under the key "symbol_pay" just before a WeChat order is requested.
	 */
	private String symbol = "recharge";
	/**
	 * Holds the Alipay order string from the server, which pay() hands to PayTask.
	 */
	private String sign;
	/**
	 * Holds the WeChat order number, which is passed to RequestWxPayGrcz to fetch the prepay
	 * parameters.
	 */
	private String out_trade_no;

	/**
	 * The Message.what tag that pay() uses when it posts the Alipay result to mHandler.
	 */
	private static final int SDK_PAY_FLAG = 1;
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unused")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				// msg.obj is the raw string that PayTask.pay returned.
				PayResult payResult = new PayResult((String) msg.obj);
				/**
				 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
				 */
				String resultInfo = payResult.getResult();// 同步返回需要验证的信息
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
				if (TextUtils.equals(resultStatus, "9000")) {
					ToastUtil.showShort(MyPurseActivity.this, "充值成功");
					// On success a new MyPurseActivity is started, and its onResume requests the
					// wallet again so the new balance appears.
					Intent intent = new Intent(MyPurseActivity.this,
							MyPurseActivity.class);
					startActivity(intent);
				} else {
					// 判断resultStatus 为非“9000”则代表可能支付失败
					// “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
					if (TextUtils.equals(resultStatus, "8000")) {
						ToastUtil.showShort(MyPurseActivity.this, "支付结果确认中");

					} else {
						// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
						if (TextUtils.equals(resultStatus, "4000")) {
							ToastUtil.showShort(MyPurseActivity.this,
									"请安装支付宝客户端");
						} else {
							ToastUtil.showShort(MyPurseActivity.this,"支付失败");
						}
					}
				}
				break;
			}
			default:
				break;
			}
		};
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_purse);
		setCustomTitle("我的钱包");
		back();
		// init must follow setContentView because it looks up views from activity_my_purse.
		init();

	}

	private void init() {

		// 微信支付
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");

		money = (EditText) findViewById(R.id.money);
		recharge = (Button) findViewById(R.id.recharge);
		findViewById(R.id.btn_recharge).setOnClickListener(this);
		findViewById(R.id.btn_exchange).setOnClickListener(this);
		purse_rest = (TextView) findViewById(R.id.purse_rest);
		apply_group = (RadioGroup) findViewById(R.id.apply_group);
		apply_group
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						switch (checkedId) {
						case R.id.rb_zhifubao:
							payway_location = "1";
							RLog.i("paywayradio_zhifubao", payway_location);
							break;
						case R.id.rb_wechat:
							payway_location = "2";
							RLog.i("paywayradio_weixin", payway_location);
							break;
						default:
							break;
						}
					}
				});

		// The checks run in order, empty amount first and then no payment method, so an amount of
		// "50" with nothing checked shows the payment-method toast. The amount is passed on as
		// typed, with no numeric parsing here.
		recharge.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String Smoney = money.getText().toString();
				if (StringUtil.isEmpty(Smoney)) {
					ToastUtil.showShort(MyPurseActivity.this, "请输入充值金额");
				} else if (payway_location.equals("")) {
					ToastUtil.showToast(MyPurseActivity.this, "请选择支付方式");
				} else if (payway_location.equals("1")) {
					RequestPayAddOrder(Smoney, payway_location);
				} else if (payway_location.equals("2")) {
					DataHelper.getInstance(MyPurseActivity.this).putString(
							"symbol_pay", symbol);
					RequestWxPayAddOrder(Smoney, payway_location);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.btn_recharge:
			intent = new Intent();
			intent.setClass(this, RechargeActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_exchange:
			Intent mintent = new Intent();
			mintent.setClass(this, ExchangeActivity.class);
			startActivity(mintent);
			break;
		}
	}

	/**
	 * 查询用戶钱包
	 */
	private void requestUserQianbao() {
		// The dialog is stored in loadingDialog and dismissed only by the success listener; the
		// error listener hands off to onErrrorConnect.
		loadingDialog = showProgress(mContext);

		VolleyAquire.requestUserQianbao(new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject jsonObject) {
				RLog.i("钱包", jsonObject.toString());

				String code = jsonObject.optString("code");
				// The balance text changes only when code is "1000" and a data object exists;
				// otherwise the previous text stays.
				if (code.equals("1000")) {
					JSONObject data = jsonObject.optJSONObject("data");
					if (data != null) {
						purse_rest.setText(data.optString("yibiyue"));
					}
				}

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
	}

	@Override
	protected void onResume() {
		// Runs on every resume, including the first one after onCreate, so returning from the
		// recharge or exchange screens refreshes the balance.
		requestUserQianbao();
		super.onResume();
	}

	/**
	 * 个人充值请求支付宝订单信息
	 */
	private void RequestPayAddOrder(String price, String payway) {
		// progressDialogPay is shared with the WeChat requests; each listener dismisses it and
		// sets it to null.
		progressDialogPay = showDialogPay(this);
		VolleyAquire.requestPayAddOrder(price, payway,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject jsonObject) {
						RLog.i("个人充值生成订单", jsonObject.toString());
						String code = jsonObject.optString("code");
						if (code.equals("1000")) {
							JSONObject data = jsonObject.optJSONObject("data");
							if (data != null) {
								sign = jsonObject.optString("sign");
								// pay() starts the Alipay flow on its own thread, so the dialog
								// below is dismissed before the payment finishes.
								pay(sign);
							}
						} else {
							ToastUtil.showShort(MyPurseActivity.this,
									jsonObject.optString("msg"));
						}

						if (progressDialogPay != null) {
							progressDialogPay.dismiss();
							progressDialogPay = null;
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						ToastUtil.showShort(MyPurseActivity.this, "当前无网络连接，支付失败");
						if (progressDialogPay != null) {
							progressDialogPay.dismiss();
							progressDialogPay = null;
						}
					}
				});
	}

	/**
	 * 微信请求订单详细信息
	 */
	private void RequestWxPayAddOrder(String price, String payway) {
		// On a successful order this dialog stays open through RequestWxPayGrcz, which closes it;
		// here it is closed only when the order fails.
		progressDialogPay = showDialogPay(this);
		VolleyAquire.requestPayAddOrder(price, payway,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject jsonObject) {
						RLog.i("微信生成订单", jsonObject.toString());
						String code = jsonObject.optString("code");
						if (code.equals("1000")) {
							JSONObject data = jsonObject.optJSONObject("data");
							if (data != null) {
								// The server's order number keys the second request, which returns
								// the prepay parameters.
								out_trade_no = data.optString("out_trade_no");
								RequestWxPayGrcz(out_trade_no);
							}
						} else {
							ToastUtil.showShort(MyPurseActivity.this,
									jsonObject.optString("msg"));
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
						ToastUtil.showShort(MyPurseActivity.this, "当前无网络连接，支付失败");
						if (progressDialogPay != null) {
							progressDialogPay.dismiss();
							progressDialogPay = null;
						}
					}
				});
	}

	/**
	 * 微信充值
	 */
	private void RequestWxPayGrcz(String order_number) {
		// No dialog is opened in this step; it relies on the progressDialogPay opened by
		// RequestWxPayAddOrder and closes it in both listeners.
		VolleyAquire.requestWxPayGrcz(order_number,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject jsonObject) {
						RLog.i("微信充值", jsonObject.toString());
						String code = jsonObject.optString("code");
						if (code.equals("1000")) {
							JSONObject data = jsonObject.optJSONObject("data");
							if (api != null) {
								PayReq req = new PayReq();
								req.appId = data.optString("appid");
								RLog.i("微信充值 req.appId", req.appId);
								req.partnerId = data.optString("partnerid");
								RLog.i("微信充值 req.partnerId", req.partnerId);
								req.prepayId = data.optString("prepayid");
								RLog.i("微信充值 req.prepayId", req.prepayId);
								req.nonceStr = data.optString("noncestr");
								RLog.i("微信充值 req.nonceStr", req.nonceStr);
								req.timeStamp = data.optString("timestamp");
								RLog.i("微信充值 req.timeStamp", req.timeStamp);
								// packageValue is the fixed literal "Sign=WXPay"; every other
								// field is copied from the server's data object.
								req.packageValue = "Sign=WXPay";
								RLog.i("微信充值 req.packageValue", req.packageValue);
								req.sign = data.optString("sign");
								RLog.i("微信充值 req.sign", req.sign);

								// Registering and sending happen only when the WeChat app is
								// installed; otherwise a toast asks the user to install it.
								if (api.isWXAppInstalled()) {
									api.registerApp("YOUR_WX_APP_ID");
									api.sendReq(req);
									RLog.i("微信充值", "api.sendReq(req)");
								} else {
									ToastUtil.showShort(mContext,
											"请安装微信客户端");
								}
							}
						} else {
							Utils.deleteSymbol_Pay(mContext);
						}
						if (progressDialogPay != null) {
							progressDialogPay.dismiss();
							progressDialogPay = null;
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						Utils.deleteSymbol_Pay(mContext);
						ToastUtil.showShort(MyPurseActivity.this, "当前无网络连接，支付失败");
						if (progressDialogPay != null) {
							progressDialogPay.dismiss();
							progressDialogPay = null;
						}
					}
				});
	}

	// 支付宝

	/**
	 * 调用支付宝支付，结果交给 mHandler 处理
	 */
	private void pay(final String sn) {
		RLog.i("sn", sn);

		// PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread instead of the
		// UI thread.
		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				PayTask alipay = new PayTask(MyPurseActivity.this);
				String result = alipay.pay(sn, true);
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				// The result reaches the UI thread only through this message; handleMessage reads
				// msg.obj as a String.
				mHandler.sendMessage(msg);
			}
		};
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * Shows the given text in a dialog whose single confirm button only closes it.
	 */
	private void showAlertDialog(String result) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this,
				R.style.AlertDialogTheme);
		builder.setMessage(result);
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
}
