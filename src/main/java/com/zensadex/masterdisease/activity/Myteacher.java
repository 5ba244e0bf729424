/*
 * Shows a list of teacher entries fetched from the server in a pull-to-refresh list and pages in
 * more on pull-up. onResume and pull-down both request page "0"; a non-empty reply replaces the
 * list adapter. Pull-up raises the page counter and requests that page; its reply is appended to
 * the adapter. Both gestures wait 2000 ms before sending, and the spinner is stopped right after
 * the request goes out, not when the reply arrives.
 */
package com.zensadex.masterdisease.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.adapter.MyteacherAdapter;
import com.zensadex.masterdisease.entity.MyteacherEntity;
import com.zensadex.masterdisease.net.VolleyAquire;
import com.zensadex.masterdisease.util.RLog;

import java.util.List;

import org.json.JSONObject;

public class Myteacher extends BaseActivity implements View.OnClickListener {
	private MyteacherAdapter adapter;
	private ImageView back;
	private Context context;
	private ListView myteacherlistview;
	private List<MyteacherEntity> datalist;
	private List<MyteacherEntity> datalist2;
	private ImageView im_tianjia;
	private TextView my_teacher;
	/**
	 * Static so the last refresh time outlives this activity instance and is restored into the
	 * header each time init() runs.
	 */
	public static long lastRefreshTime;
	private XRefreshView mXRefreshView;
	/**
	 * Index of the last page asked for by pull-up; reset to 0 on pull-down and stepped back by one
	 * when a page request fails.
	 */
	private int page = 0;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myteacher);
		init();
		
		
	}
	@SuppressWarnings("deprecation")
	private void init(){
		my_teacher = (TextView) findViewById(R.id.my_teacher);
		my_teacher.setText("我的导师");
		im_tianjia = (ImageView) findViewById(R.id.Im_tianjia);
		myteacherlistview = (ListView) findViewById(R.id.myteacherlistview);
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		im_tianjia.setOnClickListener(this);
		//上拉的控件
		mXRefreshView = (XRefreshView) findViewById(R.id.custom_view);
		mXRefreshView.setPullRefreshEnable(true);
		// 底部加载更多是否可用
		mXRefreshView.setPullLoadEnable(true);
		// 上次刷新的时间
		mXRefreshView.restoreLastRefreshTime(lastRefreshTime);
		// 关闭自动刷新
		mXRefreshView.setAutoRefresh(false);
		mXRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {

			@Override
			public void onRefresh() {
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						// Asks for page "0" again, and page is reset below so the next pull-up
						// asks for page 1.
						requestWodedaoshigroup("0");
						RLog.i("刷新执行了", "刷新执行了");
						mXRefreshView.stopRefresh();
						lastRefreshTime = mXRefreshView.getLastRefreshTime();
						page =0;
					}
				}, 2000);
			}
			@Override
			public void onLoadMore(boolean isSlience) {
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						page++;
						// The rows are added by the response callback in requestWodedaoshigroup2,
						// because that method returns null before any reply arrives; datalist2 is
						// later overwritten by that callback.
						datalist2 = requestWodedaoshigroup2(""+page);
						if(datalist2!=null){
							adapter.addList(datalist2);
							mXRefreshView.stopLoadMore();
						}else{
							mXRefreshView.stopLoadMore();	
						}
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
	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.back:
			Intent intent3 = new Intent(Myteacher.this,HomepageActivity.class);
			startActivity(intent3);
			break;
		case R.id.apply_forteacher:
			intent = new Intent(Myteacher.this, WanttoTeacherActivity.class);
			intent.putExtra("from", "WanttoTeacherActivity");
			startActivity(intent);
			break;
		case R.id.Im_tianjia:
			Intent intent2 = new Intent(Myteacher.this,MyteacherAddActivity.class);
			// No gr_id extra is passed, so the confirm button on that screen takes the plain apply
			// path.
			intent2.putExtra("biaoshi", "2");
			startActivity(intent2);
			break;
		default:
			break;
		}
	}
	/**
	 * 请求我的导师列表
	 */
	private void requestWodedaoshigroup(String page) {
		VolleyAquire.requestWodedaoshigroup(page, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject js) {
				RLog.i("师带教", js.toString());
				// Only code "1000" is handled; any other code leaves the current list as it is,
				// and an empty result also keeps the previous adapter and its rows.
				if (js.optString("code").equals("1000")) {
					Gson gson = new Gson();
					datalist = gson.fromJson(js.optString("data"),
							new TypeToken<List<MyteacherEntity>>() {
							}.getType());
					if (datalist.size() > 0) {
						// A new adapter replaces the old one, dropping any pages appended by
						// load-more.
						adapter = new MyteacherAdapter(Myteacher.this, datalist);
						myteacherlistview.setAdapter(adapter);
					}else if(datalist.size() <= 0){
						RLog.i("好不好看log", "没有信息了");
					}

				}

			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
				onErrrorConnect(Myteacher.this);
			}
		});
	}
	private List<MyteacherEntity> requestWodedaoshigroup2(String page2) {
		VolleyAquire.requestWodedaoshigroup(page2, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject js) {
				RLog.i("师带教", js.toString());
				if (js.optString("code").equals("1000")) {
					Gson gson =new Gson();
					datalist2 = gson.fromJson(js.optString("data"), new TypeToken<List<MyteacherEntity>>(){}.getType());
					if (datalist2 != null && datalist2.size() > 0) {
						// If no first page has been shown yet, this page becomes the adapter's
						// whole content.
						if (adapter == null) {
							adapter = new MyteacherAdapter(Myteacher.this, datalist2);
							myteacherlistview.setAdapter(adapter);
						} else {
							adapter.addList(datalist2);
						}
					}
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
				onErrrorConnect(Myteacher.this);
				// Rolls the counter back so the next pull-up retries the same page, e.g. a failed
				// page 2 leaves page at 1 and the retry asks for 2 again.
				page--;
			}
		});
		return null;
	}
	@Override
	protected void onResume() {
		// Also runs on first start, right after onCreate, so the list is reloaded each time the
		// screen comes to the front.
		requestWodedaoshigroup("0");
		super.onResume();
	}
}
