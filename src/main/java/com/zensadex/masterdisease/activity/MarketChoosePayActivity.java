/*
 * Lets the user pick Alipay or WeChat to pay for an insurance order built from the Intent extras,
 * then runs the chosen payment. Confirming submits the order through
 * VolleyAquire.requestMarketToubao with payway "1" or "2". For Alipay, the returned sign goes to
 * the Alipay PayTask on a worker thread, and its result comes back through mHandler on the UI
 * thread. For WeChat, the returned borderid goes to a second request whose data fills a PayReq for
 * the WeChat API. The product name, price and pay way are written to DataHelper before payment and
 * blanked after a non-success Alipay result and in onDestroy.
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
import android.widget.CheckBox;
import android.widget.CompoundButton;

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
import com.zensadex.masterdisease.util.ToastUtil;
import com.zensadex.masterdisease.util.Utils;

import org.json.JSONObject;

/**
 * Implements OnClickListener so one onClick handles the two checkboxes, the two row views and the
 * confirm button.
 */
public class MarketChoosePayActivity extends BaseActivity implements View.OnClickListener{

    private Button btn_confirm;		//确认支付
    private CheckBox wechat;
    private CheckBox alipay;
    /**
     * An empty string means nothing is chosen; "1" and "2" are also the payway values sent to the
     * server, so confirm only proceeds when one of them is set.
     */
    private String payWayChoise = "";
    /**
     * Filled once in initData from Intent extras; a missing extra stays null and is passed on to
     * the order request as it is.
     */
    private String getName,getIdcard,getPhone,getEmail,getBao_name,getCode,getB_idcard,getFangan_id,getB_id;
    /**
     * optSign holds the Alipay order string from the order response; optOrderId holds the WeChat
     * borderid used by the second request.
     */
    private String optSign,optOrderId;
    private Context mContext = this;
    /**
     * Stored under "symbol_pay" before a WeChat payment; the failure paths of requestWxPayBxsc
     * remove it through Utils.deleteSymbol_Pay.
     */
    private String symbol = "baoxianshangcheng";
    private String getPrice,getB_name;
    private IWXAPI api;
    /**
     * Message.what set by pay() and matched in mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;		//支付宝支付结果消息

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_market_choose_pay);
        setCustomTitle("保险支付");	//通用标题
        // initView must run first so the checkboxes exist; initData then reads the extras and
        // creates the WeChat API object.
        initView();
        initData();
        back();   //响应返回的方法
    }

    /**绑定控件**/
    private void initView() {
        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(this);
        // The checkboxes also get the click listener, but onClick has no case for their ids, so
        // their checked-change listeners drive the choice.
        wechat = (CheckBox) findViewById(R.id.cb_wechatpay);
        wechat.setOnClickListener(this);
        alipay = (CheckBox) findViewById(R.id.cb_alipay);
        alipay.setOnClickListener(this);
        // Tapping a whole row goes through onClick, which checks one box and unchecks the other.
        findViewById(R.id.wechatpay).setOnClickListener(this);
        findViewById(R.id.alipay).setOnClickListener(this);

        wechat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking sets payWayChoise ("1" Alipay, "2" WeChat) and clears the other box;
                // unchecking the chosen box clears the choice.
                if (isChecked) {
                    payWayChoise = "2";
                    // Unchecking alipay fires its listener, but since payWayChoise is already "2"
                    // that listener leaves it unchanged.
                    alipay.setChecked(false);
                } else if (payWayChoise.equals("2")) {
                    payWayChoise = "";
                }
            }
        });
        alipay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    payWayChoise = "1";
                    // Unchecking wechat fires its listener, which only resets a "2", so "1" stays
                    // in place.
                    wechat.setChecked(false);
                } else if (payWayChoise.equals("1")) {
                    payWayChoise = "";
                }
            }
        });
    }

    private void initData() {
        // The API object is created here, while the app id is registered with it only right before
        // sendReq.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        getName = getIntent().getStringExtra("name");
        getIdcard = getIntent().getStringExtra("idcard");
        getPhone = getIntent().getStringExtra("phone");
        getPhone = getIntent().getStringExtra("phone");
        getEmail = getIntent().getStringExtra("email");
        getBao_name = getIntent().getStringExtra("bao_name");
        getCode = getIntent().getStringExtra("code");
        getB_idcard = getIntent().getStringExtra("b_idcard");
        getFangan_id = getIntent().getStringExtra("fangan_id");
        getB_id = getIntent().getStringExtra("b_id");
        getPrice =  getIntent().getStringExtra("price_baoxian");
        getB_name = getIntent().getStringExtra("b_name");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.wechatpay:
                wechat.setChecked(true);
                alipay.setChecked(false);
                break;
            case R.id.alipay:
                alipay.setChecked(true);
                wechat.setChecked(false);
                break;
            // Both payment branches call the same order request and differ only in the payway
            // value and in what they do with the response data.
            case R.id.btn_confirm:     //确认支付
                if (payWayChoise.equals("1")){          //支付宝支付
                    requestMarketALIToubao(getName,getIdcard,getPhone,getEmail,getCode,getBao_name,getB_idcard,"1",getFangan_id,getB_id);
                }else if (payWayChoise.equals("2")){         //微信支付
                    requestMarketWXToubao(getName,getIdcard,getPhone,getEmail,getCode,getBao_name,getB_idcard,"2",getFangan_id,getB_id);
                }else {
                    ToastUtil.showShort(this,"请选择支付方式");
                }

                break;
        }

    }

    /**********************保险商城支付宝支付**********************/
    private void requestMarketALIToubao(String name,String idcard,String mobile,String email,String code,String bname,String bidcard,String payway,String b_fangan_id,String b_id) {
        // The progress dialog stays open until the order response or error arrives; on success it
        // closes right after pay() starts its thread, not when Alipay finishes.
        progressDialogPay = showDialogPay(this);
        VolleyAquire.requestMarketToubao(name,idcard,mobile,email,code,bname,bidcard,payway,b_fangan_id,b_id, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject js) {
                RLog.i("保险商城投保", js.toString());
                if (js != null) {
                    if (js.optString("code").equals("1000")) {
                        JSONObject data = js.optJSONObject("data");
                        // The "sign" field is passed whole to PayTask.pay as the order string.
                        optSign = data.optString("sign");
                        pay(optSign);
                        // Saved before the Alipay result arrives; mHandler blanks them again on
                        // any status other than "9000".
                        DataHelper.getInstance(mContext).putString("b_name", getB_name);
                        DataHelper.getInstance(mContext).putString("price_baoxian", getPrice);
                        DataHelper.getInstance(mContext).putString("pay_way", "支付宝");
                    } else {
                        ToastUtil.showShort(MarketChoosePayActivity.this,js.optString("msg"));
                    }
                }

                if (progressDialogPay != null) {
                    progressDialogPay.dismiss();
                    progressDialogPay = null;
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ToastUtil.showShort(MarketChoosePayActivity.this,"当前无网络连接，支付失败");
                if (progressDialogPay != null) {
                    progressDialogPay.dismiss();
                    progressDialogPay = null;
                }
            }
        });


    }

    /**********************保险商城微信下订单**********************/
    private void requestMarketWXToubao(String name,String idcard,String mobile,String email,String code,String bname,String bidcard,String payway,String b_fangan_id,String b_id) {
        // Unlike the Alipay path, a successful order response does not close the dialog here;
        // requestWxPayBxsc closes it once the second request ends.
        progressDialogPay = showDialogPay(this);
        VolleyAquire.requestMarketToubao(name,idcard,mobile,email,code,bname,bidcard,payway,b_fangan_id,b_id, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject js) {
                RLog.i("保险商城投保", js.toString());
                if (js != null) {
                    if (js.optString("code").equals("1000")) {
                        JSONObject data = js.optJSONObject("data");
                        // Stored before the second request starts; that request removes it again
                        // if it fails.
                        DataHelper.getInstance(mContext).putString("symbol_pay",symbol);
                        optOrderId = data.optString("borderid");
                        // 进度框由微信支付接口回调关闭
                        requestWxPayBxsc(optOrderId);
                        DataHelper.getInstance(mContext).putString("b_name", getB_name);
                        DataHelper.getInstance(mContext).putString("price_baoxian", getPrice);
                        DataHelper.getInstance(mContext).putString("pay_way", "微信支付");
                    } else {
                        ToastUtil.showShort(MarketChoosePayActivity.this,js.optString("msg"));
                        if (progressDialogPay != null) {
                            progressDialogPay.dismiss();
                            progressDialogPay = null;
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ToastUtil.showShort(MarketChoosePayActivity.this,"当前无网络连接，支付失败");
                if (progressDialogPay != null) {
                    progressDialogPay.dismiss();
                    progressDialogPay = null;
                }
            }
        });


    }

    //  保险商城调微信支付接口
    private void requestWxPayBxsc(String borderid) {
        VolleyAquire.requestWxPayBxsc(borderid,new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject js) {
                RLog.i("微信报名",js.toString());
                // On code "1000" the data fields are copied into a PayReq, with packageValue set
                // to the fixed "Sign=WXPay" rather than read from the response.
                if (js.optString("code").equals("1000")){
                    JSONObject data = js.optJSONObject("data");

                    if (api != null) {
                        PayReq req = new PayReq();
                        req.appId = data.optString("appid");
                        RLog.i("微信报名 req.appId",req.appId);
                        req.partnerId = data.optString("partnerid");
                        RLog.i("微信报名 req.partnerId",req.partnerId);
                        req.prepayId = data.optString("prepayid");
                        RLog.i("微信报名 req.prepayId",req.prepayId);
                        req.nonceStr = data.optString("noncestr");
                        RLog.i("微信报名 req.nonceStr",req.nonceStr);
                        req.timeStamp = data.optString("timestamp");
                        RLog.i("微信报名 req.timeStamp",req.timeStamp);
                        req.packageValue = "Sign=WXPay";
                        RLog.i("微信报名 req.packageValue",req.packageValue);
                        req.sign = data.optString("sign");
                        RLog.i("微信报名 req.sign",req.sign);
                        // If WeChat is not installed the user only gets a toast, and symbol_pay
                        // stays stored.
                        if (api.isWXAppInstalled()) {        //判断微信是否安装
                            api.registerApp("YOUR_WECHAT_APP_ID");
                            api.sendReq(req);
                            RLog.i("微信充值", "api.sendReq(req)");
                        } else {
                            ToastUtil.showShort(MarketChoosePayActivity.this.mContext, "请安装微信客户端");
                        }
                    }
                }else {
                    ToastUtil.showShort(MarketChoosePayActivity.this.mContext, js.optString("msg"));
                    // Only the server-error and network-error paths remove symbol_pay.
                    Utils.deleteSymbol_Pay(mContext);
                }

                // Reached after both success and error codes, ending the dialog opened in
                // requestMarketWXToubao.
                if (progressDialogPay != null) {
                    progressDialogPay.dismiss();
                    progressDialogPay = null;
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Utils.deleteSymbol_Pay(mContext);
                ToastUtil.showShort(MarketChoosePayActivity.this,"当前无网络连接，支付失败");
                if (progressDialogPay != null) {
                    progressDialogPay.dismiss();
                    progressDialogPay = null;
                }
            }
        });

    }

    /**** 支付宝 ********************************************/
    public void pay(final String sorderid) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(MarketChoosePayActivity.this);
                String result = alipay.pay(sorderid, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Builds a message dialog whose only button dismisses it; each non-success Alipay status uses
     * it.
     */
    private void showAlertDialog (String result){
        AlertDialog.Builder builder = new AlertDialog.Builder(MarketChoosePayActivity.this, R.style.AlertDialogTheme);
        builder.setMessage(result);
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.create().show();
    }


    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    PayResult payResult = new PayResult((String) msg.obj);

                    String resultInfo = payResult.getResult();//同步返回需要验证的信息
                    RLog.i("支付宝支付返回信息", resultInfo);
                    String resultStatus = payResult.getResultStatus();
                    // Status "9000" opens MarketPayResultActivity and breaks before the clearing
                    // below, so b_name, price_baoxian and pay_way stay stored. "8000", "4000" and
                    // any other status each show a dialog and then go on to blank them; for
                    // example, "6001" matches no branch, so it logs the raw result and shows
                    // "支付失败".
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Intent intent = new Intent();
                        intent.setClass(MarketChoosePayActivity.this, MarketPayResultActivity.class);
                        startActivity(intent);
                        break;
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        showAlertDialog("支付结果确认中");
                    } else if (TextUtils.equals(resultStatus, "4000")) {
                        showAlertDialog("请安装支付宝客户端");
                    } else {
                        RLog.i("支付失败", msg.obj.toString());
                        showAlertDialog("支付失败");
                    }
                    DataHelper.getInstance(mContext).putString("b_name", "");
                    DataHelper.getInstance(mContext).putString("price_baoxian", "");
                    DataHelper.getInstance(mContext).putString("pay_way", "");
                    break;
                default:

                    break;
            }
        };
    };


    @Override
    protected void onDestroy() {
        // Blanks the three stored values on every destroy, including after the "9000" branch has
        // started the result screen.
        super.onDestroy();
        DataHelper.getInstance(mContext).putString("b_name", "");
        DataHelper.getInstance(mContext).putString("price_baoxian", "");
        DataHelper.getInstance(mContext).putString("pay_way", "");
    }
}
