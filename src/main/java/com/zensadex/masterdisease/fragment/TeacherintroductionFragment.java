/*
 * Shows one teacher's profile, looked up by the "t_id" argument. onCreateView binds the text and
 * image views, reads the id, builds the image options and then calls requestTeacherDetail. Its
 * callback, when the server returns code "1000", copies fields from the "data" object into the
 * string fields. It writes them into the views behind Chinese labels, loads the photo through
 * ImageLoader, and parses the "zizhizhengshu" JSON string array into a grid adapter. The views and
 * options must be set before the request, because the asynchronous callback writes to them.
 */
package com.zensadex.masterdisease.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.adapter.TeacherintroductionAdapter;
import com.zensadex.masterdisease.entity.MyteacherEntity;
import com.zensadex.masterdisease.net.VolleyAquire;
import com.zensadex.masterdisease.util.RLog;
import com.zensadex.masterdisease.view.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class TeacherintroductionFragment extends Fragment
{
	private  MyGridView gridView;
	private TextView tv_name,tv_sex,tv_age,tv_school,tv_age_limit,tv_unit,tv_job,tv_office,tv_introduce,tv_money;
	private ImageView doctor_img1;
	private String t_id;
	/**
	 * Hold the raw strings from the last successful response; each is overwritten on every
	 * response with code "1000".
	 */
	private String Tv_name,Tv_sex,Tv_age,Tv_school,Tv_age_limit,Tv_unit,Tv_job,Tv_office,Tv_introduce,Tv_money;
	private String doctor_img;
	private TeacherintroductionAdapter adapter;
	private DisplayImageOptions options;// DisplayImageOptions是用于设置图片显示的类

	private String datas;
	private String gridview;
	ArrayList<String> zizhizhengshu;
	
	private List<HashMap<String, String>> headlist = null;
	List<MyteacherEntity> list = new ArrayList<MyteacherEntity>();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState)
	{
		View view=inflater.inflate(R.layout.activity_teachertroduceleft, container, false);

		tv_name = (TextView) view.findViewById(R.id.tv_name);
		tv_age = (TextView) view.findViewById(R.id.tv_age);
		tv_school = (TextView) view.findViewById(R.id.tv_school);
		tv_age_limit = (TextView) view.findViewById(R.id.tv_age_limit);
		tv_unit = (TextView) view.findViewById(R.id.tv_unit);
		tv_job = (TextView) view.findViewById(R.id.tv_job);
		tv_office = (TextView) view.findViewById(R.id.tv_office);
		tv_introduce = (TextView) view.findViewById(R.id.tv_introduce);
		tv_money = (TextView) view.findViewById(R.id.tv_money);
		doctor_img1 = (ImageView) view.findViewById(R.id.doctor_img);

		// The fragment must be created with arguments holding "t_id": getArguments() returns null
		// otherwise, and the call throws.
		t_id= getArguments().getString("t_id");
		RLog.i("好友", t_id);

		// With a resource id of 0, no placeholder drawable is shown while loading, on failure or
		// for an empty URI. The view is cleared before each load, and the image is cached in
		// memory and on disk.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(0) 	// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(0) 		// 在图片加载失败时显示的图片
				.showImageOnLoading(0)
				.cacheInMemory(true) 		// 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true) 		// 设置下载的图片是否缓存在SD卡
				.resetViewBeforeLoading(true)
				.build(); // 构建完成


		// Bound before the request is sent, since the response handler sets its adapter.
		gridView = (MyGridView) view.findViewById(R.id.gridView);


		requestTeacherDetail();
		return view;
	}

	private void requestTeacherDetail()
	{
		VolleyAquire.requestTeacherDetail(t_id,
				new Response.Listener<JSONObject>()
				{
					@Override
					public void onResponse(JSONObject js)
					{
						// optString returns "" for a missing code, so the comparison cannot throw;
						// any other code leaves the views as inflated.
						if (js.optString("code").equals("1000"))
						{
							JSONObject datas = js.optJSONObject("data");
							// optString gives "" for absent keys, so a missing field shows its
							// label with an empty value.
							Tv_name=datas.optString("name");

							Tv_age=datas.optString("age");
							Tv_school=datas.optString("degreetime");
							Tv_age_limit=	datas.optString("inthetime");
							Tv_unit=	datas.optString("workunits_name");
							
							Tv_job=	datas.optString("zhicheng_name");
							Tv_office=	datas.optString("department_name");
							Tv_introduce=	datas.optString("introduction");
					
							Tv_money=	datas.optString("teachyb");
							doctor_img=	datas.optString("imgurl");
							tv_name.setText("老师姓名："+Tv_name);
							tv_age.setText("老师年龄："+Tv_age);
							tv_school.setText("毕业院校："+Tv_school);
							tv_age_limit.setText("从医时间："+Tv_age_limit);
							tv_unit.setText("所属医院："+Tv_unit);
							
							tv_job.setText("医院职务："+Tv_job);
							tv_office.setText("所属科室："+Tv_office);
							// The introduction is shown without a label prefix, unlike the other
							// fields.
							tv_introduce.setText(Tv_introduce);
							tv_money.setText("带教金额："+Tv_money);
							ImageLoader.getInstance().displayImage(doctor_img,doctor_img1, options);

							// The field holds a JSON array encoded as a string:
							// "[\"a.jpg\",\"b.jpg\"]" becomes a two-element list. An absent key
							// yields "", which Gson turns into null, hence the null check below.
							zizhizhengshu = new Gson().fromJson(datas.optString("zizhizhengshu"),   new TypeToken<List<String>>() {}.getType());								
								RLog.i("师带教", zizhizhengshu + "");
							if (zizhizhengshu != null )
							{
								adapter = new TeacherintroductionAdapter(getActivity(), zizhizhengshu);
								gridView.setAdapter(adapter);
							}
						}
					}
				}, new Response.ErrorListener()
				{
					// Network failures are ignored; the views keep their layout defaults.
					@Override
					public void onErrorResponse(VolleyError volleyError)
					{

					}
				});
	}

}
