/*
 * Lists notification messages and lets the user answer them in the row. getView chooses the row's
 * buttons from the entity's status string. Status "2" shows only a view button, which opens the
 * request detail for the wb_id. Statuses "1", "3" and "4" show agree and refuse buttons that send
 * a group, patient or friend reply through VolleyAquire, using the gr_id, gs_id or fr_id
 * respectively. When the response code is "1000", the answered entity is removed and the list
 * redraws; failures are ignored.
 */
package com.zensadex.masterdisease.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.activity.AskDiseaseRequestActivity;
import com.zensadex.masterdisease.entity.AddressNewsEntity;
import com.zensadex.masterdisease.net.VolleyAquire;
import com.zensadex.masterdisease.util.RLog;

import java.util.List;

import org.json.JSONObject;

public class AddressNewsAdapter extends BaseAdapter {
	
	/**
	 * This field and the id fields below are overwritten by each button click just before the
	 * request, so they hold only the most recent click's values.
	 */
	private String status;//通知状态
	private String gr_id;//小组消息（通过或拒绝小组消息时候的id）


	private String fr_id;//好友请求id（通过或拒绝好友消息时候的id）
	private String id;//病友请求id（通过或拒绝病友消息时候的id）
	private List<AddressNewsEntity> mDataList;
	private Context mContext;
	
	


	public List<AddressNewsEntity> getmDataList() {
		return mDataList;
	}

	public void setmDataList(List<AddressNewsEntity> mDataList) {
		this.mDataList = mDataList;
	}

	/**
	 * The list is kept as the same reference and is shared with the caller. A null list makes
	 * getCount throw.
	 */
	public AddressNewsAdapter(Context mContext,List<AddressNewsEntity> mDataList) {
		this.mContext = mContext;
		this.mDataList = mDataList;
	}


	@Override
	public int getCount() {
		return mDataList.size();
	}



