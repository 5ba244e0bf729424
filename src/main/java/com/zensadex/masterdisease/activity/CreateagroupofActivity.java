/*
 * Picks friends for a group chat, either to create a new group ("biaoshi" "1") or to add members
 * to an existing one ("2", with "qid" and "title" extras). init loads the friend list, which is
 * sorted by pinyin, indexed by a letter side bar and narrowed by the search box through
 * filterData. The confirm button turns the static newlist of chosen user ids into an array and
 * posts it. On code "1000" the group chat opens and the screen closes. A touch outside a focused
 * text field also hides the soft keyboard.
 */
package com.zensadex.masterdisease.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.adapter.CreategroupofAdapter;
import com.zensadex.masterdisease.entity.PersonalInfoentity;
import com.zensadex.masterdisease.net.VolleyAquire;
import com.zensadex.masterdisease.util.RLog;
import com.zensadex.masterdisease.util.ToastUtil;
import com.zensadex.masterdisease.view.CharacterParser;
import com.zensadex.masterdisease.view.PinyinComparator;
import com.zensadex.masterdisease.view.SideBar;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CreateagroupofActivity extends BaseActivity  implements
		View.OnClickListener{

	private TextView my_teacher,apply_forteacher;
	private ImageView back;
	private EditText filter_edit;
	private ListView list_my_mentor;
	private CharacterParser characterParser;
	private PinyinComparator pinyinComparator;
	private SideBar sideBar;
	/**
	 * Mode flag from the launching intent; init and onClick both call equals on it, so the intent
	 * must supply it.
	 */
	private String biaoshi;
	JSONObject datas;
	private CreategroupofAdapter adapter;
	private List<PersonalInfoentity> datalist;

	/**
	 * Static, so both lists outlive any one instance and can be reached from other classes.
	 * onResume empties them, and this class only reads newlist to build requests.
	 */
	public static List<Integer> idList=new ArrayList<>();
	public static List<String> newlist=new ArrayList<>();

	private String qid, title;
	private String qid1, title1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_createagroupof);
		init();
	}

	private void init() {
		Intent intent1=getIntent();
		qid1=intent1.getStringExtra("qid");
		biaoshi=intent1.getStringExtra("biaoshi");
		my_teacher = (TextView) findViewById(R.id.my_teacher);
		back= (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		// Any value other than "1" or "2" leaves the heading text as the layout set it.
		if (biaoshi.equals("2")) {
			my_teacher.setText("继续添加");
		} else if (biaoshi.equals("1")) {
			my_teacher.setText("创建群聊");
		}
		apply_forteacher = (TextView) findViewById(R.id.apply_forteacher);
		apply_forteacher.setOnClickListener(this);
		
		list_my_mentor = (ListView) findViewById(R.id.list_my_mentor);
		// 实例化汉字转拼音类
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();

		sideBar = (SideBar) findViewById(R.id.sidrbar);
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				if (adapter != null) {
					// Jumps to the first row of the touched letter's section. A result of -1 means
					// no friend falls under that letter, so the list stays where it is.
					int position = adapter.getPositionForSection(s.charAt(0));
					if (position != -1) {
						list_my_mentor.setSelection(position);
					}
				}
			}
		});
		// The request is sent before the search box is wired. Until its response sets datalist,
		// filterData does nothing.
		requestFriendsFriends_list();
		
		filter_edit = (EditText) findViewById(R.id.filter_edit);
		// 根据输入框输入值的改变来过滤搜索
		filter_edit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				filterData(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});


		
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.apply_forteacher:
			// In add mode the request is sent directly; requestFriendsAdd_group_member1 sends
			// nothing when newlist is empty.
			if(biaoshi.equals("2")){
				requestFriendsAdd_group_member1();
			}else if(biaoshi.equals("1")){
				if(newlist.size()== 0){
					ToastUtil.showShort(CreateagroupofActivity.this, "请至少选择一名好友");
				}else{
					loadingDialog = showProgress(CreateagroupofActivity.this);
					requestFriendsAdd_group_member();
				}
			}
			break;
		}
	}




	private void requestFriendsAdd_group_member() {

		// Ids are copied in selection order, so newlist ["12","30"] becomes u_id {"12","30"}.
		String[] u_id=new String[newlist.size()];
		if(newlist.size()>0){
			for(int i=0;i<newlist.size();i++){
				u_id[i]=newlist.get(i);
				Log.i("<><><", ""+newlist.get(i));
			}

			VolleyAquire.requestFriendsAdd_group_member(u_id, new Response.Listener<JSONObject>() {
				@Override
				public void onResponse(JSONObject js) {
					RLog.i("首次添加", js.toString());
					if (loadingDialog != null) {
						loadingDialog.dismiss();
						loadingDialog = null;
					}
					// A successful response carries the new group's qid and title. These open the
					// group conversation before this screen finishes, and MyConversation is first
					// told the chat was started from here.
					if (js.optString("code").equals("1000")) {
						datas = js.optJSONObject("data");
						qid=datas.optString("qid");
						title=datas.optString("title");
						RLog.i("大声地", qid+title+"你发啥");
						MyConversation.setFrom("CreateagroupofActivity");
						RongIM.getInstance().startGroupChat(CreateagroupofActivity.this, qid, title);
						finish();

					}

					}

			}, new Response.ErrorListener() {
				public void onErrorResponse(VolleyError arg0) {
					onErrrorConnect(CreateagroupofActivity.this);
				};
			});
		}

	}


	private void requestFriendsAdd_group_member1() {
		String[] u_id=new String[newlist.size()];
		if(newlist.size()>0) {
			for (int i = 0; i < newlist.size(); i++) {
			u_id[i]=newlist.get(i);
				Log.i("<><><", "" + newlist.get(i));
			}
			RLog.i("jsonStr","" + u_id);
			// The group id and title are read again from the launching intent, so the add request
			// and the chat it opens use the same qid1 and title1.
			Intent intent1 = getIntent();
			qid1 = intent1.getStringExtra("qid");
			title1 = intent1.getStringExtra("title");

			VolleyAquire.requestFriendsAdd_group_member1(qid1, u_id, new Response.Listener<JSONObject>() {
				@Override
				public void onResponse(JSONObject js) {
					RLog.i("继续添加", js.toString());
					if (js.optString("code").equals("1000")) {
						MyConversation.setFrom("CreateagroupofActivity");
						RongIM.getInstance().startGroupChat(CreateagroupofActivity.this, qid1, title1);
						// Also finishes the group member screen while it is still alive.
						if (GroupMemberActivity.instance1 != null) {
							GroupMemberActivity.instance1.finish();
						}
						finish();


					}

				}
			}, new Response.ErrorListener() {
				public void onErrorResponse(VolleyError arg0) {
					onErrrorConnect(CreateagroupofActivity.this);
				};
			});
		}

	}
		private void requestFriendsFriends_list() {
		VolleyAquire.requestFriendsFriends_list(new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject js) {
				RLog.i("好友", js.toString());
				if (js.optString("code").equals("1000")) {
					JSONArray data=js.optJSONArray("data");
					// Each array element carries its own "user" list; they are joined into one
					// list, shown and filtered.
					datalist = new ArrayList<>();
					for (int i1 = 0; i1 <data.length();i1++) {
						datas=data.optJSONObject(i1);
						List<PersonalInfoentity> users=new Gson().fromJson(datas.optString("user"), new TypeToken<List<PersonalInfoentity>>() {
						}.getType());
						if (users != null) {
							datalist.addAll(users);
						}
					}
						// The joined list is sorted once, so the adapter, the side bar and
						// filterData all see pinyin order.
						Collections.sort(datalist, pinyinComparator);
						adapter = new CreategroupofAdapter(CreateagroupofActivity.this,datalist);
						list_my_mentor.setAdapter(adapter);

					RLog.i("进行", String.valueOf(datalist));

				}


			}
		},new Response.ErrorListener() {
			public void onErrorResponse(VolleyError arg0) {
				onErrrorConnect(CreateagroupofActivity.this);
			};
		});

	}

		@Override
		protected void onResume() {
			super.onResume();
			// Emptying both lists on every resume drops any selection left from an earlier visit.
			if(idList!=null){
				idList.clear();
			}
			if(newlist!=null){
				newlist.clear();
			}
	}
	/**
	 * Returns true only when the focused view is an EditText and the touch lies outside the open
	 * interior of its on-screen rectangle. For a field with left 0 and width 300, x=150 gives
	 * false, and x=300 (on the edge) gives true.
	 */
	public boolean isShouldHideInput(View v, MotionEvent event) {
		if (v != null && (v instanceof EditText)) {
			int[] leftTop = { 0, 0 };
			v.getLocationInWindow(leftTop);
			int left = leftTop[0], top = leftTop[1], bottom = top + v.getHeight(), right = left
					+ v.getWidth();
			if (event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom) {
				return false;
			} else {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Only ACTION_DOWN can hide the keyboard, and it then takes normal dispatch. Other events
		// go straight to the window and fall back to onTouchEvent if nothing consumed them.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideInput(v, event)) {

				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					// v cannot be null here, since isShouldHideInput returns false for a null
					// view.
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
			return super.dispatchTouchEvent(event);
		}
		if (getWindow().superDispatchTouchEvent(event)) {
			return true;
		}
		return onTouchEvent(event);
	}

	
	private void filterData(String filterStr) {
		
		List<PersonalInfoentity> filterDateList = new ArrayList<>();
		
		if (datalist != null) {
			// An empty filter hands back the full list. Otherwise a friend matches when the text
			// appears anywhere in the name (ignoring case), or when the name's pinyin starts with
			// it. For example, "zh" matches a name whose pinyin begins with "ZH".
			if (TextUtils.isEmpty(filterStr)) {
				filterDateList = datalist;
			} else {
				filterDateList.clear();
				for (PersonalInfoentity sortModel : datalist) {
					String name = sortModel.getName();
					if (name.toUpperCase().indexOf(
							filterStr.toString().toUpperCase()) != -1
							|| characterParser.getSelling(name).toUpperCase()
									.startsWith(filterStr.toString().toUpperCase())) {
						filterDateList.add(sortModel);
					}
				}
			}

			// The adapter exists whenever datalist does, because both are set in the same
			// friend-list response.
			adapter.updateListView(filterDateList);
		}
	}
}
