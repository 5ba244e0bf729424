/*
 * Lists course videos in a ListView and, when a row is tapped, asks the server through
 * VolleyAquire.requestIsPlaying whether that item may be played. getView binds the thumbnail,
 * title, teacher and duration, greys the text of watched items, and sets the row GONE when its
 * isshow flag is not "1". The tap's response decides the outcome. Status "1" opens a dialog
 * leading to FillPersonalDataActivity, statuses "0" and "2" open PlayVideoActivity with the whole
 * list and the chosen item's fields, and any other status does nothing.
 */
package com.zensadex.masterdisease.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.activity.FillPersonalDataActivity;
import com.zensadex.masterdisease.activity.PlayVideoActivity;
import com.zensadex.masterdisease.entity.Courseentity;
import com.zensadex.masterdisease.net.VolleyAquire;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

public class KatangVIdeoList2Adapter extends BaseAdapter {
    private Context mContext;
    /**
     * Besides backing the rows, this whole list is sent to the player, so the object held here
     * must be Serializable for the cast in the click handler to succeed.
     */
    private List<Courseentity> mDataList;
    private DisplayImageOptions options;
    private KatangVIdeoList2Adapter adapter;
    /**
     * Shared by all rows, but reset to empty at the start of each response, so an earlier tap's
     * status never decides the current one.
     */
    private String status;

    public List<Courseentity> getmDataList() {
        return mDataList;
    }

    public void setmDataList(List<Courseentity> mDataList) {
        this.mDataList = mDataList;
    }

    public KatangVIdeoList2Adapter(Context mContext, List<Courseentity> mDataList) {
        this.mContext = mContext;
        this.mDataList = mDataList;
        // No placeholder resource is given for any state. resetViewBeforeLoading still clears a
        // recycled thumbnail while the new one loads.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(0)
                .showImageOnFail(0)
                .showImageOnLoading(0).cacheInMemory(true)
                .cacheOnDisc(true).resetViewBeforeLoading(true)
                .build();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Courseentity courseentity = mDataList.get(position);
        ViewHolder viewHolder;
        // First use inflates item_videolist2 and caches its four views in a holder tagged onto the
        // row; later calls reuse that holder.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_videolist2, null);
            viewHolder.mIma=(ImageView) convertView.findViewById(R.id.item_video_img);
            viewHolder.mtitle=(TextView) convertView.findViewById(R.id.title);
            viewHolder.mteacher=(TextView) convertView.findViewById(R.id.teacher);
            viewHolder.mtime=(TextView) convertView.findViewById(R.id.time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        ImageLoader.getInstance().displayImage(courseentity.getImg(), viewHolder.mIma, options);

        //判断是否观看过
        if (courseentity.getIswatch().equals("1")) {
            // Both branches set all three colours because rows are recycled. Without the else
            // branch, a row that last showed a watched item would keep the watched colour for an
            // unwatched one.
            viewHolder.mtitle.setTextColor(mContext.getResources().getColor(R.color.iswatch));
            viewHolder.mteacher.setTextColor(mContext.getResources().getColor(R.color.iswatch));
            viewHolder.mtime.setTextColor(mContext.getResources().getColor(R.color.iswatch));
        } else {
            viewHolder.mtitle.setTextColor(mContext.getResources().getColor(R.color.color_home_text));
            viewHolder.mteacher.setTextColor(mContext.getResources().getColor(R.color.color_home_text));
            viewHolder.mtime.setTextColor(mContext.getResources().getColor(R.color.color_home_text));
        }
        //判断是否显示
        if (courseentity.getIsshow().equals("1")) {
            // Visibility is set in both branches so that a row hidden for one item is shown again
            // when reused for the next. Hidden items still count in getCount, so positions keep
            // matching list indices.
            convertView.setVisibility(View.VISIBLE);
        } else {
            convertView.setVisibility(View.GONE);
        }
        viewHolder.mtitle.setText(courseentity.getTitle());
        viewHolder.mteacher.setText("老师："+courseentity.getTename());
        viewHolder.mtime.setText("时长："+courseentity.getSumtime());
        // A new listener is attached on each bind, replacing the one left on a recycled row. It
        // captures this call's position and courseentity, so a tap acts on the item that was
        // bound.
        convertView.findViewById(R.id.videoList_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item's n_id is the request key. Volley calls back after the tap handler has
                // returned, so the dialog or the activity start happens later, on the response.
                VolleyAquire.requestIsPlaying(mDataList.get(position).getN_id(),
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject jsonObject) {
                                // Only codes 1105 and 1000 set status; any other code leaves it
                                // empty, so the tap does nothing.
                                status = "";
                                // For example, a reply of {"code":"1000","data":{"status":"2"}}
                                // sets status to "2" and reaches the playback case.
                                if (jsonObject.optString("code").equals("1105") || jsonObject.optString("code").equals("1000")) {
                                    JSONObject obj = jsonObject.optJSONObject("data");
                                    status = obj.optString("status");
                                }
                                switch (status) {
                                    case "1":
                                        // Status "1" holds back playback and offers two buttons:
                                        // the positive one opens FillPersonalDataActivity and the
                                        // negative one only dismisses the dialog.
                                        final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
                                        dialog.setMessage("您还未完善个人信息，请先完善个人信息!");
                                        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "完善信息",
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        Intent intent = new Intent(mContext, FillPersonalDataActivity.class);
                                                        mContext.startActivity(intent);
                                                    }
                                                });
                                        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消",
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();
                                                    }
                                                });
                                        dialog.show();
                                        break;
                                    // Statuses "0" and "2" share one path and start
                                    // PlayVideoActivity with identical extras.
                                    case "0":
                                    case "2":
                                        Intent intent = new Intent(mContext, PlayVideoActivity.class);
                                        // The full list goes to the player along with the tapped
                                        // item's title, n_id, video URI, duration, entity and
                                        // danyuan_id. The Serializable cast fails at run time if
                                        // the held list is not Serializable.
                                        intent.putExtra("video", (Serializable) mDataList);
                                        intent.putExtra("title", mDataList.get(position).getTitle());
                                        intent.putExtra("n_id", mDataList.get(position).getN_id());
                                        intent.putExtra("playuri", mDataList.get(position).getVido());
                                        intent.putExtra("time", mDataList.get(position).getSumtime());
                                        intent.putExtra("videoentity", courseentity);
                                        intent.putExtra("danyuan_id", mDataList.get(position).getDanyuan_id());
                                        mContext.startActivity(intent);
                                        break;
                                }
                            }
                        }, new Response.ErrorListener() {
                    // A failed request shows a short message to the user.
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Toast.makeText(mContext, "网络请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        return convertView;
    }

    /**
     * Holds the thumbnail and the three text views that getView colours and fills.
     */
    static final class ViewHolder {
        ImageView mIma;
        TextView mtitle, mteacher, mtime;
    }
}
