/*
 * Collects policyholder and insured-person details for an insurance purchase, then runs a chain of
 * server checks before opening the payment screen. On creation it reads plan data from the
 * launching Intent and requests the policy start and end dates. The get-code button starts a
 * 60-second countdown and requests an SMS code. The pay button validates the form locally, then
 * verifies the SMS code, and only if that succeeds asks the server whether the insured ID may buy
 * this plan. It then forwards every field to the payment activity, with one loadingDialog spanning
 * both requests.
 */
package com.zensadex.masterdisease.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.net.VolleyAquire;
import com.zensadex.masterdisease.util.RLog;
import com.zensadex.masterdisease.util.StringUtil;
import com.zensadex.masterdisease.util.TimeCount;
import com.zensadex.masterdisease.util.ToastUtil;

import java.util.Calendar;

import org.json.JSONObject;

public class MarketCompleteInfoActivity extends BaseActivity implements View.OnClickListener{

	private Button btn_pay;
	private Button btn_getcode;
	private TextView tv_riqi;//投保日期
	private EditText et_email,et_idcard, et_name,et_phone,et_code,et_beibaoname,et_beibaoidcard;
	private TextView et_choosetime_start, et_choosetime_end;//起始时间，终止时间
	private TextView tv_tiaokuan;//保险条款
	private CheckBox cb_agree, cb_same;//同意保险条款
	private TextView tv_name, tv_idcard;//文本：被保人
	/**
	 * The insured name and ID strings are set in the pay branch of onClick and read later by the
	 * asynchronous check callbacks.
	 */
	private String b_baoxiantiaokuan, beibaorenName_str, beibaorenIdcard_str;
	private String getPrice, getFangan_id, getLimitTime;
	private String type;
	/**
	 * A new timer is built on each get-code click; the request callbacks and onDestroy act on the
	 * latest one.
	 */
	private TimeCount time;
	private String getB_id; 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_market_comlete_info);
		setCustomTitle("在线投保");
		
		initView();//初始化控件
		initData();	//初始化数据
		back();
	}

	@Override
	protected void onDestroy() {
		// The timer only exists once the get-code button has been pressed, so it may still be null
		// here.
		if (time != null) {
			time.cancel();
		}
		super.onDestroy();
	}
	private void initView() {
		Calendar.getInstance();
		tv_tiaokuan = (TextView) findViewById(R.id.tv_tiaokuan);
		cb_agree = (CheckBox) findViewById(R.id.cb_agree);
		cb_same = (CheckBox) findViewById(R.id.cb_same);
		
		btn_pay = (Button) findViewById(R.id.btn_pay);
		btn_getcode = (Button) findViewById(R.id.btn_getcode);
		
		et_name = (EditText) findViewById(R.id.et_name);
		et_idcard = (EditText) findViewById(R.id.et_idcard);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_code = (EditText) findViewById(R.id.et_code);
		et_beibaoname = (EditText) findViewById(R.id.et_beibaoname);
		et_beibaoidcard = (EditText) findViewById(R.id.et_beibaoidcard);
		et_email = (EditText) findViewById(R.id.et_email);
		
		tv_riqi  = (TextView) findViewById(R.id.tv_riqi);
		
		et_choosetime_start = (TextView) findViewById(R.id.et_choosetime_start);
		et_choosetime_end = (TextView) findViewById(R.id.et_choosetime_end);
		
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_idcard = (TextView) findViewById(R.id.tv_idcard);
		
		
		btn_pay.setOnClickListener(this);
		btn_getcode.setOnClickListener(this);
		tv_tiaokuan.setOnClickListener(this);
		
	}
	private void initData() {
		// Extras come from the launching activity and are null when absent. getB_id feeds the ID
		// check, while price and fangan_id are only passed on to payment.
		b_baoxiantiaokuan = getIntent().getStringExtra("b_baoxiantiaokuan");
		getPrice = getIntent().getStringExtra("price_baoxian");
		getFangan_id = getIntent().getStringExtra("fangan_id");
		getLimitTime = getIntent().getStringExtra("limit_time");
		getB_id = getIntent().getStringExtra("b_id");
		RLog.i("获得的信息商场", getB_id + "\n" + getLimitTime + "\n" + getFangan_id + "\n" + getPrice + "\n" + b_baoxiantiaokuan);
		
		
		cb_same.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// When checked, the insured person is the policyholder, so the insured fields are
				// greyed out, disabled and cleared. onClick then copies the policyholder name and
				// ID instead.
				if(isChecked){
					tv_name.setTextColor(getResources().getColor(R.color.color_moren));
					tv_idcard.setTextColor(getResources().getColor(R.color.color_moren));
					et_beibaoname.setEnabled(false);//被保人姓名
					et_beibaoidcard.setEnabled(false);//被保人身份证
					et_beibaoname.setText("");
					et_beibaoidcard.setText("");
				}else{
					tv_name.setTextColor(getResources().getColor(R.color.color_home_text));
					tv_idcard.setTextColor(getResources().getColor(R.color.color_home_text));
					et_beibaoname.setEnabled(true);//被保人姓名
					et_beibaoidcard.setEnabled(true);//被保人身份证
				}
				
			}
		});
		// The limit_time extra is sent as-is, and the response fills the two period text views.
		requestMarketGetTime(getLimitTime);//获取保单起止时间
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()){
		case R.id.btn_getcode:
			// The timer runs 60000 ms in total with 1000 ms ticks on btn_getcode. It is built
			// before getCode so the callbacks there can cancel it.
			time = new TimeCount(60000, 1000, btn_getcode);//构造CountDownTimer对象  
			getCode();
			break;
		case R.id.btn_pay://提交订单
			// The insured strings are resolved first because the validation chain below and the
			// later server callbacks both read them.
			if(cb_same.isChecked()){
				beibaorenName_str = et_name.getText().toString();
				beibaorenIdcard_str = et_idcard.getText().toString(); 
			}else{
				beibaorenName_str = et_beibaoname.getText().toString();
				beibaorenIdcard_str = et_beibaoidcard.getText().toString(); 
			}
			
			// The checks run in order and only the first failure shows a toast. Only the
			// policyholder ID goes through StringUtil.idno; the insured ID is only checked for
			// being non-empty.
			if(et_name.getText().toString().equals("")){
				ToastUtil.showShort(this, "请输入投保人姓名");
			}else if(et_idcard.getText().toString().equals("")){
				ToastUtil.showShort(this, "请输入投保人身份证号码");
			}else if(et_phone.getText().toString().equals("")){
				ToastUtil.showShort(this, "请输入投保人手机号");
			}else if(et_code.getText().toString().equals("")){
				ToastUtil.showShort(this, "请输入验证码");
			}else if(beibaorenName_str.equals("")){
				ToastUtil.showShort(this, "请输入被保人姓名");
			}else if(beibaorenIdcard_str.equals("")){
				ToastUtil.showShort(this, "请输入被保人身份证号码");
			}else if(cb_agree.isChecked()==false){
				ToastUtil.showShort(this, "请阅读保险条款");
			}else if(!StringUtil.idno(et_idcard.getText().toString())){
				ToastUtil.showShort(this, "请输入正确的身份证号码");
			}else if(et_email.getText().toString().equals("")){
				ToastUtil.showShort(this, "请输入邮箱");
			}else if(!StringUtil.isEmail(et_email.getText().toString())){
				ToastUtil.showShort(this, "请输入正确的邮箱");
			}
			else{
				// This is reached only when every local check passes; the server code check then
				// starts the remaining chain.
				requestMarketCheckCode(et_phone.getText().toString(),et_code.getText().toString());
				//调去选择支付方式的页面
			}
			break;
		case R.id.tv_tiaokuan:
			intent.setClass(MarketCompleteInfoActivity.this, MarketDealActivity.class);
			// When the terms extra is null it is not added, so MarketDealActivity reads null.
			if(b_baoxiantiaokuan != null)intent.putExtra("b_baoxiantiaokuan", b_baoxiantiaokuan);
			startActivity(intent);
			break;
		}
		
		
	}
	/**
	 * 获取验证码
	 */
	private void getCode() {
		// The code type "3" is sent to the server along with the phone number.
		type = "3";//验证码类型
		// With an invalid number no request is sent and the timer built in onClick is never
		// started.
		if(!StringUtil.isMobile(et_phone.getText().toString())){
    		ToastUtil.showToast(MarketCompleteInfoActivity.this, "请填写正确的手机号码");
        }else{
        	//发生倒计时和网络请求
        	VolleyAquire.requestVerificationcode(et_phone.getText().toString(),type, 
        			new Response.Listener<JSONObject>() {
		        		

						@Override
						public void onResponse(JSONObject js) {
							RLog.i("获取验证码", js.toString());
			        		// "1000" means success. Any other code shows the server message,
			        		// cancels the countdown and calls onFinish directly so its end
			        		// handling runs now rather than after 60 s.
			        		if(js.optString("code").equals("1000")){
			        			ToastUtil.showToast(MarketCompleteInfoActivity.this, js.optString("msg"));
			        		}else{
			        			ToastUtil.showToast(MarketCompleteInfoActivity.this, js.optString("msg"));
			        			time.cancel();
			        	    	time.onFinish();//提前终止
			        		}
			        		
			        		}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError arg0) {
							onErrrorConnect(MarketCompleteInfoActivity.this);
			        		time.cancel();
			        		time.onFinish();//提前终止
						}
						});
        	//倒计时开始
        	time.start();  
        }
	}
	/**
	 * 获取保险期限
	 * @param b_qix
	 */
	private void requestMarketGetTime(String b_qix){
		
		// The dialog is dismissed in the success callback, whatever code the server returns.
		loadingDialog = showProgress(this);
			VolleyAquire.requestMarketGetTime(b_qix, new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject js) {
						RLog.i("获取保险期限", js.toString());
						if(js.optString("code").equals("1000")){
							// When the code is 1000, the data object carries start and end
							// strings, which are shown as "自 start 起" and "至 end 止".
							JSONObject data = js.optJSONObject("data");
							String start = data.optString("start");
							String end = data.optString("end");
							et_choosetime_start.setText("自 " + start + " 起");
							et_choosetime_end.setText("至 " + end + " 止");
						}
						
						if(loadingDialog != null){
							loadingDialog.dismiss();
							loadingDialog = null;
						}
			        		
			        }
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						onErrrorConnect(MarketCompleteInfoActivity.this);
					}
				});
	}
	/**
	 * 验证验证码是否正确
	 * @param phone
	 * @param code
	 */
	private void requestMarketCheckCode(String phone, String code){
		// On a correct code this dialog stays open and is dismissed by the requestCheckIdCard
		// callback; on a wrong code it is dismissed here.
		loadingDialog = showProgress(this);
			VolleyAquire.requestMarketCheckCode(phone, code, new Response.Listener<JSONObject>() {
				@Override
					public void onResponse(JSONObject js) {
						RLog.i("验证验证码", js.toString());
						if(js != null){
							if(js.optString("code").equals("1000")){//验证码成功
								// This passes the insured ID resolved in onClick, which is the
								// policyholder's ID when cb_same is checked.
								requestCheckIdCard(getB_id, beibaorenIdcard_str);//跳
								
							}else{
								ToastUtil.showShort(MarketCompleteInfoActivity.this, "验证码错误, 请重新获取");
								if(loadingDialog != null){
									loadingDialog.dismiss();
									loadingDialog = null;
								}
							}
						}
						
			        		
			        }
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						onErrrorConnect(MarketCompleteInfoActivity.this);
					}
				});
	}
	/**
	 * 验证这个身份证是否可以购买这个保险
	 * @param b_id
	 * @param b_idcard
	 */
	
	private void requestCheckIdCard(String b_id, String b_idcard){
		// No new dialog is opened here; the one shown by requestMarketCheckCode is still on
		// screen.
		VolleyAquire.requestCheckIdCard(b_id, b_idcard, new Response.Listener<JSONObject>() {
			@Override
				public void onResponse(JSONObject js) {
				RLog.i("验证是否可以进行投保", js.toString());
					if(js != null){
						if(js.optString("code").equals("1000")){//验证可以
							// Form values plus the plan extras go to MarketChoosePayActivity, with
							// b_name read straight from this activity's Intent.
							Intent intent = new Intent();
							intent.putExtra("name", et_name.getText().toString());//投保人姓名
							intent.putExtra("idcard", et_idcard.getText().toString());//投保人身份证
							intent.putExtra("phone", et_phone.getText().toString());//投保人手机号
							intent.putExtra("email", et_email.getText().toString()); //邮箱
							intent.putExtra("code", et_code.getText().toString());//验证码
							intent.putExtra("bao_name", beibaorenName_str);//被保人姓名
							intent.putExtra("b_idcard", beibaorenIdcard_str);//被保人的身份证
							
							intent.putExtra("price_baoxian", getPrice);
							intent.putExtra("fangan_id", getFangan_id);
							intent.putExtra("b_id", getB_id);
							intent.putExtra("b_name", getIntent().getStringExtra("b_name"));
							intent.setClass(MarketCompleteInfoActivity.this, MarketChoosePayActivity.class);
							startActivity(intent);
							
						}else{
							ToastUtil.showShort(MarketCompleteInfoActivity.this, js.optString("msg"));
						}
					}else{
						ToastUtil.showShort(MarketCompleteInfoActivity.this, "验证失败");
					}
					
					// This runs after every response branch, closing the dialog opened before the
					// code check.
					if(loadingDialog != null){
						loadingDialog.dismiss();
						loadingDialog = null;
					}
		        		
		        }
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError arg0) {
					onErrrorConnect(MarketCompleteInfoActivity.this);
				}
			});
}
}
