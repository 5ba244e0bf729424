/*
 * Shows the user's friend list, sorted by pinyin, with a letter side bar for jumping through it,
 * plus entry buttons that open the group, news and add-friend screens. Each onResume fetches the
 * friend list and joins the per-element "user" arrays into one list. It then stores that list's
 * size under "friend_size", builds the adapter, and chains a request for the message count shown
 * in a badge. Each time the fragment becomes visible after the first, a second fetch compares the
 * new size with the stored one. It rebuilds the adapter only when the list is empty or the sizes
 * differ. The adapter, the list fields and the views are shared by these asynchronous callbacks.
 */
package com.zensadex.masterdisease.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.activity.AddFriendActivity;
import com.zensadex.masterdisease.activity.AddressNewsActivity;
import com.zensadex.masterdisease.activity.MyCommonGroupActivity;
import com.zensadex.masterdisease.activity.MyVariousGroupActivity;
import com.zensadex.masterdisease.adapter.AddressAdapter;
import com.zensadex.masterdisease.entity.AddressNewsEntity;
import com.zensadex.masterdisease.entity.PersonalInfoentity;
import com.zensadex.masterdisease.net.VolleyAquire;
import com.zensadex.masterdisease.util.DataHelper;
import com.zensadex.masterdisease.util.RLog;
import com.zensadex.masterdisease.view.CharacterParser;
import com.zensadex.masterdisease.view.PinyinComparator;
import com.zensadex.masterdisease.view.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 通讯录Fragment
 * 
 */
public class AddressListFragment extends BaseFragment implements View.OnClickListener {

	private CharacterParser characterParser;
	private LinearLayout addfriend;
	private ListView address_listview;
	/**
	 * datalist is reassigned by both the friend-list and message callbacks, while the adapter
	 * keeps the list object it was built with; datalist2 holds only the refresh result.
	 */
	private List<PersonalInfoentity> datalist, datalist2;
	private TextView message;
	private SideBar sideBar;
	private AddressAdapter adapter;
	private View line_addresslist, xian6;
	/**
	 * Holds the current element while requestFriendsFriends_list loops over the response; the
	 * refresh method uses a local variable instead.
	 */
	private JSONObject datas;
	private PinyinComparator pinyinComparator;
	/** 是否是第一次进入 true-是第一次进入  ； false-不是第一次进入*/
	private boolean isFirst = true;
	
