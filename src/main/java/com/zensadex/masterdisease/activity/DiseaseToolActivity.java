/*
 * Shows a pull-to-refresh list of tool entries, fetched through VolleyAquire.requestArchiveslist
 * at ten items per page. The first load and each pull-down refresh request page 0 and build a new
 * adapter. Each pull-up raises the shared page counter and appends the returned items to the
 * existing adapter. Tapping a row opens FamilyInfoActivity with that row's gid and title.
 */
package com.zensadex.masterdisease.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.adapter.DiseaseToolAdapter;
import com.zensadex.masterdisease.entity.DiseaseToolentity;
import com.zensadex.masterdisease.net.VolleyAquire;
import com.zensadex.masterdisease.util.RLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 慢病工具
 * 
 * */
public class DiseaseToolActivity extends BaseActivity {

	private ListView tool_listview;
	private XRefreshView mXRefreshView;
	/**
	 * Holds the page-0 result that the adapter is built from; datalist2 holds only the most recent
	 * load-more page.
	 */
	private List<DiseaseToolentity> datalist ;
	private List<DiseaseToolentity> datalist2 ;
	/**
	 * Zero-based index of the last page requested by load-more. A refresh resets it to 0, and a
	 * failed load-more lowers it again.
	 */
	private int page=0;
	private DiseaseToolAdapter adapter;
	/**
	 * Static, so the header's last-refresh time is restored when a new instance of this activity
	 * is created.
	 */
	public static long lastRefreshTime;
	private TextView message;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_disease_tool);
		setCustomTitle("慢病工具");
		init();
		back();
	}
	private void init() {
		/* 选项 */
		tool_listview=(ListView) findViewById(R.id.tool_listview);
		tool_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Reads from the adapter rather than datalist, so rows appended by load-more
				// resolve to the right entity.
				DiseaseToolentity entity=(DiseaseToolentity) adapter.getItem(position);
				Intent intent=new Intent();
				intent.setClass(DiseaseToolActivity.this, FamilyInfoActivity.class);
				intent.putExtra("from", "DiseaseToolActivity");
				intent.putExtra("gid", entity.getGid());
				intent.putExtra("title", entity.getTitle());
				startActivity(intent);
			}
		});
		
		message = (TextView) findViewById(R.id.message);
		mXRefreshView = (XRefreshView) findViewById(R.id.custom_view);
        mXRefreshView.setPullRefreshEnable(true);
        mXRefreshView.setPullLoadEnable(true);
        mXRefreshView.restoreLastRefreshTime(lastRefreshTime);
        // Auto refresh is off because the first page is requested directly at the end of init().
        mXRefreshView.setAutoRefresh(false);
        
        mXRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                // Waits 2000 ms on the main thread before sending. The request is asynchronous, so
                // stopRefresh runs right after sending, before the answer arrives.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        RequestArchiveslist("0", "10");
                        RLog.i("刷新执行了", "刷新执行了");
                        mXRefreshView.stopRefresh();
                        lastRefreshTime = mXRefreshView.getLastRefreshTime();
                        // Resetting to 0 makes the next pull-up request page 1.
                        page=0;
                    }
                }, 2000);
            }
            @Override
            public void onLoadMore(boolean isSlience) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Incremented before sending. For example, after the first load the first
                        // pull-up requests "1", the next "2".
                        page=page+1;
                        RequestArchiveslist2(page+"", "10");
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
        RequestArchiveslist("0", "10");	
	}

	private void RequestArchiveslist(String page,String number) {
		VolleyAquire.requestArchiveslist(page, number, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject obj) {
				RLog.i("慢病工具shouye",obj.toString());
				// Only code "1000" is handled; any other code leaves the list as it was.
				if(obj.optString("code").equals("1000")){
					datalist=new Gson().fromJson(obj.optString("data"), new TypeToken<List<DiseaseToolentity>>(){}.getType());
					// Gson returns null when data is absent, because optString then gives "" and
					// there is nothing to parse. The null is turned into an empty list so the size
					// check below works.
					if(datalist==null){
						datalist=new ArrayList<DiseaseToolentity>();
					}
					// An empty first page hides both the list and the refresh view and shows the
					// message view instead.
					if(datalist.size()==0){
						message.setVisibility(View.VISIBLE);
						mXRefreshView.setVisibility(View.GONE);
						tool_listview.setVisibility(View.GONE);
						
					}else{
						message.setVisibility(View.GONE);
						mXRefreshView.setVisibility(View.VISIBLE);
						tool_listview.setVisibility(View.VISIBLE);
						
					}
					// A fresh adapter replaces any earlier one, dropping rows added by load-more.
					adapter=new DiseaseToolAdapter(DiseaseToolActivity.this,datalist);
					tool_listview.setAdapter(adapter);
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				onErrrorConnect(DiseaseToolActivity.this);
			}
		});
	}
	
	private void RequestArchiveslist2(String page,String number) {
		VolleyAquire.requestArchiveslist(page, number, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject obj) {
				RLog.i("慢病工具shouye",obj.toString());
				if(obj.optString("code").equals("1000")){
					datalist2=new Gson().fromJson(obj.optString("data"), new TypeToken<List<DiseaseToolentity>>(){}.getType());
					// The page is appended when its answer arrives.
					if(datalist2!=null){
						if(adapter==null){
							adapter=new DiseaseToolAdapter(DiseaseToolActivity.this,datalist2);
							tool_listview.setAdapter(adapter);
						}else{
							adapter.addList(datalist2);
						}
					}
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				onErrrorConnect(DiseaseToolActivity.this);
				// Rolls back the failed page so the next pull-up asks for it again; for example, a
				// failure on page 3 sets page to 2, and the retry sends "3". The guard keeps the
				// counter from going below 0.
				if(DiseaseToolActivity.this.page>0){
					DiseaseToolActivity.this.page--;
				}
			}
		});
	}

}
