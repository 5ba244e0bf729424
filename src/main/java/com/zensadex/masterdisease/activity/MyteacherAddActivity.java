/*
 * Searches for teachers by department, city, work unit, title and name, lists the hits, and sends
 * the picked ones as an apply request. Each filter row opens MyteacherAddListActivity with a
 * biaoshi of "1" to "4" and the same request code; onActivityResult stores the returned label and
 * id, and the search button sends all five filters. Each successful search rebuilds the adapter
 * and empties the shared static pick lists, and data() shows their fee total in t_yibi. The
 * confirm button sends the ids in newlist, to the group in gr_id when one was passed in.
 */
package com.zensadex.masterdisease.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.adapter.MyteacherAddAdapter;
import com.zensadex.masterdisease.entity.MyteacherAddEnity;
import com.zensadex.masterdisease.net.VolleyAquire;
import com.zensadex.masterdisease.util.RLog;
import com.zensadex.masterdisease.util.ToastUtil;
import com.zensadex.masterdisease.view.MyListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MyteacherAddActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Shared static selections that are filled outside this class. newlist holds the teacher ids
	 * sent on apply, yibilist the per-teacher fees added up by data(). idList is also cleared
	 * here. All three are emptied with each new search list.
	 */
	public static List<Integer> idList = new ArrayList<Integer>();
	public static List<String> newlist = new ArrayList<String>();
	public static List<String> yibilist = new ArrayList<String>();
	private TextView Zhicheng;
	private TextView Diqv;
	private TextView danwei;
	private TextView xinzang;
	private Button b_sousuo;
	private RelativeLayout zhicheng1;
	private RelativeLayout diqv1;
	private RelativeLayout danwei1;
	private RelativeLayout xinzang1;
	private Button bt_consult;
	private MyListView lv_teacher;
	private String zhicheng;
	private String workunits;
	private String department;
	private MyteacherAddAdapter adapter;
	private List<MyteacherAddEnity> datalist;
	private Button bt_search;

	private String result;
	private String[] u_id;

	private ImageView navigation_btn_back;
	private EditText e_name;
	private String name = "";
	private String ks_id = "";
	private String dw_id = "";
	private String zc_id = "";
	private String city_id = "";
	private String gr_id;
	/**
	 * Static so the static data() can reach it; it points at the label of the most recently
	 * created instance.
	 */
	private static TextView t_yibi;
	private TextView apply_teacher;
	private static String yibi;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myteacher_add);
		setCustomTitle("我的导师");
		init();
	}

	private void init() {
		Intent intent = getIntent();
		biaoshi = intent.getStringExtra("biaoshi");
		// Null when the caller sets no gr_id, as Myteacher does; then confirm takes the plain
		// apply path.
		gr_id = intent.getStringExtra("gr_id");
		t_yibi = (TextView) findViewById(R.id.t_yibi);
		bt_consult = (Button) findViewById(R.id.bt_consult);
		navigation_btn_back = (ImageView) findViewById(R.id.navigation_btn_back);
		navigation_btn_back.setOnClickListener(this);
		lv_teacher = (MyListView) findViewById(R.id.lv_teacher);
		bt_consult.setOnClickListener(this);
		Zhicheng = (TextView) findViewById(R.id.zhicheng);
		xinzang1 = (RelativeLayout) findViewById(R.id.xinzang1);
		diqv1 = (RelativeLayout) findViewById(R.id.diqv1);
		danwei1 = (RelativeLayout) findViewById(R.id.danwei1);
		zhicheng1 = (RelativeLayout) findViewById(R.id.zhicheng1);
		Diqv = (TextView) findViewById(R.id.diqv);
		danwei = (TextView) findViewById(R.id.danwei);
		xinzang = (TextView) findViewById(R.id.xinzang);
		b_sousuo = (Button) findViewById(R.id.b_sousuo);
		e_name = (EditText) findViewById(R.id.e_name);
		apply_teacher = (TextView) findViewById(R.id.apply_teacher);
		apply_teacher.setOnClickListener(this);
		b_sousuo.setOnClickListener(this);
		zhicheng1.setOnClickListener(this);
		diqv1.setOnClickListener(this);
		xinzang1.setOnClickListener(this);
		danwei1.setOnClickListener(this);
		zhicheng = Zhicheng.toString();
		workunits = danwei.toString();
		department = xinzang.toString();
		// First search runs before any filter is picked, so the list is filled as soon as the
		// screen opens.
		requestWodedaoshiGroupsearch();

	}

	private String biaoshi;

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.navigation_btn_back:
			finish();
			break;
		case R.id.xinzang1:
			Intent intent2 = new Intent(MyteacherAddActivity.this,
					MyteacherAddListActivity.class);
			intent2.putExtra("biaoshi", "1");
			// Request codes 1 to 4 match the cases in onActivityResult: department, city, unit and
			// title.
			startActivityForResult(intent2, 1);
			break;
		case R.id.diqv1:
			Intent intent3 = new Intent(MyteacherAddActivity.this,
					MyteacherAddListActivity.class);
			intent3.putExtra("biaoshi", "2");
			startActivityForResult(intent3, 2);
			break;
		case R.id.danwei1:
			Intent intent4 = new Intent(MyteacherAddActivity.this,
					MyteacherAddListActivity.class);
			intent4.putExtra("biaoshi", "3");
			// Passes the city picked under request code 2 along with the unit picker.
			if (null != city_id)
				intent4.putExtra("city_id", city_id);
			startActivityForResult(intent4, 3);
			break;
		case R.id.zhicheng1:
			Intent intent5 = new Intent(MyteacherAddActivity.this,
					MyteacherAddListActivity.class);
			intent5.putExtra("biaoshi", "4");
			startActivityForResult(intent5, 4);
			break;
		case R.id.b_sousuo:
			requestWodedaoshiGroupsearch();

			break;

		case R.id.bt_consult:
			// With a group id (from "继续添加") the picks are added to that group.
			if (gr_id != null) requestTeacherApply1(); else requestTeacherApply();

			break;
		case R.id.apply_teacher:
			intent = new Intent(MyteacherAddActivity.this,
					WanttoTeacherActivity.class);
			intent.putExtra("from", "WanttoTeacherActivity");
			startActivity(intent);
			break;
		case R.id.apply_forteacher:
			intent = new Intent(MyteacherAddActivity.this,
					WanttoTeacherActivity.class);
			intent.putExtra("from", "WanttoTeacherActivity");
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Sums the fees in yibilist and writes the total to t_yibi, e.g. entries "30" and "50" show
	 * 咨询费用:80币, and an empty list shows 0. Each entry must parse as an int, or Integer.parseInt
	 * throws. The screen is left alone when no instance holds a live label.
	 */
	public static void data() {
		int j = 0;
		if (yibilist.size() > 0) {
			for (int i = 0; i < yibilist.size(); i++) {
				yibi = yibilist.get(i);
				int k = Integer.parseInt(yibi);
				j = j + k;

			}
		}
		if (t_yibi != null) {
			t_yibi.setText("咨询费用:" + j + "币");
		}
	}

	@Override
	protected void onDestroy() {
		// Clears the static label only if it still belongs to this instance, so a newer instance
		// that has already taken t_yibi keeps it.
		if (t_yibi != null && t_yibi.getContext() == this) {
			t_yibi = null;
		}
		super.onDestroy();
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode is not checked; a null Intent leaves that filter as it was. Each case reads
		// the label from "xinxi" and the matching id that the next search sends.
		switch (requestCode) {
		case 1:
			if (null != data) {
				department = data.getStringExtra("xinxi");
				xinzang.setText(department);
				ks_id = data.getStringExtra("ks_id");
			}
			break;
		case 2:
			if (null != data) {
				result = data.getStringExtra("xinxi");
				city_id = data.getStringExtra("city_id");
				Diqv.setText(result);
			}
			break;
		case 3:
			if (null != data) {
				String workunits = data.getStringExtra("xinxi");
				danwei.setText(workunits);
				dw_id = data.getStringExtra("dw_id");
			}
			break;
		case 4:
			if (null != data) {
				String zhicheng = data.getStringExtra("xinxi");
				Zhicheng.setText(zhicheng);
				zc_id = data.getStringExtra("zc_id");
			}
			break;
		}
	}

	/**
	 * 我的导师请求加入
	 */
	private void requestTeacherApply() {
		// Copies the picked ids into an array; with none picked no request is sent and the user is
		// asked to pick at least one.
		String[] u_id = new String[newlist.size()];
		if (newlist.size() > 0) {
			for (int i = 0; i < newlist.size(); i++) {
				u_id[i] = newlist.get(i);
			}
			VolleyAquire.requestTeacherApply(u_id, new Response.Listener<JSONObject>() {

				@Override
				public void onResponse(JSONObject js) {
					RLog.i("好友", js.toString());
					// Code 1000 shows the server message and closes the screen; 1105 shows the
					// message and stays open; any other code does nothing.
					if (js.optString("code").equals("1000")) {
						ToastUtil.showToast(MyteacherAddActivity.this, js.optString("msg"));
						finish();
					}else if(js.optString("code").equals("1105")){
						ToastUtil.showToast(MyteacherAddActivity.this, js.optString("msg"));
					}
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError arg0) {
					onErrrorConnect(MyteacherAddActivity.this);
				}
			});
		} else {
			ToastUtil.showToast(MyteacherAddActivity.this, "请至少选择一位老师");

		}
	}

	private void requestTeacherApply1() {
		String[] u_id = new String[newlist.size()];
		if (newlist.size() > 0) {
			for (int i = 0; i < newlist.size(); i++) {
				u_id[i] = newlist.get(i);
			}
			// Same as requestTeacherApply but also sends gr_id; only code 1000 is acted on,
			// closing the screen without a toast.
			VolleyAquire.requestTeacherApply1(u_id, gr_id, new Response.Listener<JSONObject>() {

				@Override
				public void onResponse(JSONObject js) {
					RLog.i("好友", js.toString());
					if (js.optString("code").equals("1000")) {
						finish();
					}
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError arg0) {
					onErrrorConnect(MyteacherAddActivity.this);
				}
			});
		} else {
			ToastUtil.showToast(MyteacherAddActivity.this, "请至少选择一位老师");
		}
	}

	// 搜索列表btn
	private void requestWodedaoshiGroupsearch() {
		// The name is read when the request is sent, so text typed earlier without pressing search
		// is used by the next search.
		name = e_name.getText().toString();
		VolleyAquire.requestWodedaoshiGroupsearch(ks_id, dw_id, zc_id, city_id, name,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject js) {
						RLog.i(".,.,.,.,.,.,", "a" + ks_id + "b" + dw_id + "c" + zc_id + "d" + city_id);
						// Any code other than 1000 leaves the list, the picks and the fee label
						// unchanged.
						if (js.optString("code").equals("1000")) {
							RLog.i(".,.,.,.,.,.,", js.toString());
							Gson gson = new Gson();
							datalist = gson.fromJson(js.optString("data"),
									new TypeToken<List<MyteacherAddEnity>>() {
									}.getType());
							// The picks start empty with each new list, so the boxes and the fee match them.
							idList.clear();
							yibilist.clear();
							newlist.clear();
							// With the lists just emptied, this resets the fee label to 0币.
							data();
							if (datalist.size() > 0) {
								adapter = new MyteacherAddAdapter(MyteacherAddActivity.this,
										datalist);
								lv_teacher.setAdapter(adapter);
								// The confirm button and fee label are shown only while the result
								// has rows; an empty result hides both and shows a toast.
								bt_consult.setVisibility(View.VISIBLE);
								findViewById(R.id.t_yibi).setVisibility(View.VISIBLE);
								adapter.notifyDataSetChanged();
							} else {
								ToastUtil.showToast(MyteacherAddActivity.this, "未搜索到结果");
								adapter = new MyteacherAddAdapter(MyteacherAddActivity.this,
										datalist);
								lv_teacher.setAdapter(adapter);
								bt_consult.setVisibility(View.GONE);
								findViewById(R.id.t_yibi).setVisibility(View.GONE);
								adapter.notifyDataSetChanged();
							}
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						onErrrorConnect(MyteacherAddActivity.this);
					}
				});
	}
}
