/*
 * Shows a picker list for one of four categories and returns the tapped row to the calling screen
 * through setResult, with the category chosen by the "biaoshi" extra. onCreate maps that mode to a
 * request type, level and city id, then calls requestBasicBasicdata. That method's Volley callback
 * parses the JSON into entities and installs a new adapter. The click listener either finishes
 * with the row's name and id, or, for a row with no name that has a city id, requests the next
 * level down and refills the same list. The fields level and city_id track the current drill-down
 * step and are shared between the click handler and the response callback.
 */
package com.zensadex.masterdisease.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.adapter.MyteacherAddListAdapter;
import com.zensadex.masterdisease.entity.MyteacheraddlistEntity;
import com.zensadex.masterdisease.net.VolleyAquire;
import com.zensadex.masterdisease.util.RLog;

import java.util.List;

import org.json.JSONObject;

/**
 * 简介:选择科室，选择地区，选择单位，选择职称列表
 *
 */
public class AskdiseaseAddListActivity extends BaseActivity{

	private ListView lv_xuanze;
	/**
	 * Mode string from the "biaoshi" extra: "1" department, "2" region, "3" unit, "4" title; every
	 * later branch tests it.
	 */
	private String panduan;							//区分4类界面
	public MyteacherAddListAdapter adapter;
	public List<MyteacheraddlistEntity> mDataList;
	/**
	 * Together with level, this is replaced on each drill-down step in the click handler.
	 */
	private String city_id ="";									//传入当前分页的ID
	private String level ="";										//传入当前分页的级别
	private List<MyteacheraddlistEntity> datalist;
	/**
	 * Inner "data" object of the last region-mode response; the click handler reads its "level"
	 * when stepping down.
	 */
	private JSONObject data;
	private String type;									//区分地址，科室，职务前缀id的命名
	/**
	 * Raw "city_id" extra; in unit mode a non-empty value starts the query at that city with level
	 * "4".
	 */
	private String panduan1;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myteacheraddlist);
		lv_xuanze = (ListView) findViewById(R.id.lv_xuanze);
		
		Intent intent = getIntent();
		panduan = intent.getStringExtra("biaoshi");				//获KEY
		panduan1 = intent.getStringExtra("city_id");				//获KEY
		
		// The intent must carry "biaoshi", and for mode "3" also "city_id", because equals is
		// called on the received value. Any value other than the four listed sets no title and
		// sends no request.
		if(panduan.equals("1")){
			setCustomTitle("选择科室");
			level = "0";
			city_id ="0";
			type="1";
			requestBasicBasicdata(type,level,city_id);
			
		}else if(panduan.equals("2")){
			setCustomTitle("选择地区");
			type="3";
			level = "1";
			city_id ="0";
			requestBasicBasicdata(type,level,city_id);
		}else if(panduan.equals("4")){
			setCustomTitle("选择职称");
			type="2";
			level = "0";
			city_id="";
			requestBasicBasicdata(type,level,city_id);
		}else if(panduan.equals("3")){
			setCustomTitle("选择单位");
			if(!panduan1.equals("")){
				type="4";
				city_id=panduan1;
				level="4";
			}else{
				type="4";
				city_id="0";
				level="0";
			}
			RLog.i(".,.,.,.,.,.,", "级别"+level);				//获取当前级别
			RLog.i(".,.,.,.,.,.,", "城市"+city_id);				//获取当前城市
			requestBasicBasicdata(type, level, city_id);
		}
		//		点击请求数据查询下一页
		lv_xuanze.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				
				// A row with a name is a final choice: the name goes back as "xinxi" with the id
				// key that matches the mode, and region mode adds no id here.
				if(((MyteacheraddlistEntity) adapter.getItem(position)).getName() != null){
					intent.putExtra("xinxi",((MyteacheraddlistEntity) adapter.getItem(position)).getName());
					
					if(panduan.equals("1")){
//						携带科室ID
						intent.putExtra("ks_id",((MyteacheraddlistEntity) adapter.getItem(position)).getKs_id());
					}else if(panduan.equals("3")){
//					携带单位编号
						intent.putExtra("dw_id",((MyteacheraddlistEntity) adapter.getItem(position)).getDw_id());
					}else if(panduan.equals("4")){
//						携带职称编号
						intent.putExtra("zc_id",((MyteacheraddlistEntity) adapter.getItem(position)).getZc_id());
					}
					setResult(RESULT_OK, intent);
					finish();
				}
				else if(city_id.equals("") && !level.equals("4")){
					RLog.i(".,.,.,.,.,.,",((MyteacheraddlistEntity) adapter.getItem(position)).getCity_name());
					RLog.i(".,.,.,.,.,.,",((MyteacheraddlistEntity) adapter.getItem(position)).getCity_id());
					intent.putExtra("xinxi",((MyteacheraddlistEntity) adapter.getItem(position)).getCity_name());
						intent.putExtra("city_id",((MyteacheraddlistEntity) adapter.getItem(position)).getCity_id());
					setResult(RESULT_OK, intent);
					finish();
				}else if(!level.equals("4")){
					if(((MyteacheraddlistEntity) adapter.getItem(position)).getCity_id() != null){
						((MyteacheraddlistEntity) adapter.getItem(position)).getCity_id();
						level=data.optString("level");
						city_id=((MyteacheraddlistEntity) adapter.getItem(position)).getCity_id();
						RLog.i(".,.,.,.,.,.,","aaa"+((MyteacheraddlistEntity) adapter.getItem(position)).getCity_id());
						requestBasicBasicdata(type,level,city_id);
					}
				}else if(level.equals("4")){
					intent.putExtra("xinxi",((MyteacheraddlistEntity) adapter.getItem(position)).getCity_name());
					intent.putExtra("city_id",((MyteacheraddlistEntity) adapter.getItem(position)).getCity_id());
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});
	}
	
	/**
	 * 联网请求城市等级
	 */
//	type分类  level级别  city_id当前城市id
	private void requestBasicBasicdata(String type,final String requestLevel,final String requestCityId){
		VolleyAquire.requestBasicBasicdata(type, requestLevel,city_id, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject js) {
				RLog.i(".,.,.,.,.,.,", js.toString());
				// Only code "1000" changes the list. Any other code leaves the previous adapter in
				// place, and a network error goes to onErrrorConnect.
				if(js.optString("code").equals("1000")){
					// Region responses nest the list inside data.data next to a level value that
					// replaces the field, and use adapter mode "2". Other modes read the list
					// straight from data and use mode "1".
					if(panduan.equals("2")){
						data = js.optJSONObject("data");
						level = data.optString("level");
						datalist = new Gson().fromJson(data.optString("data"),
							new TypeToken<List<MyteacheraddlistEntity>>(){}.getType());
						adapter = new MyteacherAddListAdapter(AskdiseaseAddListActivity.this, datalist,"2");
						lv_xuanze.setAdapter(adapter);
					}else{
						datalist = new Gson().fromJson(js.optString("data"),
							new TypeToken<List<MyteacheraddlistEntity>>(){}.getType());
						adapter = new MyteacherAddListAdapter(AskdiseaseAddListActivity.this, datalist,"1");
						lv_xuanze.setAdapter(adapter);
					}
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				onErrrorConnect(AskdiseaseAddListActivity.this);
			}
		});
	}
	
}