	/**
	 * Binds the seven clickable entries to onClick and hides the back button; init() must run
	 * after sideBar is found because it installs the side bar listener.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_address_list, container,false);
		setCustomTitle(view, "通讯录");
		RLog.w("onCreateView");
		addfriend = (LinearLayout) view.findViewById(R.id.addfriend);
		addfriend.setOnClickListener(this);
		view.findViewById(R.id.training).setOnClickListener(this);
		view.findViewById(R.id.group).setOnClickListener(this);
		view.findViewById(R.id.bell).setOnClickListener(this);
		view.findViewById(R.id.tutorgroup).setOnClickListener(this);
		view.findViewById(R.id.wenbingdaka).setOnClickListener(this);
		view.findViewById(R.id.patientgroupchat).setOnClickListener(this);
		message = (TextView) view.findViewById(R.id.message);
		xian6 = view.findViewById(R.id.xian6);
		view.findViewById(R.id.navigation_btn_back).setVisibility(View.GONE);
		
		address_listview = (ListView)view. findViewById(R.id.address_listview);
		sideBar = (SideBar) view.findViewById(R.id.sidrbar);
		line_addresslist = view.findViewById(R.id.line_addresslist);
		init();
		return view;
	}

	/** 初始化控件 */
	public void init() {
		characterParser = CharacterParser.getInstance();
		this.pinyinComparator = new PinyinComparator();
		
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// adapter stays null until the first non-empty friend list arrives, so touching
				// the side bar before then does nothing.
				if (adapter!=null) {
					// 该字母首次出现的位置
					int position = adapter.getPositionForSection(s.charAt(0));
					// -1 means no friend starts with that letter, so the list keeps its current
					// position.
					if (position != -1) {
						address_listview.setSelection(position);
					}
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Every resume refetches the whole list and, when it is non-empty, replaces the adapter
		// with a freshly sorted one.
		requestFriendsFriends_list();	
		RLog.w("onResume");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		RLog.w("onPause");
	}

	
	/**
	 * The first time the fragment turns visible, only isFirst is cleared and the method returns
	 * before the super call; on later visible calls the refresh request is sent.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		if (isVisibleToUser) {
	            /**
	             * 判断不是第一次进入，在此处进行刷新操作
	             */
			if (isFirst) {
				isFirst = false;
				return;
			}
			requestFriendsFriends_list2();
		}
		super.setUserVisibleHint(isVisibleToUser);

	}

	@Override
	protected void lazyLoad() {
	}

	/**
	 * The tutorgroup, wenbingdaka, patientgroupchat and training entries all open
	 * MyVariousGroupActivity and differ only in the "biaoshi" extra, "1" to "4".
	 */
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {

		case R.id.bell:
			intent.setClass(getActivity(), AddressNewsActivity.class);
			startActivity(intent);

			break;

		case R.id.tutorgroup:
			intent.setClass(getActivity(), MyVariousGroupActivity.class);
			intent.putExtra("biaoshi", "1");
			startActivity(intent);
			break;
		
		case R.id.wenbingdaka:
			intent.setClass(getActivity(), MyVariousGroupActivity.class);
			intent.putExtra("biaoshi", "2");
			startActivity(intent);
			break;
			
		case R.id.patientgroupchat:
			intent.setClass(getActivity(), MyVariousGroupActivity.class);
			intent.putExtra("biaoshi", "3");
			startActivity(intent);

			break;

		// 添加好友
		case R.id.addfriend:
			intent.setClass(getActivity(), AddFriendActivity.class);
			intent.putExtra("from", "AddressListFragment");
			this.startActivity(intent);		
			break;

		case R.id.training:
			intent.setClass(getActivity(), MyVariousGroupActivity.class);
			intent.putExtra("biaoshi", "4");
			startActivity(intent);
			break;
		
				case R.id.group:
			intent.setClass(getActivity(), MyCommonGroupActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/** 获取通讯录消息 */
	private void requestFriendsXiaoxi() {
		// Sets the badge to the number of returned items, for example 3 items show "3". An empty
		// or null list hides the badge; a code other than "1000" or a network error leaves it
		// unchanged.
		VolleyAquire.requestFriendsXiaoxi(new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject js) {
				RLog.i("获取通讯录消息", js.toString());
				if (js.optString("code").equals("1000")) {
					datalist = new Gson().fromJson(js.optString("data"),
							new TypeToken<List<AddressNewsEntity>>() {
							}.getType());
					if (datalist!=null&&datalist.size() > 0) {
						message.setVisibility(View.VISIBLE);
						message.setText(""+datalist.size());
					}
					else {
						message.setVisibility(View.GONE);
					}
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {

			}
		});
	}
	/**
	 * 获取好友列表
	 */
	private void requestFriendsFriends_list() {
		VolleyAquire.requestFriendsFriends_list(new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject js) {
				RLog.i("获取好友列表", js.toString());
				if (js.optString("code").equals("1000")) {
					JSONArray data = js.optJSONArray("data");
					
					// Each element of data carries its own "user" array; they are joined into one
					// list before the adapter is built.
					datalist = new ArrayList<PersonalInfoentity>();
					// The list is flattened in response order, for example two elements with 3 and
					// 2 users give a datalist of 5.
					for (int i = 0; i < data.length(); i++) {
						datas = data.optJSONObject(i);
						List<PersonalInfoentity> users = new Gson().fromJson(datas.optString("user"),
								new TypeToken<List<PersonalInfoentity>>() {
								}.getType());
						if (users != null) {
							datalist.addAll(users);
						}
					}
						if (datalist!=null) {
							// This stored count is what requestFriendsFriends_list2 later compares
							// against to decide whether to rebuild.
							DataHelper.getInstance(getActivity()).putInt("friend_size", datalist.size());// 保存好友数量
						}
						RLog.d("datalist", (datalist != null ? datalist.size() : 0) + "");
						if (datalist != null && datalist.size() > 0) {
							// The sort must happen before the adapter is built so that
							// getPositionForSection, used by the side bar, indexes the sorted
							// rows.
							Collections.sort(datalist, pinyinComparator);
							adapter = new AddressAdapter(getActivity(), datalist);
							address_listview.setAdapter(adapter);
							address_listview.setVisibility(View.VISIBLE);
							xian6.setVisibility(View.GONE);
							line_addresslist.setVisibility(View.VISIBLE);
						} else if (datalist == null || datalist.size() == 0) {
							address_listview.setVisibility(View.GONE);
							line_addresslist.setVisibility(View.GONE);
						}
					// The message badge is only refreshed after a successful friend list response,
					// never after a failed one.
					requestFriendsXiaoxi();
				}

			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {

			}
		});
	}
	/** 获取好友列表用于刷新 */
	private void requestFriendsFriends_list2() {
		VolleyAquire.requestFriendsFriends_list(
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject js) {
						RLog.i("获取好友列表(用来刷新用的)", js.toString());
						if (js.optString("code").equals("1000")) {
							JSONArray data = js.optJSONArray("data");
							datalist2 = new ArrayList<PersonalInfoentity>();
							for (int i = 0; i < data.length(); i++) {
								JSONObject datas = data.optJSONObject(i);
								List<PersonalInfoentity> users = new Gson().fromJson(
										datas.optString("user"),
										new TypeToken<List<PersonalInfoentity>>() {
										}.getType());
								if (users != null) {
									datalist2.addAll(users);
								}
							}
								// A value of 0 is returned when no onResume fetch has stored a
								// size yet.
								int friendSize = DataHelper.getInstance(
										getActivity()).getInt("friend_size", 0);// 读取保存的好友数量
								RLog.d("datalist2", datalist2.size() + "");
								RLog.d("datalist", friendSize + "");
								// An empty result still installs an empty adapter, so rows from an
								// earlier list are cleared.
								if (datalist2.size() == 0) {
									adapter = new AddressAdapter(getActivity(), datalist2);
									address_listview.setAdapter(adapter);
									address_listview.setVisibility(View.VISIBLE);
									line_addresslist.setVisibility(View.GONE);
									RLog.e("好友为0");
								} else if (datalist2.size() == friendSize) {
									address_listview.setVisibility(View.VISIBLE);
									line_addresslist.setVisibility(View.VISIBLE);
									RLog.e( "如果两个数组的长度一样不刷新");
								} else {
									Collections.sort(datalist2, pinyinComparator);
									adapter = new AddressAdapter(getActivity(), datalist2);
									address_listview.setAdapter(adapter);
									address_listview.setVisibility(View.VISIBLE);
									xian6.setVisibility(View.GONE);
									line_addresslist.setVisibility(View.VISIBLE);
									RLog.e("如果两个数组长度不一样刷新");
								}
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				});
	}
}
