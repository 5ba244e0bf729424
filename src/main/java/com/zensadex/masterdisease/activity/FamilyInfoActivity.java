/*
 * Shows one family's members, phone numbers and follow-up records, reloading them from the server
 * each time the screen resumes. The "from" extra selects one of two modes in init. Coming from
 * DiseaseToolActivity, the screen shows only a visit button and fetches by the "gid" extra. Coming
 * from PatientHomePageFragment, it shows the two add buttons and fetches by the stored "u_id". The
 * network callbacks fill the list fields and gid, which the click handlers read later, so clicks
 * before a response arrives see the values from the previous load or null.
 */
package com.zensadex.masterdisease.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.adapter.FamilyMembersAdapter;
import com.zensadex.masterdisease.adapter.FamilyPhoneAdapter;
import com.zensadex.masterdisease.adapter.FollowUpInfoAdapter;
import com.zensadex.masterdisease.entity.Familymemberentity;
import com.zensadex.masterdisease.entity.SuifangInfoentity;
import com.zensadex.masterdisease.net.VolleyAquire;
import com.zensadex.masterdisease.util.DataHelper;
import com.zensadex.masterdisease.util.RLog;
import com.zensadex.masterdisease.view.MyListView;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

/**
 * 家庭详情页
 * 此页面可以新增家庭成员和联系方式
 * 并可以查看之前的随访
 */
public class FamilyInfoActivity extends BaseActivity implements View.OnClickListener {

