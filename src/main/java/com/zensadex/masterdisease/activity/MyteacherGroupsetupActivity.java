/*
 * Lists the members of one teaching group and lets the user open the add screen for that group.
 * init reads the group id and title from the launching intent, and onResume fetches the member
 * list for that id and installs a new adapter. The add button starts MyteacherAddActivity with the
 * same id, and because the fetch runs in every onResume, coming back from that screen reloads the
 * list.
 */
package com.zensadex.masterdisease.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.adapter.MyteacherGroupsetupAdapter;
import com.zensadex.masterdisease.entity.MyteacherGroupsetupEnity;
import com.zensadex.masterdisease.net.VolleyAquire;
import com.zensadex.masterdisease.util.RLog;

import java.util.List;

import org.json.JSONObject;

/**
 *@info :带教组管理
 */
public class MyteacherGroupsetupActivity extends BaseActivity implements View.OnClickListener  {
	private ListView lv_setup;
	private TextView apply_forteacher;
	private MyteacherGroupsetupAdapter adapter;
	private List<MyteacherGroupsetupEnity> datalist;
	/**
	 * Group id from the intent. Both the member request and the add screen use it, so it must be
	 * set in init before onResume runs.
	 */
	private String gr_id;
	private String title;
	private ImageView back;
	private TextView my_teacher;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myteachergroupsetup);
		init();
	}
	
	private void init() {
		
		lv_setup=(ListView) findViewById(R.id.lv_setup);
		apply_forteacher=(TextView) findViewById(R.id.apply_forteacher);
		back=(ImageView) findViewById(R.id.back);
		my_teacher = (TextView) findViewById(R.id.my_teacher);
		apply_forteacher.setText("继续添加");
		apply_forteacher.setOnClickListener(this);
		back.setOnClickListener(this);
		Intent intent1 = getIntent();
		gr_id = intent1.getStringExtra("gr_id");
		title = intent1.getStringExtra("title");
		my_teacher.setText(title);
	}
	/**
	 * Only a "1000" code replaces the adapter with a new one built from the reply. Other codes
	 * keep whatever list was shown.
	 */
	private void requestWodedaoshiGroup_member() {
		VolleyAquire.requestWodedaoshiGroup_member(gr_id, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject js) {
				RLog.i("师带教",js.toString());
				if (js.optString("code").equals("1000")) {
					datalist=new Gson().fromJson(js.optString("data"), new TypeToken<List<MyteacherGroupsetupEnity>>(){}.getType());
					adapter = new MyteacherGroupsetupAdapter(MyteacherGroupsetupActivity.this, datalist);
					lv_setup.setAdapter(adapter);
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
				// A failed fetch keeps the previous list and goes to onErrrorConnect.
				onErrrorConnect(MyteacherGroupsetupActivity.this);
			}
		});
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.apply_forteacher:
			// Passes biaoshi "1" and the current group id to the add screen.
			Intent intent=new Intent(this,MyteacherAddActivity.class);
			intent.putExtra("biaoshi", "1");
			intent.putExtra("gr_id", gr_id);
			startActivity(intent);
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onResume() {
		// Fetching here rather than in onCreate reloads the members on the first showing and on
		// every later return to this screen.
		requestWodedaoshiGroup_member();
		super.onResume();
	}
}
