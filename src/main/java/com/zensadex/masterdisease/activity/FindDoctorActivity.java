/*
 * Searches doctors by the text typed in filter_edit and shows the results as a paged list. The
 * search key, pull-to-refresh and load-more all call VolleyAquire with the query text and a page
 * index. The first request method replaces the list with a fresh adapter, and the second appends
 * to the existing one. The page field is shared between them: search and refresh reset it to 0,
 * load-more increments it before requesting, and a failed load-more rolls it back. Tapping a row
 * opens SelectDoctorActivity with that row's u_id, and a touch outside a focused EditText hides
 * the keyboard.
 */
package com.zensadex.masterdisease.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.adapter.FindDoctorAdapter;
import com.zensadex.masterdisease.entity.SearchDoctorentity;
import com.zensadex.masterdisease.net.VolleyAquire;
import com.zensadex.masterdisease.util.RLog;
import com.zensadex.masterdisease.util.ToastUtil;

import java.util.List;

import org.json.JSONObject;

/**
 * 找医生
 */
public class FindDoctorActivity extends BaseActivity{
	private EditText  filter_edit;
	private ListView find_doctor_listview;
	private TextView my_doctor;
	private List<SearchDoctorentity> datalist; 
	private FindDoctorAdapter adapter;
	private XRefreshView mXRefreshView;
	/**
	 * Static, so the last refresh time survives across instances of this screen and is restored
	 * into the refresh view on each init.
	 */
	public static long lastRefreshTime;
	/**
	 * Holds only the most recent load-more page; those rows reach the list through the adapter's
	 * addList.
	 */
	private List<SearchDoctorentity> datalist2; 
	/**
	 * Zero-based index of the last page shown. Refresh and a new search reset it to 0, and load-more increments it
	 * before requesting.
	 */
	private int page=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_doctor);
		setCustomTitle("找医生");
		back();
		init();
	}
	private void init() {
		filter_edit = (EditText) findViewById(R.id.filter_edit);
		filter_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Returning true only for the search action consumes it; any other IME action is
				// left to default handling.
				boolean flag=false;
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					InputMethodManager imm = (InputMethodManager) v
							.getContext().getSystemService(
									Context.INPUT_METHOD_SERVICE);
					if (imm.isActive()) {
						imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
					}
					String gs=filter_edit.getText().toString();
					// Empty text only shows a toast, and page and the list stay unchanged.
					// Pull-to-refresh has no such check and sends even an empty query.
					if (gs.equals("")) {
						ToastUtil.showToast(FindDoctorActivity.this, "请输入搜索内容！");
					} else {
						page=0;
						RequestPatientWodedaoshiGroupSeacher(filter_edit.getText().toString(),"0");
					}
					flag=true;
				}
				return flag;
			}
		});

		find_doctor_listview =(ListView) findViewById(R.id.find_doctor_listview);
		find_doctor_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent=new Intent();
				intent.putExtra("u_id",((SearchDoctorentity) adapter.getItem(position)).getU_id());
				intent.setClass(FindDoctorActivity.this,SelectDoctorActivity.class);
				startActivity(intent);
				
			}
		});
		
		View my_doctor= findViewById(R.id.my_doctor);
		my_doctor.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(FindDoctorActivity.this,MyDoctorActivity.class);
				startActivity(intent);
			}
		});
		
		// 刷新控件
		mXRefreshView = (XRefreshView) findViewById(R.id.custom_view);
		mXRefreshView.setPullRefreshEnable(true);
		mXRefreshView.setPullLoadEnable(true);
		mXRefreshView.restoreLastRefreshTime(lastRefreshTime);
		mXRefreshView.setAutoRefresh(false);
		mXRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
			@Override
			public void onRefresh() {
				// After 2000 ms the request is sent and the refresh animation is stopped at once,
				// before the answer arrives. page is reset to 0 after the request goes out.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						RequestPatientWodedaoshiGroupSeacher(filter_edit.getText().toString(),"0");
						RLog.i("刷新执行了医院", "刷新执行了");
						mXRefreshView.stopRefresh();
						lastRefreshTime = mXRefreshView.getLastRefreshTime();
						page=0;
					}
				}, 2000);
			}

			@Override
			public void onLoadMore(boolean isSlience) {
				 new Handler().postDelayed(new Runnable() {
					 public void run() {
						 // Incremented before the request, so after a search (page 0) the first
						 // load-more asks for page "1". The error listener of the second request
						 // method decrements it again.
						 page++;
						 RequestPatientWodedaoshiGroupSeacher2(filter_edit.getText().toString(),page+"");
						 // Load-more is stopped right after sending, not when the response comes
						 // back.
						 mXRefreshView.stopLoadMore();
					 }
				 }, 2000);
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
	

	private void RequestPatientWodedaoshiGroupSeacher(String titlena,final String page) {
		VolleyAquire.requestPatientWodedaoshiGroupSeacher(titlena,page, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject jsonObject) {
				RLog.i("搜索医生", jsonObject.toString());
				if (jsonObject.optString("code").equals("1000")) {
					// If "data" is missing, optString yields an empty string and Gson returns
					// null, which the checks below treat as no results.
					datalist = new Gson().fromJson(jsonObject.optString("data"), new TypeToken<List<SearchDoctorentity>>(){}.getType());
					if (datalist != null) {
						// A new adapter each time replaces earlier results instead of appending to
						// them.
						adapter=new FindDoctorAdapter(FindDoctorActivity.this, datalist);
						find_doctor_listview.setAdapter(adapter);
					}
					// A null list from missing data or an empty list shows the not-found prompt.
					// Other response codes show nothing.
					if (datalist == null || datalist.size()==0) {
						ToastUtil.showToast(FindDoctorActivity.this, "未搜索到此医生 请重新搜索");
					}
				}
			}
		}, new Response.ErrorListener() {
			
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				onErrrorConnect(FindDoctorActivity.this);
			}
		});
	}
	private void RequestPatientWodedaoshiGroupSeacher2(String titlena,final String page) {
		VolleyAquire.requestPatientWodedaoshiGroupSeacher(titlena,page, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject jsonObject) {
				RLog.i("PatientNews", jsonObject.toString());
				if (jsonObject.optString("code").equals("1000")) {
					datalist2 = new Gson().fromJson(jsonObject.optString("data"), new TypeToken<List<SearchDoctorentity>>(){}.getType());
					// The page is appended when its answer arrives.
					if (datalist2 != null) {
						// The adapter is still null when load-more succeeds before any successful
						// search, so this page becomes the whole list.
						if (adapter == null) {
							adapter=new FindDoctorAdapter(FindDoctorActivity.this, datalist2);
							find_doctor_listview.setAdapter(adapter);
						} else {
							adapter.addList(datalist2);
						}
					}
				}
			}
		}, new Response.ErrorListener() {
			
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				onErrrorConnect(FindDoctorActivity.this);
				// This guard keeps page from dropping below 0 when a failed load-more is rolled
				// back.
				if (FindDoctorActivity.this.page > 0) {
					FindDoctorActivity.this.page--;
				}
			}
		});
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only ACTION_DOWN triggers the keyboard check. It still reaches super.dispatchTouchEvent,
		// while other actions go straight to the window.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev)) {

				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
			return super.dispatchTouchEvent(ev);
		}
		// 必不可少，否则所有的组件都不会有TouchEvent了
		if (getWindow().superDispatchTouchEvent(ev)) {
			return true;
		}
		// Falls back to the activity's own onTouchEvent when no view in the window consumed the
		// event.
		return onTouchEvent(ev);
	}
	
	/**
	 * Returns true only when the focused view is an EditText and the touch lies outside its
	 * rectangle in window coordinates. Points exactly on an edge count as outside. For example, a
	 * field at left 0, top 100, sized 500x80, gives true for a touch at y=200 and false for one at
	 * (10,150).
	 */
	public  boolean isShouldHideInput(View v, MotionEvent event) {
		if (v != null && (v instanceof EditText)) {
			int  leftTop[] = { 0, 0 };
			v.getLocationInWindow(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			if (event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom) {
				return false;
			} else {
				return true;
			}
		}
		return false;
	}
}
