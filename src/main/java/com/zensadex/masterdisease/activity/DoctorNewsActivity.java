/*
 * Shows a horizontal strip of article categories above a pull-to-refresh list of the articles in
 * the selected category. The category request runs first; its answer selects category 0 and
 * requests that category's page 0. qj_bc_id and qj_position remember the category whose list last
 * returned items, and refresh and load-more reuse them together with the shared page counter. A
 * page-0 answer replaces the list adapter and a later page is appended. Tapping an article opens
 * WebActivity with its url and its category's title.
 */
package com.zensadex.masterdisease.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.adapter.MyBookAdapter;
import com.zensadex.masterdisease.adapter.NavigationAdapter;
import com.zensadex.masterdisease.entity.Bookentity;
import com.zensadex.masterdisease.entity.BooksCategoryentity;
import com.zensadex.masterdisease.net.VolleyAquire;
import com.zensadex.masterdisease.util.RLog;
import com.zensadex.masterdisease.util.ToastUtil;

import java.util.List;

import org.json.JSONObject;

/**
 * 医学资讯
 * 
 * */
public class DoctorNewsActivity extends BaseActivity {
	private RecyclerView navigation_recyclerView;
	private NavigationAdapter navigationadapter;
	private LinearLayoutManager layoutManager;  
	private int width;
	private ListView book_list;
	private MyBookAdapter adapterbook;
	private XRefreshView mXRefreshView;
	private int scroll=0;
	private List<BooksCategoryentity> datalist;
	private List<Bookentity> bookdatalist;
	/**
	 * The response handler reads this field when the answer arrives, not the page that was sent.
	 * Its value at that moment decides whether the result replaces the list (0) or is appended
	 * (above 0).
	 */
	private int page=0;
	/**
	 * Empty until some category's list first returns items, so a refresh before that sends an
	 * empty bc_id.
	 */
	private String qj_bc_id="";
	/**
	 * Index into datalist of the remembered category, used to look up the title passed to
	 * WebActivity.
	 */
	private int qj_position;
	/**
	 * Static, so the header's last-refresh time carries over to a new instance of this activity.
	 */
	public static long lastRefreshTime;
	private int offX;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_doctor_news);
		setCustomTitle("医学资讯");
		init();
		back();
	}
	
	private void init() {
		//获取屏幕宽度
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		width = wm.getDefaultDisplay().getWidth();
        mXRefreshView = (XRefreshView) findViewById(R.id.custom_view);
        refreshView();
		navigation_recyclerView=(RecyclerView) findViewById(R.id.navigation_recyclerView);
		book_list=(ListView) findViewById(R.id.book_list);
		layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL); 
		navigation_recyclerView.setLayoutManager(layoutManager);
		// The progress dialog is assigned right after sending. Volley delivers the answer later on
		// the main thread, so the response handler finds it set and dismisses it.
		requestBooksCategory("0","10");
		loadingDialog=showProgress(DoctorNewsActivity.this);
		LinearLayoutManager manager=new LinearLayoutManager(this);
		manager.setOrientation(LinearLayoutManager.VERTICAL);

	}

	private void refreshView() {
		mXRefreshView.setPullRefreshEnable(true);
		mXRefreshView.setPullLoadEnable(true);
		mXRefreshView.restoreLastRefreshTime(lastRefreshTime);
		mXRefreshView.setAutoRefresh(false);

		mXRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
			@Override
			public void onRefresh() {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						// Set to 0 before sending so that the answer takes the replace branch and
						// stops the refresh header.
						page=0;
						RequestBooksBookslist(qj_bc_id, page+"", "10", "", qj_position);
						lastRefreshTime = mXRefreshView.getLastRefreshTime();
					}
				}, 1000);
			}
			@Override
			public void onLoadMore(boolean isSlience) {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						// Raised before sending so that the answer takes the append branch; on
						// failure the error listener lowers it again.
						page=page+1;
						RequestBooksBookslist(qj_bc_id, page+"", "10", "", qj_position);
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

	/**
	 * 图书分类列表
	 * 
	 * */
	private void requestBooksCategory(String page,String number) {
		VolleyAquire.requestBooksCategory(page, number, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject Category) {
				RLog.i("资讯分类", Category.toString());
				if (Category.optString("code").equals("1000")) {
					datalist =new Gson().fromJson(Category.optString("data"), new TypeToken<List<BooksCategoryentity>>(){}.getType());
					if(datalist!=null&&datalist.size()>0){
						navigationadapter =new NavigationAdapter(DoctorNewsActivity.this, datalist);
						navigation_recyclerView.setAdapter(navigationadapter);
				        // Loads the first category at page "0" with position 0, then marks
				        // position 0 in NavigationAdapter's static map keyed by position.
				        RequestBooksBookslist(datalist.get(0).getBc_id(), "0", "10","",0);
						NavigationAdapter.getIsSelected().put(0, true);
						navigationadapter.notifyDataSetChanged();
						navigationadapter.setOnItemClickListener(new NavigationAdapter.OnRecyclerViewItemClickListener() {
							@Override
							public void onItemClick(View view, int position,BooksCategoryentity entity) {
								// Calls NavigationAdapter.init() before marking the tapped
								// position in the static selection map.
								NavigationAdapter.init();
								NavigationAdapter.getIsSelected().put(position, true);
								navigationadapter.notifyDataSetChanged();
								BooksCategoryentity citys=(BooksCategoryentity) navigationadapter.getItem(position);
								// Resetting the shared counter first means the page+"" on the next
								// line sends "0" and the answer replaces the list.
								DoctorNewsActivity.this.page=0;
								RequestBooksBookslist(citys.getBc_id(), page+"", "10","",position);
								if(bookdatalist!=null){
									bookdatalist.clear();
								}
								loadingDialog=showProgress(DoctorNewsActivity.this);
							}
						});
					}else if(datalist==null||datalist.size()==0){
						ToastUtil.showShort(DoctorNewsActivity.this, getString(R.string.no_data));
					}
				}
				
				// Runs for every answer, whatever its code. The error listener below does not
				// dismiss the dialog.
				if(loadingDialog != null){
					loadingDialog.dismiss();
					loadingDialog = null;
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				onErrrorConnect(DoctorNewsActivity.this);
			}
		});
	}
	
	/**
	 * 图书列表
	 * 
	 * */
	private void RequestBooksBookslist(String bc_id,String page,String number,String search,int pos) {
		VolleyAquire.requestBooksBookslist(bc_id, page, number, search, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject book) {
				RLog.i("图书列表", book.toString());
				if (book.optString("code").equals("1000")) {
					if(DoctorNewsActivity.this.page==0){
						bookdatalist =new Gson().fromJson(book.optString("data"), new TypeToken<List<Bookentity>>(){}.getType());
						if(bookdatalist!=null&&bookdatalist.size()>0){
							// The remembered category changes only when a list comes back
							// non-empty. For example, tapping a category with no articles shows a
							// toast, and later refreshes still use the earlier category.
							qj_bc_id=bc_id;
							qj_position=pos;
							adapterbook=new MyBookAdapter(DoctorNewsActivity.this, bookdatalist);
							book_list.setAdapter(adapterbook);
							adapterbook.notifyDataSetChanged();
						}else if(bookdatalist==null||bookdatalist.size()==0){
							ToastUtil.showShort(DoctorNewsActivity.this, getString(R.string.no_data));
						}
						// Stops the header for page-0 answers from both the initial load and a
						// pull-down refresh.
						mXRefreshView.stopRefresh();
					}else if(DoctorNewsActivity.this.page>0){
						bookdatalist =new Gson().fromJson(book.optString("data"), new TypeToken<List<Bookentity>>(){}.getType());
						if(bookdatalist!=null&&bookdatalist.size()>0){
							qj_bc_id=bc_id;
							qj_position=pos;
							// Appends to the adapter from an earlier page-0 response, or creates
							// it if none has been created yet.
							if(adapterbook==null){
								adapterbook=new MyBookAdapter(DoctorNewsActivity.this, bookdatalist);
								book_list.setAdapter(adapterbook);
							}else{
								adapterbook.addList(bookdatalist);
							}
						}else if(bookdatalist==null||bookdatalist.size()==0){
							// An empty later page shows the all-data toast. The page counter is
							// not rolled back here, so the next pull-up asks for the page after
							// it.
							ToastUtil.showShort(DoctorNewsActivity.this, getString(R.string.all_data));
						}
						mXRefreshView.stopLoadMore();
					}
				
					// The listener is set again on each "1000" answer, so it captures the pos of
					// the most recent response.
					book_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							Bookentity entity=(Bookentity) adapterbook.getItem(position);
							Intent intent=new Intent();
							intent.setClass(DoctorNewsActivity.this, WebActivity.class);
							intent.putExtra("url", entity.getUrl());
							// The title comes from the category at pos in the category list, not
							// from the article itself.
							intent.putExtra("customTitle", datalist==null?"":datalist.get(pos).getTitle());
							startActivity(intent);
						}
					});
					
				}
				
				if(loadingDialog != null){
					loadingDialog.dismiss();
					loadingDialog = null;
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				onErrrorConnect(DoctorNewsActivity.this);
				// On failure, only the header or footer that was started is stopped. A failed
				// load-more lowers the page so that the next pull-up retries the same page.
				if(DoctorNewsActivity.this.page==0){
					mXRefreshView.stopRefresh();
				}else{
					mXRefreshView.stopLoadMore();
					DoctorNewsActivity.this.page--;
				}
			}
		});
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	};
	
}
