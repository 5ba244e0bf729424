/*
 * Builds the home screen: it reads the display width, inflates the layout, sizes the carousel to
 * half that width, and wires ten tile images to one click handler that opens a screen for each
 * tile. Each onStart fetches the carousel entries and a record for the tenth tile through
 * VolleyAquire. Replies whose code is "1000" fill the carousel or update the tile and its row, and
 * network failures go to onErrrorConnect. onPause stops the carousel, and it is started again by
 * the carousel reply that the next onStart requests. onCreate must store screenWidth before
 * onCreateView reads it.
 */
package com.zensadex.masterdisease.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.activity.AskdiseaseAddActivity;
import com.zensadex.masterdisease.activity.CostWenjuanActivity;
import com.zensadex.masterdisease.activity.DiseaseToolActivity;
import com.zensadex.masterdisease.activity.DoctorNewsActivity;
import com.zensadex.masterdisease.activity.KeTangActivity;
import com.zensadex.masterdisease.activity.MarketActivity;
import com.zensadex.masterdisease.activity.MyteacherAddActivity;
import com.zensadex.masterdisease.activity.StudyingardenActivity;
import com.zensadex.masterdisease.activity.TrainingActivity;
import com.zensadex.masterdisease.activity.YishengHushiActivity;
import com.zensadex.masterdisease.entity.MerchantHotInfo;
import com.zensadex.masterdisease.net.VolleyAquire;
import com.zensadex.masterdisease.util.RLog;
import com.zensadex.masterdisease.view.SlideShowView;

import java.util.List;

import org.json.JSONObject;

/**
 * 首页
 */
