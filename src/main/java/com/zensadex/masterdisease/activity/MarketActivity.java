/*
 * Shows the insurance market screen. onCreate sets the layout and window flags, wires the views,
 * then fetches the category list through VolleyAquire. On a success code the categories feed
 * MyFragmentContentAdapter and the TabLayout mirrors the ViewPager's pages; otherwise a toast is
 * shown. While the user swipes, the page listener blends the tab, title and background colours
 * between neighbouring pages. The loading view is shared state: initData shows it, and it is
 * hidden by a failed or empty response or by onShowingFinished, which MarketFragment reaches
 * through the listener this activity registers in initView.
 */
package com.zensadex.masterdisease.activity;

import android.animation.ArgbEvaluator;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.adapter.MyFragmentContentAdapter;
import com.zensadex.masterdisease.entity.MarketKindsEntity;
import com.zensadex.masterdisease.fragment.MarketFragment;
import com.zensadex.masterdisease.interfaces.MarketListLoadingListener;
import com.zensadex.masterdisease.net.VolleyAquire;
import com.zensadex.masterdisease.util.RLog;
import com.zensadex.masterdisease.util.ToastUtil;

import java.util.List;

import org.json.JSONObject;

/*
* 保险商城主页面
* */
public class MarketActivity extends BaseActivity implements View.OnClickListener, MarketListLoadingListener {
    private TabLayout tabLayout_market;//tab
    private ViewPager mViewPager;//viewpager
    private MyFragmentContentAdapter adapter;//主页面適配器
    /**
     * Categories parsed from a successful response; stays null until one arrives and is handed
     * whole to the adapter to build one page per entry.
     */
    private List<MarketKindsEntity> kindsEntity;//传递保险旗舰单分类数据
    private ImageView back;
    /**
     * Visible from initData until a failed or empty response, or until a fragment reports through
     * onShowingFinished.
     */
    private LinearLayout loading;//屏幕中间的加载图标
    private Window window;
    private ImageView iv_jianbian;//渐变的bg
    private RelativeLayout background_layout;// 背景
    private RelativeLayout title_layout; //标题rel

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_market);
        window = getWindow();
        // Clearing the translucent flag and adding FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS makes the
        // window paint the status bar background itself rather than overlaying it on the content.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        setCustomTitle("保险商城");
        initView();
        initData();
    }

    private void initView() {
        loading = (LinearLayout) findViewById(R.id.loading);
        background_layout = (RelativeLayout) findViewById(R.id.background_layout);
        title_layout = (RelativeLayout) findViewById(R.id.title_layout);
        iv_jianbian = (ImageView) findViewById(R.id.iv_jianbian);
        back = (ImageView) findViewById(R.id.navigation_btn_back);
        tabLayout_market = (TabLayout) findViewById(R.id.tabLayout_market);
        mViewPager = (ViewPager) findViewById(R.id.mViewPager);
        back.setOnClickListener(this);
        // Registered on the fragment class before the request is sent, so the listener is already
        // set when fragments built from the response call back.
        MarketFragment.setMarketListLoadingListener(this);

    }
    private void initData() {
        // Keeps one page on each side of the current one alive, so neighbouring fragments are
        // created ahead of a swipe.
        mViewPager.setOffscreenPageLimit(1);//设置预加载
        initViewPager();
        loading.setVisibility(View.VISIBLE);//先显示加载
        requestMarketKinds();
    }

    /**
     * 给ViewPager设置监听
     */
    private void initViewPager() {
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // position is the index of the page on the left of the current scroll and
                // positionOffset runs from 0 to 1 toward the next page; each branch blends that
                // page's colour into the next page's. For example, position 1 at offset 0.5 gives
                // a colour halfway, channel by channel, between tab_orange and tab_purple.
                ArgbEvaluator evaluator = new ArgbEvaluator();
                if (position == 0) {
                    tabLayout_market.setBackgroundColor(getResources().getColor(R.color.tab_blue));
                    int evaluate = (int) evaluator.evaluate(positionOffset, getResources().getColor(R.color.tab_blue), getResources().getColor(R.color.tab_orange));
                    tabLayout_market.setBackgroundColor(evaluate);
                    title_layout.setBackgroundColor(evaluate);
                    background_layout.setBackgroundColor(evaluate);
                }
                if (position == 1) {
                    tabLayout_market.setBackgroundColor(getResources().getColor(R.color.tab_orange));
                    int evaluate = (int) evaluator.evaluate(positionOffset, getResources().getColor(R.color.tab_orange), getResources().getColor(R.color.tab_purple));
                    tabLayout_market.setBackgroundColor(evaluate);
                    title_layout.setBackgroundColor(evaluate);
                    background_layout.setBackgroundColor(evaluate);
                }
                if (position == 2) {
                    tabLayout_market.setBackgroundColor(getResources().getColor(R.color.tab_purple));
                    int evaluate = (int) evaluator.evaluate(positionOffset, getResources().getColor(R.color.tab_purple), getResources().getColor(R.color.tab_green));
                    tabLayout_market.setBackgroundColor(evaluate);
                    title_layout.setBackgroundColor(evaluate);
                    background_layout.setBackgroundColor(evaluate);
                }
                if (position == 3) {
                    tabLayout_market.setBackgroundColor(getResources().getColor(R.color.tab_green));
                    int evaluate = (int) evaluator.evaluate(positionOffset, getResources().getColor(R.color.tab_green), getResources().getColor(R.color.tab_red));
                    tabLayout_market.setBackgroundColor(evaluate);
                    title_layout.setBackgroundColor(evaluate);
                    background_layout.setBackgroundColor(evaluate);
                }
                // Page 4 blends back into tab_blue, so page 5 starts again from blue and repeats
                // page 0's transition.
                if (position == 4) {
                    tabLayout_market.setBackgroundColor(getResources().getColor(R.color.tab_red));
                    int evaluate = (int) evaluator.evaluate(positionOffset, getResources().getColor(R.color.tab_red), getResources().getColor(R.color.tab_blue));
                    tabLayout_market.setBackgroundColor(evaluate);
                    title_layout.setBackgroundColor(evaluate);
                    background_layout.setBackgroundColor(evaluate);
                }
                if (position == 5) {
                    tabLayout_market.setBackgroundColor(getResources().getColor(R.color.tab_blue));
                    int evaluate = (int) evaluator.evaluate(positionOffset, getResources().getColor(R.color.tab_blue), getResources().getColor(R.color.tab_orange));
                    tabLayout_market.setBackgroundColor(evaluate);
                    title_layout.setBackgroundColor(evaluate);
                    background_layout.setBackgroundColor(evaluate);

                }

                // Page 6 ends on tab_blue_light; positions above 6 match no branch, so the last
                // colour set stays in place.
                if (position == 6) {
                    tabLayout_market.setBackgroundColor(getResources().getColor(R.color.tab_orange));
                    int evaluate = (int) evaluator.evaluate(positionOffset, getResources().getColor(R.color.tab_orange), getResources().getColor(R.color.tab_blue_light));
                    tabLayout_market.setBackgroundColor(evaluate);
                    title_layout.setBackgroundColor(evaluate);
                    background_layout.setBackgroundColor(evaluate);

                }

            }

            // Nothing happens on selection or state change; the colours follow only the scroll
            // callback.
            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the back button has this activity as its click listener, so this is the single
        // case.
        switch (v.getId()) {
            case R.id.navigation_btn_back://返回
                finish();
                break;
        }
    }

    /**
     * 获取保险商城分类列表
     */
    private void requestMarketKinds() {
        VolleyAquire.requestMarketKinds(
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        RLog.i("保险商城分类", response.toString());
                        // optString returns an empty string when a key is absent, so a missing
                        // code fails the comparison and falls into the error branch instead of
                        // throwing.
                        if (response.optString("code").equals("1000")) {
                            // The anonymous TypeToken subclass keeps the generic
                            // List<MarketKindsEntity> type, which Gson needs to build typed
                            // elements rather than maps.
                            kindsEntity = new Gson().fromJson(response.optString("data"), new TypeToken<List<MarketKindsEntity>>() {
                            }.getType());
                            // Gson yields null for an absent or empty data field. An empty array
                            // gives size 0, and either case means no pages are built, so the
                            // loading view is hidden here.
                            if (kindsEntity != null && kindsEntity.size() > 0) {
                                // On this path the loading view is left visible; it is hidden only
                                // when a fragment calls onShowingFinished.
                                adapter = new MyFragmentContentAdapter(getSupportFragmentManager(), MarketActivity.this, kindsEntity);

                                mViewPager.setAdapter(adapter);

                                // Builds one tab per adapter page, so it must come after
                                // setAdapter.
                                tabLayout_market.setupWithViewPager(mViewPager);
                            } else {
                                ToastUtil.showShort(MarketActivity.this, "暂无数据");
                                loading.setVisibility(View.GONE);
                            }
                        } else {
                            // Shows the server's msg text, which is an empty string if the field
                            // is missing.
                            ToastUtil.showShort(MarketActivity.this, response.optString("msg"));
                            loading.setVisibility(View.GONE);
                        }

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Volley reports network and response failures here; after the base
                        // activity's handler runs, the loading view is hidden because no fragments
                        // will be built to hide it.
                        onErrrorConnect(MarketActivity.this);
                        loading.setVisibility(View.GONE);
                    }
                }
        );

    }

    @Override
    public void onShowingFinished() {
        // Called by MarketFragment through the registered listener once its list has been shown;
        // hiding an already hidden view has no further effect.
        loading.setVisibility(View.GONE);
    }
}
