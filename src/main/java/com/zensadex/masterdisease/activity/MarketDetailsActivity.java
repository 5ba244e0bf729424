/*
 * Shows one insurance product, picked by the "b_id" intent extra, and lets the user choose a
 * period and a plan before going on to buy. onCreate binds the views, then requestMarketDetails
 * fills the text fields and parses "b_detail" into periods, each with its own plan list,
 * preselecting the first period and its first plan. The period grid, the plan picker
 * (MarketFanganActivity, started for a result) and the response handler all write the same fields:
 * aPrice, fangan_id, fanganName and aLimitTime. Writing the price label fires textWatcher, which
 * enables the buy button unless aPrice is "0". The loading overlay stays up until the image load
 * finishes or fails, or until a request failure closes the screen.
 */
package com.zensadex.masterdisease.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.adapter.MarketLimitTimeAdapter;
import com.zensadex.masterdisease.entity.MarketDetailsEntity;
import com.zensadex.masterdisease.net.VolleyAquire;
import com.zensadex.masterdisease.util.RLog;
import com.zensadex.masterdisease.util.ToastUtil;
import com.zensadex.masterdisease.view.MyGridView;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

/**
 * 项目保险-详情界面
 *
 */
public class MarketDetailsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for the plan picker; onActivityResult only reads the returned plan when this
     * code comes back with RESULT_OK.
     */
    private static final int ASK_FOR_PLANS = 0x2766;//选择方案
    /**
     * Message code that shows the zhegai overlay. It is sent 300 ms after the plan picker starts,
     * and onResume hides the overlay again.
     */
    private static final int ZHEGAI_VISIBLE = 123;

    private TextView tv_miaoshu;
    private TextView tv_baozhangfanwei;
    private TextView tv_age;
    private ImageView b_imgul;
    private TextView tv_youqingtishi;

    private TextView plan_num;//方案
    private MarketLimitTimeAdapter adapter_time;
    private MyGridView limitTime;//期限

    private TextView zixun;//咨询
    private RelativeLayout fangan;//方案
    private Button btn_toubao;//立即投保
    private TextView price;//价格


    /**
     * "0" marks "no plan chosen": the buy button check and textWatcher compare against this exact
     * string, so a real price of "0" would also block buying.
     */
    private String aPrice = "0"; //默认价格

    /**
     * qixian id of the selected period. It is taken from the first period on load and replaced on
     * each grid click, even when that period has no plans.
     */
    private String aLimitTime = "";

    private String getB_idFromIntent;

    private List<MarketDetailsEntity.FanganBean> fanganList;
    private String fanganName;
    private String fangan_id;

    private View zhegai;
    private LinearLayout loading;

    /**
     * Guard against launching the plan picker twice from quick taps. It is set when the picker
     * starts and cleared in onResume.
     */
    private boolean isClick = false;

    private Context mContext = this;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, the main
     * thread, so the delayed message can touch views. Message codes other than ZHEGAI_VISIBLE are
     * ignored.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case ZHEGAI_VISIBLE:
                    zhegai.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.market_details);
        setCustomTitle("保险详情");
        initView();
        initData();
    }

    private void initView() {
        loading = (LinearLayout) findViewById(R.id.loading);
        // The overlay is shown at once and hidden only by the image listener's complete or failed
        // callbacks, or by the failure paths that finish the activity.
        loading.setVisibility(View.VISIBLE);
        zhegai = findViewById(R.id.zhegai);

        tv_youqingtishi = (TextView) findViewById(R.id.tv_youqingtishi);
        tv_baozhangfanwei = (TextView) findViewById(R.id.tv_baozhangfanwei);
        tv_age = (TextView) findViewById(R.id.tv_age);

        b_imgul = (ImageView) findViewById(R.id.b_imgul);
        tv_miaoshu = (TextView) findViewById(R.id.tv_miaoshu);

        plan_num = (TextView) findViewById(R.id.plan_num);
        limitTime = (MyGridView) findViewById(R.id.limitTime);
        fangan = (RelativeLayout) findViewById(R.id.fangan);

        zixun = (TextView) findViewById(R.id.zixun);
        btn_toubao = (Button) findViewById(R.id.btn_toubao);
        price = (TextView) findViewById(R.id.price);

        zixun.setOnClickListener(this);
        fangan.setOnClickListener(this);
        btn_toubao.setOnClickListener(this);
        findViewById(R.id.lipeizixun).setOnClickListener(this);
        findViewById(R.id.baoxiantiaokuan).setOnClickListener(this);
        findViewById(R.id.toubaoxuzhi).setOnClickListener(this);

        //监听价格TextView
        price.addTextChangedListener(textWatcher);
    }

    private void initData() {
        //默认设置没有选择方案
        price.setText("¥"+aPrice+"元");

        // May be null if the caller sent no extra; it is passed unchanged to the request and to
        // every screen opened from here.
        getB_idFromIntent = getIntent().getStringExtra("b_id");

        //GridView点击事件
        limitTime.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Choosing a period swaps in that period's plan list and resets the selection to
                // its first plan. A period with no plans resets the price to the "0" sentinel.
                MarketDetailsEntity entity = mDetailsList.get(position);
                // The grid only gets items once a successful response installs adapter_time, so
                // mDetailsList and adapter_time are always set when this runs. Position indexes
                // mDetailsList directly.
                fanganList = entity.getData();
                RLog.i("getData",String.valueOf(fanganList));

                adapter_time.changeSelected(position);

                if (fanganList!=null && fanganList.size()>0){
                    fangan_id = fanganList.get(0).getFangan_id();
                    aPrice = fanganList.get(0).getFangan_price();
                    fanganName = fanganList.get(0).getFangan();
                    plan_num.setText(fanganName);
                }else {
                    // Only the price is reset here. Because aPrice is "0", textWatcher disables
                    // the buy button when the label is rewritten below.
                    aPrice = "0";
                }

                // aPrice must be assigned before this setText, because textWatcher reads the
                // field, not the label text, to decide whether buying is allowed.
                price.setText("¥"+aPrice+"元");

                aLimitTime = entity.getQixian_id();
            }
        });

        //GridView被选中后状态的改变
        limitTime.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Keyboard or trackball selection only moves the highlight; unlike a click it
                // leaves the plans, price and period id unchanged.
                adapter_time.changeSelected(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        
        requestMarketDetails(getB_idFromIntent);
    }

    @Override
    public void onClick(View v) {
        // One Intent is shared by all the branches; each branch sets its own target class before
        // starting it.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.zixun: //保险咨询-跳转页面-保险资讯页面
                intent.setClass(this, MarketZixunActivity.class);
                intent.putExtra("b_id",getB_idFromIntent);
                startActivity(intent);
                break;
            case R.id.toubaoxuzhi: //投保须知-跳转页面-保险须知页面
                intent.setClass(this, MarketKnowActivity.class);
                // Before the response arrives these fields are null, and after it optString gives
                // "" for a missing key, so both cases show the "no notice" toast.
                if (b_toubaoxuzhi == null || b_toubaoxuzhi.equals("")){
                    ToastUtil.showShort(this,"该保险暂无投保须知");
                }else {
                    intent.putExtra("b_toubaoxuzhi",b_toubaoxuzhi);
                    startActivity(intent);
                }
                break;
            case R.id.fangan: //方案-跳转页面-保险方案页面,回传方案值
                if (!isClick){
                    // fanganList is the current period's plan list. Its first entry was already
                    // applied when the period was chosen, so the picker only lets the user switch.
                    if (fanganList == null || fanganList.size()==0){
                        ToastUtil.showShort(this,"该保险暂无方案列表");
                    }else {
                        isClick = true;
                        intent.setClass(this,MarketFanganActivity.class);
                        // The list goes as a Serializable extra under "b_fangan", and the current
                        // fangan_id goes along so the picker can mark it. MarketFanganActivity
                        // reads both keys back.
                        intent.putExtra("b_fangan", (Serializable)fanganList);
                        intent.putExtra("fangan_id",fangan_id);
                        startActivityForResult(intent, ASK_FOR_PLANS);

                        // The dim overlay appears 300 ms after the picker starts, covering this
                        // screen behind it. onResume removes it when the picker closes.
                        handler.sendEmptyMessageDelayed(ZHEGAI_VISIBLE,300);
                    }
                }
                break;
            case R.id.baoxiantiaokuan: //保险条款-跳转页面
                intent.setClass(this, MarketDealActivity.class);
                if (b_baoxiantiaokuan == null || b_baoxiantiaokuan.equals("")){
                    ToastUtil.showShort(this,"该保险暂无保险条款");
                }else {
                    intent.putExtra("b_baoxiantiaokuan",b_baoxiantiaokuan);
                    startActivity(intent);
                }
                break;
            case R.id.lipeizixun: //理赔资讯-服务电话-弹框
                if (b_lipeizixun == null || b_lipeizixun.equals("")){
                    ToastUtil.showShort(this,"该保险暂无理赔咨询电话");
                }else {
                    showAlertDialog(b_lipeizixun);
                }
                break;
            case R.id.btn_toubao: //立即投保-跳转页面
                // The button is already disabled while aPrice is "0", so this toast is a second
                // check, for example for the state before any plan list loaded.
                if (aPrice.equals("0")) {
                    ToastUtil.showToast(this, "请选择保险方案");
                }else if (b_jiankangxuzhi == null || b_jiankangxuzhi.equals("")){
                    // 无健康须知，直接进入信息完善页面
                    intent.setClass(this, MarketCompleteInfoActivity.class);
                    // Both branches pass the same price, name, period, plan and product extras;
                    // the health-notice branch also adds b_jiankangxuzhi so that screen can show
                    // it first.
                    intent.putExtra("price_baoxian", aPrice);
                    intent.putExtra("b_name", b_name);
                    intent.putExtra("limit_time", aLimitTime);
                    intent.putExtra("fangan_id", fangan_id);
                    intent.putExtra("b_id", getB_idFromIntent);
                    intent.putExtra("b_baoxiantiaokuan",b_baoxiantiaokuan);
                    startActivity(intent);
                }else {
                    // 有健康须知，先进入健康须知页面
                    intent.setClass(this, MarketHealthKnowActivity.class);
                    intent.putExtra("b_jiankangxuzhi",b_jiankangxuzhi);
                    intent.putExtra("price_baoxian",aPrice);
                    intent.putExtra("b_name",b_name);
                    intent.putExtra("limit_time",aLimitTime);
                    intent.putExtra("fangan_id",fangan_id);
                    intent.putExtra("b_id",getB_idFromIntent);
                    intent.putExtra("b_baoxiantiaokuan",b_baoxiantiaokuan);
                    startActivity(intent);
                }
                break;
            default:break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode){
            case ASK_FOR_PLANS: //保险方案传来的价格值
                // The picker only sets RESULT_OK when a plan is tapped. Closing it any other way
                // leaves the default RESULT_CANCELED, and the current selection stays.
                if (resultCode == RESULT_OK){
                    aPrice = data.getExtras().getString("price_baoxian");
                    fanganName = data.getExtras().getString("fanganName");
                    fangan_id = data.getExtras().getString("fangan_id");

                    // Rewriting the label fires textWatcher, which enables the buy button again
                    // for the newly returned price.
                    price.setText("¥"+aPrice+"元");
                    plan_num.setText(fanganName);
                }
                break;
        }
    }

    /**
     * 弹框：拨打理赔咨询电话
     * @param phone
     */
    public void showAlertDialog(final String phone) {
        // The cancel label sits on the positive button and the call action on the negative button,
        // so button order follows the dialog theme's positive and negative slots.
        AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.AlertDialogTheme);
        builder.setMessage(phone);
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("呼叫", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intentPhone = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                // The call only starts if CALL_PHONE is already granted. No permission is
                // requested here, so without it the tap places no call.
                if (ActivityCompat.checkSelfPermission(MarketDetailsActivity.this, Manifest.permission.CALL_PHONE)// 是否有拨打电话权限
                        == PackageManager.PERMISSION_GRANTED) {
                    startActivity(intentPhone);
                    dialog.dismiss();
                }
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * 当点击过事件后再次点击返回到当前页面发现指针还没有点击事件还没有消失
     * 所以当用户返回到当前页面时就终止isClick指针以便可以继续点击事件
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on the first start too, and again each time the plan picker or any other opened
        // screen returns, so the picker can be opened again and the overlay is cleared.
        isClick = false;
        zhegai.setVisibility(View.GONE);
        RLog.i("isClick",isClick+"");
    }

    /**
     * 期限及方案列表
     */
    private List<MarketDetailsEntity> mDetailsList;

    /**
     * These fields are null until the detail response arrives; after that, optString turns missing
     * keys into "", which is what the empty checks in onClick test for.
     */
    private String b_name;//保险名称
    private String b_age;//保险期限
    private String b_imginfo;//保险名称介绍
    private String b_baoxiantiaokuan;//保险条款
    private String b_toubaoxuzhi;//保险投保须知
    private String b_lipeizixun;//理赔资讯
    private String b_youqingtishi;//友情提示
    private String b_jiankangxuzhi;//健康须知
    private String b_baozhangfanwei;//保障范围

    /**
     * 保险产品详情
     * @param b_id
     */
    private void requestMarketDetails(final String b_id) {
        VolleyAquire.requestMarketDetails(b_id, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject js) {
                if (js != null) {
                    RLog.i("保险详情"+b_id, js.toString());
                    // Only code "1000" counts as success. Any other code shows the server's "msg"
                    // text and closes the screen.
                    String code = js.optString("code");
                    if (code.equals("1000")) {
                        JSONObject data = js.optJSONObject("data");
                        if (data!=null && !data.equals("")){
                            b_name = data.optString("b_name");
                            b_age = data.optString("b_age");
                            b_imginfo = data.optString("b_imginfo");
                            b_baoxiantiaokuan = data.optString("b_baoxiantiaokuan");
                            b_toubaoxuzhi = data.optString("b_toubaoxuzhi");
                            b_lipeizixun = data.optString("b_lipeizixun");
                            b_youqingtishi = data.optString("b_youqingtishi");
                            b_jiankangxuzhi = data.optString("b_jiankangxuzhi");
                            b_baozhangfanwei = data.optString("b_baozhangfanwei");

                            // A missing "b_detail" becomes "" through optString, and Gson returns
                            // null for an empty string. The null check below handles that the same
                            // way as an empty list.
                            mDetailsList = new Gson().fromJson(data.optString("b_detail"), new TypeToken<List<MarketDetailsEntity>>() {}.getType());

                            if (mDetailsList!=null && mDetailsList.size()>0){
                                RLog.i("保险详情(详细)",mDetailsList.toString());
                                adapter_time = new MarketLimitTimeAdapter(mContext,mDetailsList);
                                limitTime.setAdapter(adapter_time);

                                // Preselects the first period and its first plan, just as a grid
                                // click at position 0 would, so a valid price is shown without any
                                // tap.
                                fanganList = mDetailsList.get(0).getData();
                                aLimitTime = mDetailsList.get(0).getQixian_id();
                                RLog.i("方案列表",String.valueOf(fanganList));

                                if (fanganList!=null && fanganList.size()>0){
                                    aPrice = fanganList.get(0).getFangan_price();
                                    fangan_id = fanganList.get(0).getFangan_id();
                                    plan_num.setText(fanganList.get(0).getFangan());
                                }else {
                                    aPrice = "0";
                                }

                                price.setText("¥"+aPrice+"元");
                            }else {
                                // With no periods at all, the price stays at the "0" sentinel and
                                // the buy button stays disabled.
                                aPrice = "0";
                                price.setText("¥"+aPrice+"元");
                            }

                            //保险描述信息
                            if (b_imginfo!=null && !(b_imginfo.equals(""))){
                                tv_miaoshu.setText(b_imginfo);
                                tv_miaoshu.setVisibility(View.VISIBLE);
                            }else {
                                tv_miaoshu.setVisibility(View.GONE);
                            }

                            // These three views are filled even when the values are "", unlike
                            // tv_miaoshu, which is hidden when its text is empty.
                            tv_baozhangfanwei.setText(b_baozhangfanwei);//保障范围
                            tv_age.setText(b_age);//保险期限
                            tv_youqingtishi.setText(b_youqingtishi);//保险的友情提示

                            //保险详情图片
                            ImageLoader.getInstance().loadImage(data.optString("b_imgurl"),options,loadingListener);
                        }else {
                            // Every failure path hides the overlay and finishes, because no image
                            // load has started that would hide it later.
                            ToastUtil.showShort(mContext,"获取保险详情失败");
                            loading.setVisibility(View.GONE);
                            finish();
                        }
                    } else {
                        ToastUtil.showShort(mContext, js.optString("msg"));
                        loading.setVisibility(View.GONE);
                        finish();
                    }
                }else {
                    ToastUtil.showShort(mContext, "获取保险详情失败");
                    loading.setVisibility(View.GONE);
                    finish();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                onErrrorConnect(MarketDetailsActivity.this);
                loading.setVisibility(View.GONE);
                finish();
            }
        });
    }


    /**
     * 监听保险价格的变化
     */
    public TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Decides from the aPrice field rather than the edited text, so every writer of price
            // must update aPrice first.
            if (aPrice.equals("0")){
                btn_toubao.setEnabled(false);
            }else {
                btn_toubao.setEnabled(true);
            }
        }
    };

    /**
     * 图片加载配置
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .considerExifParams(true)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .showImageOnFail(0)
            .showImageForEmptyUri(0)
            .showImageOnLoading(0)
            .build();

    /**
     * loadImage gets no target view, so onLoadingComplete puts the bitmap on b_imgul itself.
     * Either the complete or the failed callback ends the loading overlay.
     */
    ImageLoadingListener loadingListener = new ImageLoadingListener() {
        @Override
        public void onLoadingStarted(String s, View view) {

        }

        @Override
        public void onLoadingFailed(String s, View view, FailReason failReason) {
            ToastUtil.showShort(mContext,"图片加载失败");
            loading.setVisibility(View.GONE);
        }

        @Override
        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
            b_imgul.setImageBitmap(bitmap);
            loading.setVisibility(View.GONE);
        }

        @Override
        public void onLoadingCancelled(String s, View view) {

        }
    };
}
