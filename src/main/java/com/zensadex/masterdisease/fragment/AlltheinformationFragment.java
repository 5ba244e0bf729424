/*
 * Shows a searchable, paged list from the study-list endpoint; tapping a row opens WebActivity
 * with that item's sid, url and deadline. Page "0" is requested when the refresh view is set up
 * and again on every onResume. A search from the keyboard action or the search icon reruns page
 * "0" with the typed text kept in xinxi. Pull-to-refresh reloads page "0", and load-more
 * increments page and appends through the adapter, each after a one-second delay. A successful
 * first-page response resets page to 0, and a failed load-more decrements it so the next attempt
 * asks for the same page.
 */
package com.zensadex.masterdisease.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.activity.WebActivity;
import com.zensadex.masterdisease.adapter.AlltheinformationAdapter;
import com.zensadex.masterdisease.entity.AlltheinformationEntity;
import com.zensadex.masterdisease.net.VolleyAquire;
import com.zensadex.masterdisease.util.RLog;
import com.zensadex.masterdisease.util.ToastUtil;

import java.util.List;

import org.json.JSONObject;

/**
 * 全部信息
 * 
 */
public class AlltheinformationFragment extends BaseFragment implements
		View.OnClickListener {
	/** 输入框 */
	private EditText filter_edit;

	private ListView lv_all;

	private ImageView suoyisou;

	private XRefreshView mXRefreshView;

	private List<AlltheinformationEntity> datalist, datalist2;
	private AlltheinformationAdapter adapter;
	/**
	 * Never changed in this class, so every request sends type "0".
	 */
	private String type = "0";

	/** 上次刷新时间 */
	public static long lastRefreshTime;

	/** 加载的当前页 */
	private int page = 0;

	/**
	 * The last search text; refresh and load-more reuse it so they keep the same filter.
	 */
	private String xinxi = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_alltheinformation,
				container, false);
		lv_all = (ListView) view.findViewById(R.id.lv_all);
		mXRefreshView = (XRefreshView) view.findViewById(R.id.custom_view);
		filter_edit = (EditText) view.findViewById(R.id.filter_edit);
		suoyisou = (ImageView) view.findViewById(R.id.suoyisou);
		suoyisou.setOnClickListener(this);
		filter_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// 3 is the IME search action; other editor actions return false and are left to
				// the default handling.
				if (actionId == 3) {
					InputMethodManager imm = (InputMethodManager) v.getContext()
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					if (imm.isActive()) {
						imm.hideSoftInputFromWindow(
								v.getApplicationWindowToken(), 0);
					}
					// An empty keyboard search only shows a toast, whereas the search icon sends
					// even empty text, which clears the filter.
					if (filter_edit.getText().toString().equals("")) {
						ToastUtil.showToast(getActivity(), "请输入搜索内容！");

					} else {
						xinxi = filter_edit.getText().toString();
						requestStudyStudyList("0", type, xinxi);
					}
					return true;
				}
				return false;
			}
		});

		// The dialog is created before initRefreshView fires the first request, so that request's
		// response can dismiss it.
		loadingDialog = showProgress(getActivity());
		initRefreshView();
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.suoyisou:

			xinxi = filter_edit.getText().toString();
			requestStudyStudyList("0", type, xinxi);
			break;
		}

	}

	/** 初始化刷新控件 */
	private void initRefreshView() {
		// 设置是否可以下拉刷新
		mXRefreshView.setPullRefreshEnable(false);
		// 设置是否可以上拉加载
		mXRefreshView.setPullLoadEnable(false);
		// 设置上次刷新的时间
		mXRefreshView.restoreLastRefreshTime(lastRefreshTime);

		// Pull-to-refresh stays off until the first response re-enables it, and load-more is
		// turned on only when page 0 returns rows.
		mXRefreshView.setAutoRefresh(false);

		mXRefreshView
				.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
					@Override
					public void onRefresh() {
						new Handler().postDelayed(

						new Runnable() {
							@Override
							public void run() {
								requestStudyStudyList("0", type, xinxi);
								RLog.i("刷新执行了", "刷新执行了");
								// 记录刷新时间
								lastRefreshTime = mXRefreshView
										.getLastRefreshTime();
								page = 0;

							}
						}, 1000);

					}

					@Override
					public void onLoadMore(boolean isSlience) {
						new Handler().postDelayed(

						new Runnable() {
							@Override
							public void run() {
								// page is incremented before the request, so from page 0 the first
								// load-more asks for "1".
								page++;
								requestLoadMoreStudyList("" + page, type, xinxi);
							}
						}, 1000);

					}

					@Override
					public void onRelease(float direction) {
						super.onRelease(direction);

					}

					@Override
					public void onHeaderMove(double headerMovePercent,
							int offsetY) {
						super.onHeaderMove(headerMovePercent, offsetY);
					}
				});
		// The first page is requested here, as part of building the view.
		requestStudyStudyList("0", type, xinxi);
		lv_all.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(), WebActivity.class);
				// adapter holds page 0 plus any appended pages, so position maps directly to an
				// item in that combined list.
				intent.putExtra("sid", ((AlltheinformationEntity) adapter.getItem(position)).getSid());
				intent.putExtra("url", ((AlltheinformationEntity) adapter.getItem(position)).getUrl());
				intent.putExtra("from", "全部信息");
				intent.putExtra("customTitle", "详细信息");
				intent.putExtra("EndTime",
						((AlltheinformationEntity) adapter.getItem(position)).getBaomingjiezhi());
				intent.putExtra("From", 1);
				startActivity(intent);
			}
		});

	}

	/** 获取进修园地列表 */
	private void requestStudyStudyList(String page, String type, String xinxi) {
		VolleyAquire.requestStudyStudyList(page, type, xinxi,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject js) {
						RLog.i("进修园地列表", js.toString());

						if (js.optString("code").equals("1000")) {
							// A successful first page, including a search result, resets page so
							// the next load-more asks for page "1".
							AlltheinformationFragment.this.page = 0;
							datalist = new Gson().fromJson(
									js.optString("data"),
									new TypeToken<List<AlltheinformationEntity>>() {
									}.getType());

							if (datalist != null && datalist.size() > 0) {
								adapter = new AlltheinformationAdapter(
										getActivity(), datalist);
								lv_all.setAdapter(adapter);
								adapter.notifyDataSetChanged();
								mXRefreshView.setPullLoadEnable(true);
							} else if (datalist == null || datalist.size() == 0) {
								// 如果给0条数据
								ToastUtil.showShort(getActivity(), "暂无数据");
								// Removing the adapter clears rows from an earlier result when a
								// search or refresh returns nothing.
								lv_all.setAdapter(null);
								mXRefreshView.setPullLoadEnable(false);
							}

						}
						// Runs for any response code, so the refresh header always closes once a
						// response arrives.
						mXRefreshView.stopRefresh();

						mXRefreshView.setPullRefreshEnable(true);
						if (loadingDialog != null) {
							loadingDialog.dismiss();
							loadingDialog = null;
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						onErrrorConnect(getActivity());
						mXRefreshView.stopRefresh();

					}
				}

		);

	}

	/** 加载更多进修园地列表 */
	private void requestLoadMoreStudyList(final String page, String type,
			String xinxi) {
		VolleyAquire.requestStudyStudyList(page, type, xinxi,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject js) {
						RLog.i("进修园地列表" + "第" + page + "页", js.toString());

						if (js.optString("code").equals("1000")) {
							datalist2 = new Gson().fromJson(
									js.optString("data"),
									new TypeToken<List<AlltheinformationEntity>>() {
									}.getType());
							if (datalist2 != null && datalist2.size() > 0) {

								// Appends to the adapter's existing rows instead of replacing
								// them; an empty page disables further load-more.
								adapter.addList(datalist2);
								adapter.notifyDataSetChanged();
								mXRefreshView.stopLoadMore();
								mXRefreshView.setPullLoadEnable(true);

							} else {
								ToastUtil.showShort(getActivity(), "已加载全部数据");
								mXRefreshView.stopLoadMore();
								mXRefreshView.setPullLoadEnable(false);
							}
						} else {
							// Undoes the increment, so if loading page 2 fails page returns to 1
							// and the next load-more requests 2 again.
							AlltheinformationFragment.this.page--;
							ToastUtil.showShort(getActivity(),
									js.optString("msg"));
							mXRefreshView.stopLoadMore();
							mXRefreshView.setPullLoadEnable(false);
						}

						if (loadingDialog != null) {
							loadingDialog.dismiss();
							loadingDialog = null;
						}

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// A network error rolls back page the same way, but load-more stays
						// enabled so the user can retry.
						AlltheinformationFragment.this.page--;
						onErrrorConnect(getActivity());
						mXRefreshView.stopLoadMore();

					}
				}

		);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each resume reloads page 0 with the current xinxi filter, which replaces any appended
		// pages.
		requestStudyStudyList("0", type, xinxi);
	}

	@Override
	protected void lazyLoad() {
	}
}
