/*
 * Collects a user's name, ID number, phone, work unit and department, plus a title picked from a
 * server list and a province, city and district picked from cascading popups, then checks them and
 * submits them. On creation it requests the province list once and also walks each province's
 * nested city arrays and each city's town arrays into two maps keyed by parent id, so the city and
 * district popups read from memory. A single popup and list view serve all four pickers, each
 * opening swapping in a new adapter and item listener. Picks are kept as id fields that the submit
 * branch checks before sending.
 */
package com.zensadex.masterdisease.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.moor.imkf.gson.Gson;
import com.moor.imkf.gson.reflect.TypeToken;
import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.adapter.CityShengAdapter;
import com.zensadex.masterdisease.adapter.ZhichengAdapter;
import com.zensadex.masterdisease.entity.ShengEntity;
import com.zensadex.masterdisease.entity.ZhichengEntity;
import com.zensadex.masterdisease.net.VolleyAquire;
import com.zensadex.masterdisease.util.StringUtil;
import com.zensadex.masterdisease.util.ToastUtil;
import com.zensadex.masterdisease.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 完善信息
 */
public class FillPersonalDataActivity extends BaseActivity implements
		View.OnClickListener {
	private RelativeLayout mrl_zhicheng, mrl_sheng, mrl_shi, mrl_quxian;// 完善资料信息框
	private EditText mname, mcardnum, mphonenum, mdanwei, mkeshi;// 完善信息
	private Button msubmit;// 完善信息提交
	private TextView mtv_zhicheng, mtv_sheng, mtv_shi, mtv_quxian;// 完善信息
	private List<ShengEntity> shengList;// 省城添加集合
	/**
	 * list holds whichever city or district list the open popup shows, so the item listener reads
	 * positions from the same list the adapter was given.
	 */
	private List<ShengEntity> shiList, list;// 市集合
	private List<ZhichengEntity> zhichenglist;// 职称集合存储
	private List<ShengEntity> quxianList;
	private PopupWindow popupWindow;
	private ListView listView;
	/**
	 * Each id stays null until its item is picked, which the submit checks rely on; p_id_shi and
	 * p_id_quxian hold the parent ids of the picked city and district.
	 */
	private String city_id_sheng, city_id_shi, city_id_quxian, zc_id, p_id_shi,
			p_id_quxian;
	private CityShengAdapter adapter;
	/**
	 * map_shi maps a province's city_id to its city list and map_quxian maps a city's city_id to
	 * its district list; both are filled only from the province response.
	 */
	private Map<String, List> map_shi, map_quxian;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fillpersonaldata);
		setCustomTitle("完善信息");
		// Volley delivers responses on the main thread, so this callback runs after onCreate has
		// returned and initView has created both maps.
		VolleyAquire.requestShengList(new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject s) {
				if (s.optString("code").equals("1000")) {
					shengList = new Gson().fromJson(s.optString("data"),
							new TypeToken<List<ShengEntity>>() {
							}.getType());
					//为了解决省市区三级联动 重复请求数据 将city数据提前获取保存
					JSONArray ja = s.optJSONArray("data");
					// The raw array is walked again to reach the nested arrays; index i here is
					// the same entry as shengList's i, so each province's cities are stored under
					// its own city_id. Example: a data array of two provinces with three cities
					// each gives two map_shi entries and six map_quxian entries.
					for (int i = 0; i < ja.length(); i++) {
						try {
							JSONObject jo = ja.getJSONObject(i);
							shiList = new Gson().fromJson(jo.optString("city"),
									new TypeToken<List<ShengEntity>>() {
									}.getType());
							map_shi.put(shengList.get(i).getCity_id(),shiList);

							//县城
							JSONArray quxianja = jo.getJSONArray("city");
							for (int j = 0; j < quxianja.length(); j++) {
								JSONObject quxianjo = quxianja.getJSONObject(j);
								quxianList = new Gson().fromJson(
										quxianjo.optString("town"),
										new TypeToken<List<ShengEntity>>() {
										}.getType());
								// shiList and quxianja come from the same city array, so index j
								// keys each town list under the id of the city it was read from.
								map_quxian.put(shiList.get(j).getCity_id(),
										quxianList);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				onErrrorConnect(FillPersonalDataActivity.this);
			}
		});
		initView();
		back();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		// Shared by all four pickers; each opening replaces the list's adapter and item listener,
		// so a click always maps to the list shown.
		popupWindow = new PopupWindow(FillPersonalDataActivity.this);
		listView = new ListView(this);
		map_shi = new HashMap<String, List>();
		map_quxian = new HashMap<String, List>();
		mrl_zhicheng = (RelativeLayout) findViewById(R.id.filldata_zhicheng);
		mrl_sheng = (RelativeLayout) findViewById(R.id.filldata_sheng);
		mrl_shi = (RelativeLayout) findViewById(R.id.filldata_shi);
		mrl_quxian = (RelativeLayout) findViewById(R.id.filldata_quxian);
		mtv_zhicheng = (TextView) findViewById(R.id.tv_zhicheng);
		mtv_sheng = (TextView) findViewById(R.id.tv_shengfen);
		mtv_shi = (TextView) findViewById(R.id.tv_shi);
		mtv_quxian = (TextView) findViewById(R.id.tv_quxian);
		mname = (EditText) findViewById(R.id.filldata_name);
		mcardnum = (EditText) findViewById(R.id.filldata_id_card);
		mphonenum = (EditText) findViewById(R.id.filldata_phone);
		mdanwei = (EditText) findViewById(R.id.filldata_danwei);
		mkeshi = (EditText) findViewById(R.id.filldata_keshi);
		msubmit = (Button) findViewById(R.id.filldata_submit);
		mrl_zhicheng.setOnClickListener(this);
		mrl_sheng.setOnClickListener(this);
		mrl_shi.setOnClickListener(this);
		mrl_quxian.setOnClickListener(this);
		msubmit.setOnClickListener(this);
		mname.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Each character outside 0x4e00 to 0x9fff is deleted from the name as it is typed,
				// with a toast each time one is removed.
				if (s.length() > 0) {
					for (int i = 0; i < s.length(); i++) {
						Character c = s.charAt(i);
						if (c < 0x4e00 || c > 0x9fff) {// 判断是否全是中文字
							s.delete(i, i + 1);
							ToastUtil.showShort(FillPersonalDataActivity.this,
									"不能包含特殊符号");
						}
					}
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.filldata_zhicheng:// 职称
			hideSoftKeyboard(FillPersonalDataActivity.this);
			// Unlike the region lists, the title list is fetched from the server each time its
			// picker is opened.
			VolleyAquire.requestZhichengList(
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject s) {
							if (s.optString("code").equals("1000")) {
								zhichenglist = new Gson().fromJson(
										s.optString("data"),
										new TypeToken<List<ZhichengEntity>>() {
										}.getType());
							}
							ZhichengAdapter adapter = new ZhichengAdapter(
									FillPersonalDataActivity.this,
									zhichenglist);

							listView.setBackgroundColor(Color.WHITE);
							listView.setAdapter(adapter);
							popupWindow.setWidth(mtv_zhicheng.getWidth());
							// The popup is as wide as the label it drops from and a third of the
							// screen tall; on a 1920-pixel-high display that is 640 pixels.
							popupWindow.setHeight(getWindowManager()
									.getDefaultDisplay().getHeight() / 3);
							popupWindow.setContentView(listView);
							popupWindow.setOutsideTouchable(true);
							popupWindow.setFocusable(true);
							popupWindow.showAsDropDown(mtv_zhicheng, 0, 0);// 下拉出现Popup
							listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								public void onItemClick(
										final AdapterView<?> parent,
										final View view, final int position,
										final long id) {
									mtv_zhicheng.setText(zhichenglist.get(
											position).getName());
									// zc_id is what the submit branch sends; the label text is
									// only for display.
									zc_id = zhichenglist.get(position).getZc_id();
									popupWindow.dismiss();
								}
							});
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError volleyError) {
							onErrrorConnect(FillPersonalDataActivity.this);
						}
					});

			break;
		case R.id.filldata_sheng://省份
			hideSoftKeyboard(FillPersonalDataActivity.this);
			// Uses shengList from the onCreate response; no request is made here.
			adapter = new CityShengAdapter(FillPersonalDataActivity.this,
					shengList);

			listView.setBackgroundColor(Color.WHITE);
			listView.setAdapter(adapter);
			popupWindow.setWidth(mtv_sheng.getWidth());
			popupWindow.setHeight(getWindowManager().getDefaultDisplay()
					.getHeight() / 3);
			popupWindow.setContentView(listView);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setFocusable(true);
			popupWindow.showAsDropDown(mtv_sheng, 0, 0);// 下拉出现Popup
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(final AdapterView<?> parent,
						final View view, final int position, final long id) {
					mtv_sheng.setText(shengList.get(position).getCity_name());
					// Choosing a new province leaves any earlier city and district picks in place;
					// the parent-id check on submit catches a mismatch.
					city_id_sheng = shengList.get(position).getCity_id();
					popupWindow.dismiss();
				}
			});

			break;
		case R.id.filldata_shi:// 城市
			hideSoftKeyboard(FillPersonalDataActivity.this);
			// Cities can only be listed once a province id exists, since they are looked up by it.
			if(city_id_sheng==null){
				ToastUtil.showShort(FillPersonalDataActivity.this, "请先选择省份！");
			}else{
				list = new ArrayList();
				// The cities of the picked province come from map_shi with no network request.
				list = (List) map_shi.get(city_id_sheng);
				adapter = new CityShengAdapter(FillPersonalDataActivity.this, list);
				listView.setBackgroundColor(Color.WHITE);
				listView.setAdapter(adapter);
				popupWindow.setWidth(mtv_shi.getWidth());
				popupWindow.setHeight(getWindowManager().getDefaultDisplay().getHeight() / 3);
				popupWindow.setContentView(listView);
				popupWindow.setOutsideTouchable(true);
				popupWindow.setFocusable(true);
				popupWindow.showAsDropDown(mtv_shi, 0, 0);// 下拉出现Popup
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(final AdapterView<?> parent,
							final View view, final int position, final long id) {
						mtv_shi.setText(list.get(position).getCity_name());
						city_id_shi = list.get(position).getCity_id();
						// The city's parent id is kept so submit can confirm it belongs to the
						// picked province.
						p_id_shi = list.get(position).getP_id();
						popupWindow.dismiss();
					}
				});
			}

			break;
		case R.id.filldata_quxian:// 区县
			hideSoftKeyboard(FillPersonalDataActivity.this);
			// Districts need a picked city, whose id is the map_quxian key, so both earlier levels
			// are checked first.
			if(city_id_sheng==null){
				ToastUtil.showShort(FillPersonalDataActivity.this, "请先选择省份！");
			}else if(city_id_shi==null){
				ToastUtil.showShort(FillPersonalDataActivity.this, "请先选择城市");
			}else{
				list = new ArrayList();
				list = (List) map_quxian.get(city_id_shi);
				adapter = new CityShengAdapter(FillPersonalDataActivity.this, list);
				listView.setBackgroundColor(Color.WHITE);
				listView.setAdapter(adapter);
				popupWindow.setWidth(mtv_quxian.getWidth());
				popupWindow.setHeight(getWindowManager().getDefaultDisplay().getHeight() / 3);
				popupWindow.setContentView(listView);
				popupWindow.setOutsideTouchable(true);
				popupWindow.setFocusable(true);
				popupWindow.showAsDropDown(mtv_quxian, 0, 0);// 下拉出现Popup
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(final AdapterView<?> parent,
							final View view, final int position, final long id) {
						mtv_quxian.setText(list.get(position).getCity_name());
						city_id_quxian = list.get(position).getCity_id();
						p_id_quxian = list.get(position).getP_id();
						popupWindow.dismiss();
					}
				});
			}

			break;
		case R.id.filldata_submit:// 提交信息
			// Checks run in a fixed order and only the first failing one shows a toast; the
			// request is sent only when all pass.
			String name = mname.getText().toString();//姓名
			String cardnum = mcardnum.getText().toString();//身份证号
			String phonenum = mphonenum.getText().toString();//手机号
			String danwei = mdanwei.getText().toString();//单位信息
			String keshi = mkeshi.getText().toString();//科室信息
			if (TextUtils.isEmpty(name)) {
				ToastUtil
						.showShort(FillPersonalDataActivity.this, "请填写姓名!");
			} else if (TextUtils.isEmpty(cardnum)) {
				ToastUtil.showShort(FillPersonalDataActivity.this, "请填写身份证号!");
			} else if (TextUtils.isEmpty(phonenum)) {
				ToastUtil.showShort(FillPersonalDataActivity.this, "请填写手机号!");
			} else if (TextUtils.isEmpty(danwei)) {
				ToastUtil.showShort(FillPersonalDataActivity.this, "请填写单位信息!");
			} else if (TextUtils.isEmpty(keshi)) {
				ToastUtil.showShort(FillPersonalDataActivity.this, "请填写科室信息!");
			}else if (cardnum.length() != 15 && cardnum.length() != 18) {
				ToastUtil.showShort(FillPersonalDataActivity.this, "请填写正确的身份证号!");
			}else if(cardnum.length() == 18&&!Utils.IsIDCard(cardnum)){
				ToastUtil.showShort(FillPersonalDataActivity.this, "请填写正确的身份证号!");
			} else if (!StringUtil.isMobile(phonenum)) {
				ToastUtil.showShort(FillPersonalDataActivity.this, "请填写正确的手机号!");
			} else if (zc_id == null) {
				ToastUtil.showShort(FillPersonalDataActivity.this, "请选择职称!");
			} else if (city_id_sheng == null || city_id_shi == null
					|| city_id_quxian == null) {
				ToastUtil.showShort(FillPersonalDataActivity.this, "请选择正确的地区!");
			} else if (!(p_id_shi.equals(city_id_sheng) && p_id_quxian
					.equals(city_id_shi))) {
				ToastUtil.showShort(FillPersonalDataActivity.this, "请选择正确的地区!");
			} else {
				// Only ids are sent for the title and region, not the label text shown to the
				// user.
				VolleyAquire.sendFillData(name, city_id_sheng, city_id_shi,
						city_id_quxian, zc_id, cardnum, danwei, keshi,
						phonenum, new Response.Listener<JSONObject>() {
							@Override
							public void onResponse(JSONObject s) {
								// Only "1000" closes the screen and only "1105" shows a failure.
								// Any other code leaves the form as it is, with no message. A
								// network error shows a failure message.
								if (s.optString("code").equals("1000")) {
									ToastUtil.showShort(
											FillPersonalDataActivity.this,
											"信息提交成功!");
									finish();
								}
								if (s.optString("code").equals("1105")) {
									ToastUtil.showShort(
											FillPersonalDataActivity.this,
											"信息提交失败!请稍后再试!");
								}
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError volleyError) {
								onErrrorConnect(FillPersonalDataActivity.this);
							}
						});

			}
			break;

		default:
			break;
		}
	}

/*
* 隐藏键盘
* param activity*/

	public static void hideSoftKeyboard(Activity activity) {
		// 隐藏软件盘
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(
				Context.INPUT_METHOD_SERVICE);
		// With no focused view there is no window token to pass, so the keyboard is left as it is.
		if (activity.getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
		}
	}
}