public class HomePageFragment extends BaseFragment  implements View.OnClickListener
{
	private SlideShowView ssv;  //轮播对象
	/**
	 * Replaced by each successful carousel reply; it is handed to the carousel only when it holds
	 * at least one entry.
	 */
	private List<MerchantHotInfo> hotList;  //首页轮播数据
	private ImageView backView;
	/**
	 * Used only when loading the tenth tile's picture; RGB_565 stores no alpha and uses two bytes
	 * per pixel, half the memory of ARGB_8888.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true). //设置下载的图片是否缓存在内存中
			resetViewBeforeLoading(false).
			bitmapConfig(Bitmap.Config.RGB_565). //设置图片的解码类型
			imageScaleType(ImageScaleType.IN_SAMPLE_INT).
			build();
	private ImageView itemImage10;
	private LinearLayout yishenghushi;
	/**
	 * Display width in pixels, set in onCreate and used to size the carousel.
	 */
	private int screenWidth;
	private LayoutInflater inflater;
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onCreate runs before onCreateView, so the width is ready when the carousel height is set
		// from it.
		WindowManager wm= (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
		screenWidth=wm.getDefaultDisplay().getWidth();
		RLog.i("手机屏幕宽度",screenWidth+"");
	}
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.inflater=inflater;
		View view		= inflater.inflate(R.layout.fragment_homepage, container, false);
		setCustomTitle(view, "掌上全医");
		yishenghushi=(LinearLayout)view.findViewById(R.id.yishenghushi);
		ssv 			= (SlideShowView) view.findViewById(R.id.slideShowView1);
		view.findViewById(R.id.itemImage1).setOnClickListener(this);
		view.findViewById(R.id.itemImage2).setOnClickListener(this);
		view.findViewById(R.id.itemImage3).setOnClickListener(this);
		view.findViewById(R.id.itemImage4).setOnClickListener(this);
		view.findViewById(R.id.itemImage5).setOnClickListener(this);
		view.findViewById(R.id.itemImage6).setOnClickListener(this);
		view.findViewById(R.id.itemImage7).setOnClickListener(this);
		view.findViewById(R.id.itemImage8).setOnClickListener(this);
		view.findViewById(R.id.itemImage9).setOnClickListener(this);
		itemImage10=(ImageView)view.findViewById(R.id.itemImage10);
		itemImage10.setOnClickListener(this);
		// The cast requires the carousel's parent to be a LinearLayout; any other parent throws
		// ClassCastException here.
		LinearLayout.LayoutParams linearParams1 = (LinearLayout.LayoutParams) ssv.getLayoutParams();
		// Height is half the screen width, truncated: a 1080 px screen gives 540, and a 1081 px
		// screen gives 540.5, cut to 540.
		linearParams1.height = (int) (screenWidth*0.5);
		ssv.setLayoutParams(linearParams1);
		backView	= (ImageView) view.findViewById(R.id.navigation_btn_back);
		// The shared title bar's back button is hidden on this screen.
		backView.setVisibility(View.GONE);
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		RLog.w("onStart");
		// Both requests go out on every start, so coming back to this screen refetches the data
		// and rebuilds the carousel.
		requestCarousel();
		requestHomePicture();
	}

	@Override
	public void onPause() {
		super.onPause();
		RLog.w("onPause");
		// Only the carousel is paused here; it moves again once a later onStart's carousel reply
		// calls startanimation.
		ssv.stopPlay();
	}

	@Override
	public void onResume() {
		super.onResume();
		RLog.w("onResume");
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		RLog.w("onDestroyView");
	}

	@Override
	public void onStop() {
		super.onStop();
		RLog.w("onStop");
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		RLog.w("onAttach");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		RLog.w("onDestroy");
	}

	/**
	 * 首页轮播图接口
	 */
	private void requestCarousel() {
		VolleyAquire.requestCarousel(
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject js) {
						RLog.i("首页轮播图", js.toString());
						String code = js.optString("code");
						// "1000" is the only code handled; any other code leaves the carousel as
						// it was, without a message.
						if (code.equals("1000")) {
							hotList = new Gson().fromJson(
									js.optString("data"),
									new TypeToken<List<MerchantHotInfo>>() {
									}.getType());

							// A null or empty list also leaves the carousel untouched, because the
							// empty branch does nothing.
							if (hotList != null && hotList.size() > 0) {
								ssv.startanimation(getActivity(), hotList, true);
							} else if (hotList != null && hotList.size() == 0) {
							}

						}
					}
				},
				new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError volleyError) {
						// Both requests send network failures to the same handler, with the
						// hosting activity.
						onErrrorConnect(getActivity());
					}
				});
	}

	@Override
	protected void lazyLoad() {
	}

	@Override
	public void onClick(View v) {
		// Each of the ten tiles wired in onCreateView maps to exactly one activity; any other view
		// id falls through and does nothing.
		switch (v.getId()){
			case R.id.itemImage1:
				startActivity(new Intent(getActivity(),KeTangActivity.class));//课堂
				break;
			case R.id.itemImage4:
				startActivity(new Intent(getActivity(),TrainingActivity.class));//基层大练兵模块
				break;
			case R.id.itemImage6:
				startActivity(new Intent(getActivity(),StudyingardenActivity.class)); //学医园
				break;
			case R.id.itemImage9:
				startActivity(new Intent(getActivity(),DoctorNewsActivity.class));
				break;
			case R.id.itemImage8:
				startActivity(new Intent(getActivity(),MarketActivity.class));
				break;
			case R.id.itemImage5:
				startActivity(new Intent(getActivity(),CostWenjuanActivity.class));
				break;
			case R.id.itemImage10:
				startActivity(new Intent(getActivity(),YishengHushiActivity.class));
				break;
			case R.id.itemImage3:
				startActivity(new Intent(getActivity(),AskdiseaseAddActivity.class)); //问诊
				break;
			case R.id.itemImage2:
				startActivity(new Intent(getActivity(),MyteacherAddActivity.class));
				break;
			case R.id.itemImage7:
				startActivity(new Intent(getActivity(),DiseaseToolActivity.class));
				break;
		}
	}

	/**
	 * 首页图片信息接口
	 */
	private void requestHomePicture() {
		VolleyAquire.requestHomePicture(
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject js) {
						RLog.i("首页图片(基层大练兵)", js.toString());
						String code = js.optString("code");
						if (code.equals("1000")) {
							// A missing or non-object "data" gives null and skips the update, so
							// the row and tile keep their current state.
							JSONObject jsonObject=js.optJSONObject("data");
							if(jsonObject!=null){
								String img=jsonObject.optString("img");
								String status=jsonObject.optString("status");
								// Only status "1" shows the row. Any other value, including a
								// missing one, makes it INVISIBLE, which still keeps its space in
								// the layout.
								if(status.equals("1"))
									yishenghushi.setVisibility(View.VISIBLE);
								else
									yishenghushi.setVisibility(View.INVISIBLE);
								// The picture is loaded into the tenth tile only for a non-empty
								// URL; otherwise the tile keeps what it already shows.
								if(img!=null&&!img.equals(""))
									ImageLoader.getInstance().displayImage(img, itemImage10, options);
							}
						}
					}
				},
				new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError volleyError) {
						onErrrorConnect(getActivity());
					}
				});
	}
}