	private MyListView list_family_members, list_family_phone, list_follow_up_info;
	/**
	 * Only the members adapter is kept in a field because the item-click listener looks entities
	 * up through it. It is replaced on every successful load.
	 */
	private FamilyMembersAdapter adapter;
	private List<Familymemberentity> familymemberentitylist;
	private List<SuifangInfoentity> suifangInfoentitylist;
	/**
	 * Handed to AddFriendActivity by the add-phone button. It holds whatever the last response
	 * parsed.
	 */
	private List<String> phonelist;
	private Button add_info, add_phone;
	private TextView info_visit;
	/**
	 * Mode selector compared in init, the item-click listener and onResume. Any other value leaves
	 * the buttons at their layout defaults and triggers no fetch.
	 */
	private String from;
	/**
	 * Assigned only by RequestPatientArchivesDetail, so in DiseaseToolActivity mode the visit
	 * button reads the intent extra instead.
	 */
	private String gid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_family_info);
		// Must be read before init, since init and its listener branch on it.
		from = getIntent().getStringExtra("from");
		init();
		back();
	}

	private void init() {
		list_family_members = (MyListView) findViewById(R.id.list_family_members);
		list_family_phone = (MyListView) findViewById(R.id.list_family_phone);
		list_follow_up_info = (MyListView) findViewById(R.id.list_follow_up_info);
		add_info = (Button) findViewById(R.id.add_info);
		add_phone = (Button) findViewById(R.id.add_phone);
		info_visit = (TextView) findViewById(R.id.info_visit);
		if (from.equals("DiseaseToolActivity")) {
			setCustomTitle(getIntent().getStringExtra("title"));
			add_info.setVisibility(View.GONE);
			add_phone.setVisibility(View.GONE);
			info_visit.setVisibility(View.VISIBLE);
			info_visit.setOnClickListener(this);
		} else if (from.equals("PatientHomePageFragment")) {
			setCustomTitle("录入");
			add_info.setVisibility(View.VISIBLE);
			add_phone.setVisibility(View.VISIBLE);
			info_visit.setVisibility(View.GONE);
			add_info.setOnClickListener(this);
			add_phone.setOnClickListener(this);
		}
		// The same tap opens MemberDetailsActivity in the DiseaseToolActivity mode and
		// MemberDetailsChangeActivity in the PatientHomePageFragment mode, passing the tapped
		// entity.
		list_family_members.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position maps into the list currently bound to adapter.
				Familymemberentity mFamilymemberentity = (Familymemberentity) adapter.getItem(position);
				Intent intent = new Intent();
				if (from.equals("DiseaseToolActivity")) {
					intent.setClass(FamilyInfoActivity.this, MemberDetailsActivity.class);
					intent.putExtra("Familymemberentity", mFamilymemberentity);
					startActivity(intent);
				} else if (from.equals("PatientHomePageFragment")) {
					intent.setClass(FamilyInfoActivity.this, MemberDetailsChangeActivity.class);
					intent.putExtra("Familymemberentity", mFamilymemberentity);
					startActivity(intent);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.info_visit:
				Intent intent = new Intent();
				intent.setClass(FamilyInfoActivity.this, AddFlowUpActivity.class);
				// Uses the launching intent's gid because the gid field is unset in this mode.
				intent.putExtra("gid", getIntent().getStringExtra("gid"));
				startActivity(intent);
				break;
			case R.id.add_info:
				Intent intent1 = new Intent();
				intent1.setClass(FamilyInfoActivity.this, AddMemberActivity.class);
				intent1.putExtra("gid", gid);
				startActivity(intent1);
				break;
			case R.id.add_phone:

				Intent intent2 = new Intent();
				intent2.setClass(FamilyInfoActivity.this, AddFriendActivity.class);
				intent2.putExtra("from", "FamilyInfoActivity");
				intent2.putExtra("gid", gid);
				// The cast selects the putExtra(String, Serializable) overload. Gson builds an
				// ArrayList for a List target.
				intent2.putExtra("phonelist", (Serializable) phonelist);
				startActivity(intent2);

				break;
			default:
				break;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The fetch sits in onResume rather than onCreate so returning from the add or edit
		// screens shows fresh data.
		if (from.equals("DiseaseToolActivity")) {
			RequestArchivesDetail(getIntent().getStringExtra("gid"));
		} else if (from.equals("PatientHomePageFragment")) {
			// With no stored "u_id" this requests with an empty string.
			RequestPatientArchivesDetail(DataHelper.getInstance(FamilyInfoActivity.this).getString("u_id", ""));
		}
	}

	/**
	 * 获取家庭详情数据
	 */
	private void RequestArchivesDetail(String gid) {
		VolleyAquire.requestArchivesDetail(gid, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject jsonObject) {
				RLog.i("RequestArchivesDetail", jsonObject.toString());
				// Any other code leaves the lists as they were, without feedback.
				if (jsonObject.optString("code").equals("1000")) {
					JSONObject FamilyInfo = jsonObject.optJSONObject("data");
					// When the key is absent, optString gives "" and Gson returns null for empty
					// input. That is why each list is null-checked before binding.
					familymemberentitylist = new Gson().fromJson(FamilyInfo.optString("chengyuan"), new TypeToken<List<Familymemberentity>>() {
					}.getType());
					if (familymemberentitylist != null) {
						adapter = new FamilyMembersAdapter(FamilyInfoActivity.this, familymemberentitylist);
						list_family_members.setAdapter(adapter);
					}
					phonelist = new Gson().fromJson(FamilyInfo.optString("phone"), new TypeToken<List<String>>() {
					}.getType());
					if (phonelist != null) {
						// This local adapter shadows the field, so only the members adapter stays
						// reachable for item clicks.
						FamilyPhoneAdapter adapter = new FamilyPhoneAdapter(FamilyInfoActivity.this, phonelist);
						list_family_phone.setAdapter(adapter);
					}
					suifangInfoentitylist = new Gson().fromJson(FamilyInfo.optString("suifang"), new TypeToken<List<SuifangInfoentity>>() {
					}.getType());
					if (suifangInfoentitylist != null) {
						FollowUpInfoAdapter adapter = new FollowUpInfoAdapter(FamilyInfoActivity.this, suifangInfoentitylist);
						list_follow_up_info.setAdapter(adapter);
					}
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				// On network failure the lists keep their previous contents.
				onErrrorConnect(FamilyInfoActivity.this);
			}
		});
	}

	/**
	 * 获取家庭详情数据
	 */
	private void RequestPatientArchivesDetail(String huanzhe_id) {
		VolleyAquire.requestPatientArchivesDetail(huanzhe_id, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject jsonObject) {
				RLog.i("RequestArchivesDetail", jsonObject.toString());
				if (jsonObject.optString("code").equals("1000")) {
					JSONObject FamilyInfo = jsonObject.optJSONObject("data");
					// Stored before the lists are built so the phone adapter below and the add
					// buttons receive this family's gid.
					gid = FamilyInfo.optString("gid");
					familymemberentitylist = new Gson().fromJson(FamilyInfo.optString("chengyuan"), new TypeToken<List<Familymemberentity>>() {
					}.getType());
					if (familymemberentitylist != null) {
						adapter = new FamilyMembersAdapter(FamilyInfoActivity.this, familymemberentitylist);
						list_family_members.setAdapter(adapter);
					}
					phonelist = new Gson().fromJson(FamilyInfo.optString("phone"), new TypeToken<List<String>>() {
					}.getType());
					if (phonelist != null) {
						// This differs from RequestArchivesDetail by giving the phone adapter the
						// gid.
						FamilyPhoneAdapter adapter = new FamilyPhoneAdapter(FamilyInfoActivity.this, phonelist, gid);
						list_family_phone.setAdapter(adapter);
					}
					suifangInfoentitylist = new Gson().fromJson(FamilyInfo.optString("suifang"), new TypeToken<List<SuifangInfoentity>>() {
					}.getType());
					if (suifangInfoentitylist != null) {
						FollowUpInfoAdapter adapter = new FollowUpInfoAdapter(FamilyInfoActivity.this, suifangInfoentitylist);
						list_follow_up_info.setAdapter(adapter);
					}
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				// Same failure handling as the other request.
				onErrrorConnect(FamilyInfoActivity.this);
			}
		});
	}
}