	@Override
	public Object getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		final AddressNewsEntity mContent = mDataList.get(position);
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_address_news_list, null);
			holder.news=(TextView) convertView.findViewById(R.id.news);// 标题
			holder.agree=(TextView) convertView.findViewById(R.id.agree);//同意
			holder.refuse=(TextView) convertView.findViewById(R.id.refuse);//拒绝
			holder.refuse1=(TextView) convertView.findViewById(R.id.refuse1);//查看
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
			// Hidden first because a recycled view may come from a status-"2" row.
			holder.refuse1.setVisibility(View.GONE);
			// A null status throws here. Statuses other than 1–4 leave the buttons as the recycled
			// view had them.
			if(mContent.getStatus().equals("2")){
				holder.refuse1.setVisibility(View.VISIBLE);
				holder.agree.setVisibility(View.GONE);
				holder.refuse.setVisibility(View.GONE);
				
				holder.refuse1.setText("查看");
				
				
				holder.refuse1.setOnClickListener(new View.OnClickListener() {
					
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(mContext, AskDiseaseRequestActivity.class);
							
							
							intent.putExtra("wb_id", mContent.getWb_id());
							RLog.i("诡异",mContent.getWb_id());
							RLog.i("诡异",mContent.toString());
							mContext.startActivity(intent);
						}
					});
			
			}else if(mContent.getStatus().equals("1")){
				holder.agree.setText("同意");
				holder.refuse.setText("拒绝");
				
				holder.refuse.setVisibility(View.VISIBLE);
				holder.agree.setVisibility(View.VISIBLE);
				/**
				 * 判断添加群聊与取消群聊消息  通过
				 */
				
				holder.agree.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// For group messages, agree sends "2" and refuse sends "1", which is the
						// reverse of the patient and friend branches below.
						status = "2";
						gr_id=mContent.getGr_id();
	
						// position is the value captured when the row was last bound. The request
						// method resolves it to an entity immediately.
						requestFriendsDaoshiXiaoxi(status, gr_id,position);
						RLog.i("gr_id",gr_id);
						RLog.i("status",status);
					}
				});
				/**
				 * 判断添加群聊与取消群聊消息  不通过
				 */
				
				holder.refuse.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						status = "1";
						gr_id=mContent.getGr_id();
						RLog.i("gr_id",gr_id);
						RLog.i("status",status);
						requestFriendsDaoshiXiaoxi(status, gr_id,position);
					
					}
				});
			}else if(mContent.getStatus().equals("3")){
				holder.agree.setText("同意");
				holder.refuse.setText("拒绝");
				
				holder.refuse.setVisibility(View.VISIBLE);
				holder.agree.setVisibility(View.VISIBLE);
				/**
				 * 病友同意
				 */
				
				holder.agree.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						status = "1";
						id =mContent.getGs_id();
						//进入网络判断当前病友的状态是 同意
						requestFriendsHuanzhe_xiaoxi(status, id,position);
						RLog.i("id",id);
						RLog.i("status",status);
					}
				});
				/**
				 * 病友拒绝
				 */
				holder.refuse.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						status = "2";
						id = mContent.getGs_id();
						//进入网络判断当前病友的状态是 拒绝
						RLog.i("id",id);
						RLog.i("status",status);
						
						requestFriendsHuanzhe_xiaoxi(status, id,position);
					}
				});
				
				
			}else if(mContent.getStatus().equals("4")){
				holder.agree.setText("同意");
				holder.refuse.setText("拒绝");
				
				holder.refuse.setVisibility(View.VISIBLE);
				holder.agree.setVisibility(View.VISIBLE);
				/**
				 * 好友同意网络判断当前同意好友
				 */
				
				
				holder.agree.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						status = "1";
						fr_id =mContent.getFr_id();
						
						
						requestFriendsFriends_xiaoxi(status, fr_id,position);
						
						RLog.i("id",fr_id);
						RLog.i("status",status);
						
					}
				});
				/**
				 * 好友拒绝
				 */
				holder.refuse.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						status = "2";
						fr_id = mContent.getFr_id();
						
						
						RLog.i("id",fr_id);
						RLog.i("status",status);
						requestFriendsFriends_xiaoxi(status, fr_id,position);
						
					}
					
				});
				
				
			}
			
			holder.news.setText(mContent.getTitle());
		
		

		return convertView;
	}

	// 网络请求通过群请求   1.拒绝,2.同意
		private void requestFriendsDaoshiXiaoxi(String status, String gr_id,final int position) {

			// The entity is fetched before the request and removed as an object in the callback.
			// Removal therefore still hits the answered row even if the indexes have shifted by
			// the time the response arrives.
			final AddressNewsEntity item = mDataList.get(position);
			VolleyAquire.requestFriendsDaoshiXiaoxi(status, gr_id, new Response.Listener<JSONObject>() {

				@Override
				public void onResponse(JSONObject js) {
					RLog.i("消息", js.toString());
					// optString yields an empty string when "code" is missing, so such a response
					// leaves the row in place.
					if (js.optString("code").equals("1000")) {
						mDataList.remove(item);
						notifyDataSetChanged();
						
					} 

				}

			}, new Response.ErrorListener() {
				// Failures are dropped silently; the row stays visible and can be answered again.
				@Override
				public void onErrorResponse(VolleyError arg0) {
				}
			});
			
		}



		// 网络请求判断病友申请的状态  1.同意,2.拒绝

		private void requestFriendsHuanzhe_xiaoxi(String status, String id,final int position) {
			


			// Same lookup-then-remove-by-object pattern as the group request, here keyed by the
			// patient request id.
			final AddressNewsEntity item = mDataList.get(position);
			VolleyAquire.requestFriendsHuanzhe_xiaoxi(status, id,  new Response.Listener<JSONObject>() {

				@Override
				public void onResponse(JSONObject js) {
					RLog.i("消息", js.toString());
			
					if (js.optString("code").equals("1000")) {

						mDataList.remove(item);
						notifyDataSetChanged();
						

					}

				}

			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError arg0) {
				}
			});

		}

		
		// 网络请求判断好友申请的状态  1.同意,2.拒绝

		private void requestFriendsFriends_xiaoxi(String status, String fr_id,final int position) {

			// Same pattern again, keyed by the friend request id.
			final AddressNewsEntity item = mDataList.get(position);
			VolleyAquire.requestFriendsFriends_xiaoxi(status, fr_id,  new Response.Listener<JSONObject>() {

				@Override
				public void onResponse(JSONObject js) {
					RLog.i("消息", js.toString());
			
					if (js.optString("code").equals("1000")) {

						mDataList.remove(item);
						notifyDataSetChanged();
						
						
					} 

				}

			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError arg0) {
				}
			});
			

		}
		
		/**
		 * refuse1 serves as the view button for status-"2" rows. agree and refuse are used for the
		 * other statuses.
		 */
		static final class ViewHolder {
			TextView news;
			TextView agree;
			TextView refuse;
			TextView refuse1;

			}


	



	}
