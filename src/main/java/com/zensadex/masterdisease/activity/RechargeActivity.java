/*
 * Runs a recharge screen where the user enters an amount, picks a payment channel with a radio
 * group and taps a button to pay. Choosing "1" asks the server for an order whose signed string
 * goes to the Alipay PayTask on a worker thread. That result is posted back to mHandler, which
 * shows a toast and, on success, opens MyPurseActivity. Choosing "2" marks the purchase as a
 * recharge in DataHelper, creates an order, fetches WeChat prepay parameters with a second request
 * and sends a PayReq through IWXAPI. The radio listener writes payway_location and the click
 * handler reads it; the order response writes sign, which is then passed to pay.
 */
package com.zensadex.masterdisease.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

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

import org.json.JSONObject;

/**
 * 充值中心
 */
public class RechargeActivity extends BaseActivity {
    private EditText money;
    private Button recharge;
    /**
     * Stays empty until a radio button is checked, and the click handler treats empty as no
     * channel chosen; "1" routes to Alipay and "2" to WeChat.
     */
    private String payway_location = "";

    /**
     * 微信支付
     **/
    private String out_trade_no;
    /**
     * Created in init; the WeChat response handler only builds a request when this is non-null.
     */
    private IWXAPI api;

    private RadioGroup apply_group;
    /**
     * Holds the amount text read on each click; it is only checked for emptiness before being sent
     * as the order price.
     */
    private String Smoney;

    /**
     * Message tag that links the pay thread's posted result to the matching case in mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;

    // 支付宝
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        // The Handler is built while the activity is constructed on the main thread, so this runs
        // on the main looper, where toasts and startActivity are allowed.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // Parses the raw string returned by PayTask.pay into its status fields.
                    PayResult payResult = new PayResult((String) msg.obj);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    payResult.getResult();

                    String resultStatus = payResult.getResultStatus();

                    // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(RechargeActivity.this, "支付成功", Toast.LENGTH_SHORT).show();

                        // 支付成功跳转
                        Intent intent = new Intent(RechargeActivity.this, MyPurseActivity.class);
                        startActivity(intent);
                        // Closing this screen after the purse opens means Back does not return to
                        // the recharge form.
                        finish();
                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, "8000")) {
                            // The screen stays open here, so the user can see the pending state.
                            Toast.makeText(RechargeActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();

                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            Toast.makeText(RechargeActivity.this, "支付失败", Toast.LENGTH_SHORT).show();

                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        setCustomTitle("充值中心");

        init();

        back();
    }

    /**
     * 初始化数据控件
     */
    private void init() {
        // 微信支付
        api = WXAPIFactory.createWXAPI(RechargeActivity.this, "YOUR_WX_APP_ID");

        apply_group = (RadioGroup) findViewById(R.id.apply_group);
        apply_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any other checked id leaves payway_location unchanged.
                switch (checkedId) {
                    case R.id.rb_zhifubao:
                        payway_location = "1";
                        RLog.i("paywayradio_zhifubao", payway_location);
                        break;
                    case R.id.rb_wechat:
                        payway_location = "2";
                        RLog.i("paywayradio_weixin", payway_location);
                        break;
                }
            }
        });

        money = (EditText) findViewById(R.id.money);
        recharge = (Button) findViewById(R.id.recharge);
        recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 金额
                Smoney = money.getText().toString();

               // The amount is checked before the channel, so one click shows at most one prompt.
               if (StringUtil.isEmpty(Smoney)) {
                    ToastUtil.showShort(RechargeActivity.this, "请输入金额！");
                } else if (payway_location.equals("")) {
                    ToastUtil.showToast(RechargeActivity.this, "请选择支付方式！");
                } else {
                    RLog.i("Smoney", Smoney);
                    if (payway_location.equals("1")) {
                        RequestPayAddOrder(Smoney, payway_location);
                    } else if (payway_location.equals("2")) {
                        // Written before the WeChat order request; the Alipay branch never writes
                        // this key.
                        DataHelper.getInstance(RechargeActivity.this).putString("symbol_pay", "recharge");
                        RequestWxPayAddOrder(Smoney, payway_location);
                    }
                }
            }
        });
    }

    /**
     * 充值生成订单
     */
    private void RequestPayAddOrder(String price, String payway) {

        // A response code of "1000" means success; any other code shows the server's msg, and a
        // network failure goes to onErrrorConnect.
        VolleyAquire.requestPayAddOrder(price, payway, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                RLog.i("个人充值生成订单", response.toString());
                if (response.optString("code").equals("1000")) {
                    JSONObject data = response.optJSONObject("data");
                    if (data != null) {
                        // The order string is read from the top level of the response, while data
                        // is only checked for being non-null.
                        sign = response.optString("sign");

                        // This call returns at once, because pay hands the blocking SDK call to
                        // its own thread.
                        pay(sign);
                    }
                } else {
                    ToastUtil.showShort(RechargeActivity.this,  response.optString("msg"));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onErrrorConnect(RechargeActivity.this);
            }
        });
    }

    /**
     * 微信充值生成订单
     */
    private void RequestWxPayAddOrder(String price, String payway) {

        // Same endpoint as the Alipay order but with payway "2"; only out_trade_no from data is
        // used, and it feeds the second request.
        VolleyAquire.requestPayAddOrder(price, payway, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                RLog.i("微信生成订单", response.toString());
                if (response.optString("code").equals("1000")) {
                    JSONObject data = response.optJSONObject("data");
                    if (data != null) {
                        out_trade_no =  data.optString("out_trade_no");

                        // 微信充值--接口
                        RequestWxPayGrcz(out_trade_no);
                    }
                } else {
                    ToastUtil.showShort(RechargeActivity.this,  response.optString("msg"));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onErrrorConnect(RechargeActivity.this);
            }
        });
    }

    /**
     * 微信充值
     */
    private void RequestWxPayGrcz(String order_number) {

        // Payment only starts when code is "1000" and both data and api are present; any other
        // code ends here without a toast.
        VolleyAquire.requestWxPayGrcz(order_number, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                RLog.i("微信充值", response.toString());
                if (response.optString("code").equals("1000")) {
                    JSONObject data = response.optJSONObject("data");
                    if (data != null && api != null) {
                        PayReq req = new PayReq();

                        // Each prepay field maps one-to-one from the server's data object; a
                        // missing key becomes an empty string through optString.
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
                        // Fixed constant rather than a value taken from the server response.
                        req.packageValue = "Sign=WXPay";
                        RLog.i("微信充值 req.packageValue", req.packageValue);
                        req.sign = data.optString("sign");
                        RLog.i("微信充值 req.sign", req.sign);

                        api.registerApp("YOUR_WX_APP_ID");

                        // Hands the request to the WeChat app; no payment result comes back
                        // through this activity.
                        api.sendReq(req);

                        // The screen closes as soon as the request is sent, whatever the payment
                        // outcome.
                        finish();
                        RLog.i("微信充值", "api.sendReq(req)");

                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onErrrorConnect(RechargeActivity.this);
            }
        });
    }

    // 支付宝
    private String sign, subject, body, total_fee;
    /**
     * sn is the signed order string from the server, passed unchanged to the Alipay SDK.
     */
    private void pay(String sn) {
        RLog.i("sn", sn);
        final String orderInfo = sn;   // 订单信息


        // PayTask.pay blocks until the Alipay flow ends, so it runs off the main thread, and its
        // result is sent back through mHandler.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(RechargeActivity.this);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(orderInfo, true);

                // Wraps the result string with SDK_PAY_FLAG so that handleMessage picks the Alipay
                // case.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
}
