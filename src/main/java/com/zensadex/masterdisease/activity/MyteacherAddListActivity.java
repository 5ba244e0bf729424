/*
 * Shows one pick list chosen by the "biaoshi" extra and hands the picked entry back to the caller
 * through setResult. onCreate maps the extra to a type, level and city_id, requestBasicBasicdata
 * fetches the list and installs a fresh adapter, and the item listener either returns the tapped
 * entry or, for some region entries, asks for another list. The fields level, stats, data and
 * city_id are shared between the tap listener and the reply handler, so each tap acts on what the
 * last reply stored.
 */
package com.zensadex.masterdisease.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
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
 * @info  :选择科室 ，选择地区，选择单位，选择职称
 *
 */
public class MyteacherAddListActivity extends BaseActivity {
	private ImageView navigation_btn_back;
	private ListView lv_xuanze;
	public MyteacherAddListAdapter adapter;
	public List<MyteacheraddlistEntity> mDataList;
	/**
	 * Inner "data" object of the last region reply. Only region replies (biaoshi "2") set it, and
	 * a drill-down tap reads its "level".
	 */
	private JSONObject data;
	/**
	 * Value of the "biaoshi" extra. onCreate, the tap listener and the reply handler all branch on
	 * it with equals, so it must be present.
	 */
	private String panduan;
	private String panduan1;
	/**
	 * Request parameters. onCreate seeds them for each list kind, and a region tap overwrites them
	 * before asking for the next level.
	 */
	private String city_id="";
	private String level="";
	private String city_name="";
	private String type;
	private List<MyteacheraddlistEntity> datalist;
	/**
	 * Taken from a region reply's "stats". A value of "1" makes a tap on a nameless entry return
	 * that entry instead of loading another level.
	 */
	private String stats;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myteacheraddlist);
		navigation_btn_back=(ImageView) findViewById(R.id.navigation_btn_back);
		navigation_btn_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		lv_xuanze=(ListView) findViewById(R.id.lv_xuanze);
		Intent intent=getIntent();
		panduan=intent.getStringExtra("biaoshi");//1科室，2地区，3单位，4职称
		panduan1=intent.getStringExtra("city_id");//选择单位时所在地区的id
		// Each branch picks the triple (type, level, city_id). Departments ask for ("1","0","0"),
		// regions for ("3","1","0") and titles for ("2","0",""). Units ask for ("4","4",id) when a
		// region id came in, else ("4","0","0").
		if(panduan.equals("1")){//科室
			setCustomTitle("选择科室");
			level="0";
			city_id="0";
			type="1";
			requestBasicBasicdata(type, level,city_id);
		}else if(panduan.equals("2")){//地区
			setCustomTitle("选择地区");
			type="3";
			level="1";
			city_id="0";
			requestBasicBasicdata(type, level,city_id);
		}else if(panduan.equals("4")){//职称
			setCustomTitle("选择职称");
			type="2";
			level="0";
			city_id="";
			requestBasicBasicdata(type, level,city_id);
		}else if(panduan.equals("3")){//单位
			setCustomTitle("选择单位");
			if(!panduan1.equals("")){
				type="4";
				city_id=panduan1;
				level="4";
				requestBasicBasicdata(type, level, city_id);
			}else{
				type="4";
				city_id="0";
				level="0";
				requestBasicBasicdata(type, level, city_id);
			}	
		}
		lv_xuanze.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				final Intent intent = new Intent();
				// Entries that carry a name are returned as "xinxi" plus the id extra matching the
				// list kind. Entries without a name take the else branch and are handled by their
				// city_id and city_name.
				if(adapter.getItem(position).getName()!=null){
					intent.putExtra("xinxi",adapter.getItem(position).getName());//选择的科室，单位，职称的name
					if (panduan.equals("1")) {//科室
						intent.putExtra("ks_id",adapter.getItem(position).getKs_id());//选择的科室id
					} else if(panduan.equals("3")){//单位
						intent.putExtra("dw_id",adapter.getItem(position).getDw_id());//选择的单位id
					}else if(panduan.equals("4")){//职称
						intent.putExtra("zc_id",adapter.getItem(position).getZc_id());//选择的职称id
					}
					setResult(RESULT_OK, intent);
					finish();
				}else{
					// When the last region reply had stats "1", the tapped region's name and id
					// are returned at once.
					if(stats.equals("1")){
						RLog.i(".,.,.,.,.,.,", adapter.getItem(position).getCity_name());
						RLog.i(".,.,.,.,.,.,", adapter.getItem(position).getCity_id());
						intent.putExtra("xinxi",adapter.getItem(position).getCity_name());//选择的地区名称
						intent.putExtra("city_id",adapter.getItem(position).getCity_id());//选择的地区id
						setResult(RESULT_OK, intent);
						finish();
					}else{
						// Otherwise a tap below level "4" drills down: the next request uses the
						// reply's level and the tapped city_id, and its reply replaces the
						// adapter. At level "4" the tapped region is returned.
						if (!level.equals("4")) {
							RLog.i(".,.,.,.,.,.,", "<><><><><><"+adapter.getItem(position).getCity_id());						
							// A tapped entry without a city_id does nothing, and the list stays as
							// it is.
							if(adapter.getItem(position).getCity_id()!=null){
								adapter.getItem(position).getCity_id();
								level = data.optString("level");
								city_id = adapter.getItem(position).getCity_id();
								city_name = adapter.getItem(position).getCity_name();
								RLog.i(".,.,.,.,.,.,", "bbb"+adapter.getItem(position).getCity_id());
								requestBasicBasicdata(type,level,city_id);
							}
						}else if (level.equals("4")) {
							intent.putExtra("xinxi",adapter.getItem(position).getCity_name());//选择的地区名称
							intent.putExtra("city_id",adapter.getItem(position).getCity_id());//选择的地区id
							setResult(RESULT_OK, intent);
							finish();
						}
					}
				}
			}
		});
	}
	/**
	 * Sends type and level1 together with the city_id field, which callers assign before each
	 * call. Only code "1000" is handled; any other code leaves the current list shown.
	 */
	private void requestBasicBasicdata(String type,String level1,String city_id1) {	
		VolleyAquire.requestBasicBasicdata(type,level1,city_id, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject js) {
				RLog.i(".,.,.,.,.,.,", js.toString());
				if (js.optString("code").equals("1000")) {
					// Region replies nest the list one level deeper, under data.data, next to
					// level and stats, and they use adapter mode "2". Other kinds return a flat
					// list under data and use mode "1".
					if (panduan.equals("2")) {
						data = js.optJSONObject("data");
						RLog.i(".,.,.,.,.,.,", "aaa"+js.optJSONObject("data"));
						RLog.i(".,.,.asd,.,.,.,",data.optString("data"));
						level = data.optString("level");
						stats = data.optString("stats");
						RLog.i(".,.,.asd,.,.,.,",level);
						datalist=new Gson().fromJson(data.optString("data"), new TypeToken<List<MyteacheraddlistEntity>>() {
						}.getType());
						adapter = new MyteacherAddListAdapter(MyteacherAddListActivity.this, datalist,"2");
						lv_xuanze.setAdapter(adapter);
					}else{
						datalist=new Gson().fromJson(js.optString("data"), new TypeToken<List<MyteacheraddlistEntity>>() {
						}.getType());
						if (stats!=null) {
							stats = data.optString("stats");
						}
						adapter = new MyteacherAddListAdapter(MyteacherAddListActivity.this, datalist,"1");
						lv_xuanze.setAdapter(adapter);
					}
					// Replies other than region replies clear level. Region replies keep the level
					// they carry, so later taps compare against it.
					if (!panduan.equals("2")) {
						level="";
					}
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
				// A network failure leaves the list unchanged and hands off to onErrrorConnect.
				onErrrorConnect(MyteacherAddListActivity.this);
			}
		});
	}
}
