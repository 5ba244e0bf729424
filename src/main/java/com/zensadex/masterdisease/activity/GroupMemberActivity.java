/*
 * Lists the members of the group given by "qid" and offers renaming, adding members and leaving.
 * The list is requested once during init; the JSON "data" array is parsed with Gson into
 * MyteacherEntity items and bound to a GroupMemberAdapter. A successful rename stores the new
 * title and sets isChangeName. After that, both back paths reopen the Rong group chat under the
 * new title instead of only closing. The static instance1 points at the live screen and is cleared
 * in onDestroy only while it still refers to this one.
 */
package com.zensadex.masterdisease.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.adapter.GroupMemberAdapter;
import com.zensadex.masterdisease.entity.MyteacherEntity;
import com.zensadex.masterdisease.net.VolleyAquire;
import com.zensadex.masterdisease.util.RLog;
import com.zensadex.masterdisease.util.ToastUtil;
import com.zensadex.masterdisease.view.MyListView;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.List;

import org.json.JSONObject;

/**
 * 群成员
 */
public class GroupMemberActivity extends BaseActivity implements View.OnClickListener{
	private static final int CHANGE_GROUP_NAME = 100;
	/**
	 * Static handle to the live screen, set in onCreate.
	 */
	public static  GroupMemberActivity instance1=null;

	private ImageView navigation_btn_back;
	private MyListView group_menmber_list;
	private GroupMemberAdapter adapter;
	private String qid;
	private List<MyteacherEntity> datalist;
	private TextView  name_group;
	private ImageView add;
	private String title="";
	/**
	 * Set only when the rename screen returns RESULT_OK.
	 */
	private boolean isChangeName=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_member);
		instance1=this;
		setCustomTitle("群成员");
		qid=getIntent().getStringExtra("qid");
		title=getIntent().getStringExtra("title");
		init();
	}

	private void init() {
		name_group=(TextView)findViewById(R.id.name_group);
		name_group.setText(title);
		findViewById(R.id.change_name).setOnClickListener(this);
		findViewById(R.id.add).setOnClickListener(this);
		findViewById(R.id.out_group).setOnClickListener(this);
		navigation_btn_back= (ImageView) findViewById(R.id.navigation_btn_back);
		navigation_btn_back.setOnClickListener(this);
		group_menmber_list =(MyListView) findViewById(R.id.group_menmber_list);
		// Runs after the views are found, because its callback writes into group_menmber_list.
		requestFriendsGroup_member();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.navigation_btn_back:
			// After a rename, the group chat is reopened so it shows under the new state, with the
			// new title returned by the rename screen.
			if(isChangeName){
				MyConversation.setFrom("CreateagroupofActivity");
				RongIM.getInstance().startGroupChat(GroupMemberActivity.this,qid,title);
				finish();
			}else { 
				finish();
			}
			break;
		case R.id.add:
			// Opens CreateagroupofActivity with the group id, current title and mode "2".
			Intent intent1=new Intent(GroupMemberActivity.this,CreateagroupofActivity.class);
			intent1.putExtra("qid", qid);
			intent1.putExtra("title",title);
			intent1.putExtra("biaoshi", "2");
			startActivity(intent1);
			break;
		case R.id.change_name:
			Intent intent=new Intent(GroupMemberActivity.this,ChangeGroupNameActivity.class);
			intent.putExtra("qid",qid);
			// The rename result comes back through onActivityResult under CHANGE_GROUP_NAME.
			startActivityForResult(intent,CHANGE_GROUP_NAME);  
			break;
		case R.id.out_group:
			// Leaving has no confirmation step; the request is sent at once.
			requestFriendsDel_group_member();
			break; 
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Same behaviour as the on-screen back button; super.onBackPressed still runs after
		// finish.
		if(isChangeName){
			MyConversation.setFrom("CreateagroupofActivity");
			RongIM.getInstance().startGroupChat(GroupMemberActivity.this,qid,title);
			finish();
		}else { 
			finish();
		}
		super.onBackPressed();
	}

	/**
	 * On code "1000" it removes the local group conversation, toasts, opens HomepageActivity and
	 * finishes. Other codes only dismiss the dialog, with no message.
	 */
	private void requestFriendsDel_group_member() {
		loadingDialog = showProgress(this);
		VolleyAquire.requestFriendsDel_group_member(qid, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject js) {
				RLog.i("退出群聊", js.toString());
				if(js.optString("code").equals("1000")){
					RongIM.getInstance().getRongIMClient().removeConversation(Conversation.ConversationType.GROUP, qid); 
					ToastUtil.showShort(GroupMemberActivity.this, "群聊退出成功");
					Intent intent=new Intent(GroupMemberActivity.this,HomepageActivity.class);
					startActivity(intent);
					finish();
				}
				if (loadingDialog != null) {
					loadingDialog.dismiss();
					loadingDialog = null;
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				onErrrorConnect(GroupMemberActivity.this);
			}
		});
	}

	private void requestFriendsGroup_member() {
		loadingDialog = showProgress(this);
		VolleyAquire.requestFriendsGroup_member(qid, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject js) {
				RLog.i("我的群列表", js.toString());
				if(js.optString("code").equals("1000")){
					// Gson builds the list from the "data" string; a null or empty result leaves
					// no adapter set, so the list stays blank.
					datalist = new Gson().fromJson(js.optString("data"),
							new TypeToken<List<MyteacherEntity>>() {}.getType());
					if (datalist!=null&&datalist.size()>0) {
						adapter=new GroupMemberAdapter(GroupMemberActivity.this,datalist);
						group_menmber_list.setAdapter(adapter);
						adapter.notifyDataSetChanged();
					}					
				}else {
					ToastUtil.showShort(GroupMemberActivity.this, "获取群成员失败");				
				}
				if (loadingDialog != null) {
					loadingDialog.dismiss();
					loadingDialog = null;
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				onErrrorConnect(GroupMemberActivity.this);
			}
		});
	}
	@Override
	protected void onDestroy() {
		// Guard so that destroying an older screen never clears the reference to a newer one.
		if (instance1 == this) {
			instance1 = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case CHANGE_GROUP_NAME:
			// A cancelled or failed rename leaves the title and the flag unchanged.
			if (resultCode==RESULT_OK) {
				isChangeName=true;
				title=data.getStringExtra("title");
				name_group.setText(title);
			}
			break;
		default:
			break;
		}
	}
}
