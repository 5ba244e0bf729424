/*
 * Lists trainings page by page in a ListView wrapped in an XRefreshView. onCreateView requests
 * page "0" with an empty title, shows a progress dialog and configures the refresh view, with
 * pull-to-refresh and load-more both disabled. The first successful response re-enables them.
 * Pull-to-refresh resets the page counter and reloads page 0 into a new adapter, while load-more
 * increments the counter and appends results to the current adapter. Load-more is turned on only
 * after a non-empty first page, which is how the adapter exists before requestLoadMoreAllTraining
 * runs. The page counter, adapter and loadingDialog are shared between the callbacks, and
 * lastRefreshTime is static, so it is shared across instances.
 */
package com.zensadex.masterdisease.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.activity.TrainingDetailsActivity;
import com.zensadex.masterdisease.adapter.AllTrainingAdapter;
import com.zensadex.masterdisease.entity.MyTrainingentity;
import com.zensadex.masterdisease.net.VolleyAquire;
import com.zensadex.masterdisease.util.RLog;
import com.zensadex.masterdisease.util.ToastUtil;

import java.util.List;

import org.json.JSONObject;

public class TrainingalltheinformationFragment extends BaseFragment
{

	private static final int SIGN_IN_SUCCEED = 1234;
	private ListView lv_all;
	private List<MyTrainingentity> datalist;
	private List<MyTrainingentity> datalist2;
	private AllTrainingAdapter adapter;
	private XRefreshView mXRefreshView;
	private String type = "0";
	/**
	 * Index of the last page requested, starting at 0; page 0 is always loaded through
	 * RequestAllTrainingList.
	 */
	private int page = 0;	//当前页码
	public static long lastRefreshTime;//存一个最近刷新的时间

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_guifanzhenliao,
				container, false);
		lv_all= (ListView) view.findViewById(R.id.lv_all);

		mXRefreshView = (XRefreshView) view.findViewById(R.id.custom_view);


		// Volley delivers the response later on the main thread, so loadingDialog is assigned
		// before the callback that dismisses it can run.
		RequestAllTrainingList("0","");
		loadingDialog = showProgress(getActivity());
		initRrefreshView();
		return view;
	}

	private void initRrefreshView() {
		// Both gestures stay off until the first response arrives; its handler turns
		// pull-to-refresh back on and turns load-more on only when data came back.
		mXRefreshView.setPullRefreshEnable(false);
		mXRefreshView.setPullLoadEnable(false);
		mXRefreshView.restoreLastRefreshTime(lastRefreshTime);
		mXRefreshView.setAutoRefresh(false);//设置是否开自动刷新下拉刷新

		mXRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
			@Override
			public void  onRefresh()
			{
				// The one-second delay keeps the refresh header visible before the reload starts.
				new Handler().postDelayed(new Runnable()
				{
					@Override
					public void run()
					{

						// Reset so the next load-more asks for page 1 again.
						page=0;
						RequestAllTrainingList("0","");
						//记录刷新的时间
						lastRefreshTime=mXRefreshView.getLastRefreshTime();

					}
				}, 1000);
			}
			@Override
			public void onLoadMore(boolean isSlience)
			{

				new Handler().postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						// After page 0, the first load-more asks for "1", the next for "2", and so
						// on.
						page++;
						requestLoadMoreAllTraining(""+page);


					}

				}, 1000);
			}
			@Override
			public void onRelease(float direction) 		 {   super.onRelease(direction);		}
			@Override
			public void onHeaderMove(double headerMovePercent, int offsetY) {  super.onHeaderMove(headerMovePercent, offsetY);   }

		});
		//item的点击

		lv_all.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
			{

				Intent intent = new Intent();
				intent.setClass(getActivity(),TrainingDetailsActivity.class);
				// The position indexes the adapter's current list, which includes appended pages,
				// and the training id is passed to the details screen.
				intent.putExtra("xc_id", ((MyTrainingentity) adapter.getItem(i)).getXc_id());
				intent.putExtra("from", "AllTrainingActivity");
				startActivity(intent);

			}
		});

	}

	@Override
	protected void lazyLoad()
	{

	}
	/**
	 *   请求培训列表第一页数据
	 */
	private void RequestAllTrainingList(String page,String titlena)
	{
		// Used for the first page only; its result replaces any pages appended by load-more,
		// because a new adapter is built.
		VolleyAquire.requestMyTrainingScenetrain( page,  titlena,

				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject jsonObject) {
						RLog.i("培训列表", jsonObject.toString());
						if (jsonObject.optString("code").equals("1000"))
						{
							datalist=  new Gson().fromJson(jsonObject.optString("data"),new TypeToken<List<MyTrainingentity>>(){}.getType());
							if (datalist != null && datalist.size()>0)
							{
								adapter= new AllTrainingAdapter(getActivity(), datalist);
								lv_all.setAdapter(adapter);
								adapter.notifyDataSetChanged();

								mXRefreshView.setPullLoadEnable(true);
							}else
							{
								// Empty data clears the list and disables load-more, since there
								// is nothing to append to.
								lv_all.setAdapter(null);
								ToastUtil.showShort(getActivity(),"暂无数据");
								mXRefreshView.setPullLoadEnable(false);
							}
						}else {
							ToastUtil.showShort(getActivity(),jsonObject.optString("msg"));
							mXRefreshView.setPullLoadEnable(false);
						}
						// Runs for every success branch, so the refresh header is closed and
						// pull-to-refresh enabled whatever the code was.
						mXRefreshView.stopRefresh();//停止刷新
						mXRefreshView.setPullRefreshEnable(true);

						if (loadingDialog != null)
						{
							loadingDialog.dismiss();
							loadingDialog = null;
						}
					}
				}, new Response.ErrorListener()
				{
					@Override
					public void onErrorResponse(VolleyError volleyError)
					{
						// Stops the header and re-enables pull-to-refresh so the user can retry
						// the first page.
						onErrrorConnect(getActivity());
						mXRefreshView.stopRefresh();//停止刷新
						mXRefreshView.setPullRefreshEnable(true);
					}
				});
	}
	/**
	 * 加载更多数据请求
	 */
	private void requestLoadMoreAllTraining(final String page)
	{

		VolleyAquire.requestMyTrainingScenetrain(page,  "",
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject js) {

						RLog.i("培训列表第" + page + "页", js.toString());
						if (js.optString("code").equals("1000"))
						{
							datalist2=  new Gson().fromJson(js.optString("data"),new TypeToken<List<MyTrainingentity>>(){}.getType());
							if (datalist2 != null && datalist2.size()>0)
							{
								// Appends to the adapter built from page 0 rather than replacing
								// it.
								adapter.addList(datalist2);
								adapter.notifyDataSetChanged();
								//停止加载更多
								mXRefreshView.stopLoadMore();
								mXRefreshView.setPullLoadEnable(true);

							}else
							{
								// An empty page is taken as the end of the data; load-more is
								// disabled and the counter keeps its incremented value.
								ToastUtil.showShort(getActivity(),"已加载全部数据");
								//加载完数据设置为不加载状态，将加载更多隐藏
								mXRefreshView.stopLoadMore();
								mXRefreshView.setPullLoadEnable(false);
							}
						}else {
							ToastUtil.showShort(getActivity(),js.optString("msg"));
							mXRefreshView.stopLoadMore();
							mXRefreshView.setPullLoadEnable(false);
						}
						if (loadingDialog != null)
						{
							loadingDialog.dismiss();
							loadingDialog = null;
						}


					}
				}, new Response.ErrorListener()
				{
					@Override
					public void onErrorResponse(VolleyError volleyError)
					{
						mXRefreshView.stopLoadMore();//停止加载
						// The field is reached through TrainingalltheinformationFragment.this
						// because the parameter page hides it.
						onErrrorConnect(getActivity());
						// Step back so the retry requests the same page again.
						TrainingalltheinformationFragment.this.page--;
						// Load-more stays enabled so the same page can be requested again.
						mXRefreshView.setPullLoadEnable(true);

					}
				});
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// No request code changes the list or the page state; the SIGN_IN_SUCCEED branch only
		// calls getActivity().
		switch (requestCode)
		{
			case SIGN_IN_SUCCEED:
				getActivity();
				break;
			default:
				break;
		}
	}
}
