/*
 * Shows the outcome of a WeChat payment and routes the user onward. onCreate hands the launch
 * intent to the WeChat API, whose onResp callback stores the response and its errCode in baseResp
 * and resultCode. It then picks a layout from the symbol_pay preference and that code. The confirm
 * handler uses the same symbol and code to choose the next screen, clears stored order details for
 * some outcomes, and always resets symbol_pay. Back presses are swallowed, so the buttons are the
 * way out.
 */
package com.zensadex.masterdisease.wxapi;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.activity.BaseActivity;
import com.zensadex.masterdisease.activity.MarketPayResultActivity;
import com.zensadex.masterdisease.activity.MyCostActivity;
import com.zensadex.masterdisease.activity.StudyingardenActivity;
import com.zensadex.masterdisease.util.DataHelper;
import com.zensadex.masterdisease.util.RLog;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler, View.OnClickListener {

	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

	/**
	 * These match the errCode values the pay response reports: 0 for success, -1 for failure, -2
	 * for user cancel.
	 */
	private static final int WXPAY_SUCCESS = 0;
	private static final int WXPAY_FAILED = -1;
	private static final int WXPAY_CANCEL = -2;


	private IWXAPI api;

	/**
	 * Identifies which flow started the payment; read once in onCreate and cleared on confirm.
	 */
	private String symbol;
	private Context mContext = this;
	private ImageView result_img;
	private TextView result;
	private Button confirm;
	private int resultCode;
	private ImageView navigation_btn_back;

	private BaseResp baseResp;

	private RelativeLayout title_layout;
	private TextView name_baoxian,pay_money,pay_way;
	private Button btn_confirm;
	private String b_name_str,price_str,pay_way_str;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		symbol = DataHelper.getInstance(mContext).getString("symbol_pay", "");

		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		// Runs before the layout choice below because resultCode and baseResp are only filled in
		// by onResp.
		api.handleIntent(getIntent(), this);

		if(symbol.equals("jinxiuyuandibaoming")) {
			setContentView(R.layout.pay_result);
			init();

		}else if(symbol.equals("recharge")){
			setContentView(R.layout.pay_result);
			init();
		}else {
			// Any symbol other than the two above gets the detailed receipt layout only for
			// errCode 0; for example, resultCode -2 falls back to pay_result.
			if(resultCode==0){
				setContentView(R.layout.activity_market_pay_result_wx);
				initViewWX();
				initDataWX();
			}else{
				setContentView(R.layout.pay_result);
				init();
			}
		}

		// Runs after whichever layout was chosen, so every layout must contain navigation_btn_back
		// for initView.
		setCustomTitle("支付结果");
		initView();
		back();
	}
	private void initView() {
		navigation_btn_back=(ImageView)findViewById(R.id.navigation_btn_back);
		navigation_btn_back.setVisibility(View.GONE);
	}
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private void init() {
		// setStatusBarColor exists only from API 21.
		if (Build.VERSION.SDK_INT >= 21) {
			Window window = this.getWindow();
			//设置状态栏颜色
			window.setStatusBarColor(getResources().getColor(R.color.wechat_StatusBarColor));

		}
		title_layout = (RelativeLayout)findViewById(R.id.title_layout);
		title_layout.setBackgroundColor(getResources().getColor(R.color.color_common_text));
		result_img = (ImageView)findViewById(R.id.result_img);
		result = (TextView)findViewById(R.id.result);
		confirm = (Button)findViewById(R.id.confirm);
		confirm.setOnClickListener(this);

		// Only pay responses change the icon and text; an errCode outside the three constants
		// leaves the layout's defaults.
		if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			switch (resultCode) {
				case WXPAY_SUCCESS:
					result_img.setImageDrawable(getResources().getDrawable(R.mipmap.result_success));
					result.setText("支付成功");
					break;
				case WXPAY_FAILED:
					result_img.setImageDrawable(getResources().getDrawable(R.mipmap.result_fail));
					result.setText("支付失败");
					break;
				case WXPAY_CANCEL:
					result_img.setImageDrawable(getResources().getDrawable(R.mipmap.cancel));
					result.setText("支付取消");
					break;
			}
		}
	}
	private void initViewWX() {
		findViewById(R.id.navigation_btn_back).setVisibility(View.GONE);

		//初始化控件
		name_baoxian = (TextView)findViewById(R.id.name_baoxian);
		pay_way = (TextView)findViewById(R.id.pay_way);
		pay_money = (TextView)findViewById(R.id.pay_money);
		btn_confirm = (Button)findViewById(R.id.btn_confirm);
	}

	// 微信支付回调的方法初始化数据
	private void initDataWX() {

		// Order details stored in preferences before paying; missing keys read as empty strings.
		pay_way_str = DataHelper.getInstance(mContext).getString("pay_way", "");
		price_str = DataHelper.getInstance(mContext).getString("price_baoxian", "");
		b_name_str = DataHelper.getInstance(mContext).getString("b_name", "");

		name_baoxian.setText(b_name_str);
		pay_way.setText(pay_way_str);
		// For example, a stored price of 99 shows as ¥99.
		pay_money.setText("¥" + price_str);

		btn_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(WXPayEntryActivity.this,MyCostActivity.class);
				startActivity(intent);
				finish();
				// Cleared so later reads of these keys return empty strings.
				DataHelper.getInstance(mContext).putString("b_name","");
				DataHelper.getInstance(mContext).putString("price_baoxian","");
				DataHelper.getInstance(mContext).putString("pay_way","");
			}
		});

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so getIntent returns the newest one, then lets the API
		// dispatch it to onResp.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		resultCode = resp.errCode;
		baseResp = resp;

		RLog.d(TAG, "onPayFinish, errCode = " + resp.errCode);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.confirm:
				if(symbol.equals("jinxiuyuandibaoming")){
					Intent intent = new Intent();
					intent.setClass(this, StudyingardenActivity.class);
					this.startActivity(intent);
					finish();
				}else if(symbol.equals("recharge")){
					finish();
				}else if(symbol.equals("baoxianshangcheng")){
					// Success opens MarketPayResultActivity and keeps the stored details; failure
					// and cancel clear them; other codes just close.
					switch (resultCode) {
						case WXPAY_SUCCESS:
							Intent intent = new Intent();
							intent.setClass(this, MarketPayResultActivity.class);
							startActivity(intent);
							finish();
							break;
						case WXPAY_FAILED:
							finish();
							DataHelper.getInstance(mContext).putString("b_name","");
							DataHelper.getInstance(mContext).putString("price_baoxian","");
							DataHelper.getInstance(mContext).putString("pay_way","");
							break;
						case WXPAY_CANCEL:
							finish();
							DataHelper.getInstance(mContext).putString("b_name","");
							DataHelper.getInstance(mContext).putString("price_baoxian","");
							DataHelper.getInstance(mContext).putString("pay_way","");
							break;
						default:
							finish();
							break;
					}
				}else{
					finish();
				}
				// Reset on every confirm, so the next result screen falls to the generic branch
				// unless a new value is stored.
				DataHelper.getInstance(mContext).putString("symbol_pay", "");
				break;
			default:
				break;
		}
	}

	@Override
	public void onBackPressed() {
		// 屏蔽返回键
	}
}
