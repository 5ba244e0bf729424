/*
 * Searches people by the "phone" extra and shows the matches in pages of 15, with pull to refresh
 * and pull to load more. initData asks for page 0 and shows a progress dialog. The refresh
 * listener resets page to 0 and replaces the adapter, and the load-more listener advances page and
 * appends the next page to the same adapter. Both listeners share the page field, and each waits
 * one second before sending its request.
 */
package com.zensadex.masterdisease.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.adapter.NewfriendslistAdapter;
import com.zensadex.masterdisease.entity.PersonalInfoentity;
import com.zensadex.masterdisease.net.VolleyAquire;
import com.zensadex.masterdisease.util.RLog;
import com.zensadex.masterdisease.util.ToastUtil;

import java.util.List;

import org.json.JSONObject;

/**
 *@info :搜索添加朋友列表
 *
 */
public class NewfriendslistActivity extends BaseActivity implements View.OnClickListener{
	private ListView myteacherlistview;
	private NewfriendslistAdapter adapter;
	private List<PersonalInfoentity> datalist;
	private List<PersonalInfoentity> datalist2;
	private XRefreshView mXRefreshView;
	private String phone;
	/**
	 * Zero-based page index, sent as text with a fixed page size of "15". Refresh sets it back to
	 * 0.
	 */
	private int page=0;
	// 记录刷新时间
	public static long lastRefreshTime;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newfriendslist);
		setCustomTitle("添加好友");
		initView();
		initData();
		initRefreshView();
		back();
	}
	
	private void initView() {
		mXRefreshView = (XRefreshView) findViewById(R.id.custom_view);
		myteacherlistview = (ListView) findViewById(R.id.myteacherlistview);

	}
	/**
	 *@info :数据初始化
	 */
	private void initData() {
		Intent intent1 = getIntent();
		phone = intent1.getStringExtra("phone");
		// The request is queued before the dialog exists. Volley delivers the reply later on the
		// main thread, after onCreate returns, so the response handler still finds loadingDialog
		// to dismiss.
		requestFriendsSearch(phone,page+"","15");
		loadingDialog = showProgress(this);
	}
	/**
	 *@info :上拉加载下拉刷新页面初始化
	 */
	private void initRefreshView() {
		// 设置是否可以下拉刷新
		mXRefreshView.setPullRefreshEnable(true);
		// 设置是否可以上拉加载
		mXRefreshView.setPullLoadEnable(true);
		// 设置上次刷新的时间
		mXRefreshView.restoreLastRefreshTime(lastRefreshTime);
		// 设置是否可以自动刷新
		mXRefreshView.setAutoRefresh(false);
		mXRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {

			@Override
			public void onRefresh() {
				new Handler().postDelayed(new Runnable() {
					public void run() {
						// Refresh always restarts at the first page, so its reply replaces the
						// adapter instead of appending to it.
						page = 0;
						requestFriendsSearch(phone,page+"","15");
						// Stored in the static field so that a later instance of this screen
						// restores the same time in initRefreshView.
						lastRefreshTime = mXRefreshView.getLastRefreshTime();
					}
				}, 1000);
			}
			

			@Override
			public void onLoadMore(boolean isSlience) {
				new Handler().postDelayed(new Runnable() {
					public void run() {
						// page is advanced before the request, so an empty page still leaves it
						// advanced; a failed request moves it back.
						page++;
						requestLoadMoreFriendSearch(phone,page+"","15");
					}
				}, 1000);
			}

			@Override
			public void onRelease(float direction) {
				super.onRelease(direction);
			}

			@Override
			public void onHeaderMove(double headerMovePercent, int offsetY) {
				super.onHeaderMove(headerMovePercent, offsetY);
			}
		});
	}
	
	private void requestFriendsSearch(String Sname_phone,String page,String number) {
		VolleyAquire.requestFriendsSearch(Sname_phone,page,number, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject arg0) {
				RLog.i("搜索的好友列表", arg0.toString());
				if (arg0.optString("code").equals("1000")) {
					datalist = new Gson().fromJson(arg0.optString("data"), new TypeToken<List<PersonalInfoentity>>(){
					
					}.getType());
					// A non-empty first page gets a new adapter, which drops any pages appended
					// before. An empty page leaves the shown list and only shows the no_data
					// toast.
					if (datalist!=null && datalist.size()>0) {			
						adapter = new NewfriendslistAdapter(NewfriendslistActivity.this,datalist);
						myteacherlistview.setAdapter(adapter);
						
					}else if (datalist==null || datalist.size()==0) {
						ToastUtil.showShort(NewfriendslistActivity.this,getString(R.string.no_data));
					}
				}
				// The dialog is cleared on any reply, with a success code or not. Setting it to
				// null keeps a later refresh from dismissing it again.
				if (loadingDialog != null) {
					loadingDialog.dismiss();
					loadingDialog = null;
				}
				mXRefreshView.stopRefresh();
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
				onErrrorConnect(NewfriendslistActivity.this);
				mXRefreshView.stopRefresh();
			}
		});
	}
	/**
	 *@info :加载更多搜索结果
	 */
	private void requestLoadMoreFriendSearch(String Sname_phone,String page,String number) {
		// Uses the same search call as the first load. Only the handling of the reply differs: it
		// appends instead of replacing.
		VolleyAquire.requestFriendsSearch(Sname_phone, page, number, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject arg0) {
				if (arg0.optString("code").equals("1000")) {
					datalist2 = new Gson().fromJson(arg0.optString("data"), new TypeToken<List<PersonalInfoentity>>(){
					
					}.getType());
					if (datalist2!=null && datalist2.size()>0) {			
						// Appends to the adapter made by the first load, or makes it when the first
						// page was empty. An empty page shows an all-loaded toast.
						if (adapter == null) {
							adapter = new NewfriendslistAdapter(NewfriendslistActivity.this, datalist2);
							myteacherlistview.setAdapter(adapter);
						} else {
						adapter.addList(datalist2);
						adapter.notifyDataSetChanged();
						}
						
					}else if (datalist2==null || datalist2.size()==0) {
						ToastUtil.showShort(NewfriendslistActivity.this,getString(R.string.all_data));
					}
				}

				// stopLoadMore runs for every reply, so the footer closes even when the code is
				// not "1000".
				mXRefreshView.stopLoadMore();
			}
		}, new Response.ErrorListener() {
			
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				// Undoes the earlier page++ so that the next pull asks for the same page. For
				// example, after a failed load of page 2, page is 1 again and the next pull
				// requests 2.
				NewfriendslistActivity.this.page--;
				onErrrorConnect(NewfriendslistActivity.this);
				mXRefreshView.stopLoadMore();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;

		default:
			break;
		}
		
	}

}
