/*
 * Shows the average rating and a list of comments for one video. The video is the Courseentity in
 * argument "video", and comments are requested in pages of "10" starting at page "0".
 * requestPinglun loads the first page into a new adapter and expands all groups. requestPinglun2
 * appends a later page to that adapter and steps the page counter back if the request fails.
 * Pull-down refresh and pull-up loading both wait 2000 ms before sending. lastRefreshTime is
 * static, so all instances share it.
 */
package com.zensadex.masterdisease.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.adapter.PlayVIdeoListCommentAdapter;
import com.zensadex.masterdisease.entity.Courseentity;
import com.zensadex.masterdisease.entity.VideoPinglunentity;
import com.zensadex.masterdisease.net.VolleyAquire;
import com.zensadex.masterdisease.util.RLog;

import java.util.List;

import org.json.JSONObject;

public class PlayerappraiseFragment  extends Fragment {
    private View view;
    private PlayVIdeoListCommentAdapter adapter;
    /**
     * List behind the current adapter, from the last first-page answer; item clicks index into it.
     */
    private List<VideoPinglunentity> videoPinglunenList;
    /**
     * Most recent extra page, appended to the adapter when its answer arrives.
     */
    private List<VideoPinglunentity> videoPinglunenList2;
    private RatingBar mRatingBar;
    private TextView fenshu;
    private String starlevel;
    private String n_id;
    /**
     * Id of the comment whose item button was tapped last.
     */
    private String nco_id;
    private XRefreshView refreshView;
    /**
     * Static, so the "last refreshed" time outlives this fragment and is restored into each new
     * refresh view.
     */
    public static long lastRefreshTime;
    private ExpandableListView mlistView;
    /**
     * Index of the last page requested; 0 is the first page.
     */
    private int page=0 ;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.fragment_playerappraise,container,false);
        mlistView= (ExpandableListView) view.findViewById(R.id.list_comment);
        mlistView.setGroupIndicator(null);

        // Consuming group clicks keeps the groups expanded after requestPinglun expands them.
        mlistView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                //不响应点击事件
                return true;
            }
        });
        mRatingBar= (RatingBar) view.findViewById(R.id.ratingBar);
       fenshu= (TextView) view.findViewById(R.id.fenshu);



        refreshView = (XRefreshView) view.findViewById(R.id.custom_view);


     initdata();

        return view;
    }


    private void initdata() {
        // The "video" argument must hold a Courseentity; its id keys every comment request.
        final Courseentity Entity = (Courseentity) getArguments().getSerializable("video");
        requestPinglun(Entity.getN_id(),"0","10");
        //实现上拉加载下拉刷新
        refreshView.setPullRefreshEnable(true);
        refreshView.setPullLoadEnable(true);
        //恢复上次刷新时间
        refreshView.restoreLastRefreshTime(lastRefreshTime);
        // 设置是否可以自动刷新
        refreshView.setAutoRefresh(false);
        refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                //刷新执行

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //重新请求第一页
                        requestPinglun(Entity.getN_id(),"0","10");
                        RLog.i("刷新执行了","刷新执行了");
                        // Refreshing stops as soon as the request is sent, not when its answer
                        // arrives.
                        refreshView.stopRefresh();
                        lastRefreshTime = refreshView.getLastRefreshTime();
                        // Reset so the next load-more asks for page 1.
                        page=0;
                    }
                }, 2000);
            }

            @Override
            public void onLoadMore(boolean isSlience) {
                //加载更多执行

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
   //实现加载更多
                        if (adapter==null){
                            requestPinglun(Entity.getN_id(),"0","10");
                            refreshView.stopLoadMore();
                            return;
                        }
                        // After the first page, the first load-more sends "1"; a failed answer
                        // brings page back to 0, so the retry sends "1" again.
                        page+=1;
                        // the page is appended when its answer arrives
                        requestPinglun2(Entity.getN_id(),page+"","10");


                    }
                }, 2000);
            }


            @Override
            public void onRelease(float direction) {
                super.onRelease(direction);

            }

            @Override
            public void onHeaderMove(double headerMovePercent, int offsetY) {
                super.onHeaderMove(headerMovePercent, offsetY);
            }
        });

    }

    private void requestPinglun(String n_id,String page,String num) {
        VolleyAquire.requestPinglun(n_id, page, num, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                RLog.i("pinglun",jsonObject.toString());
                RLog.i("code",jsonObject.optString("code"));
                // Only code "1000" is handled; any other answer leaves the list as it was.
                if (jsonObject.optString("code").equals("1000")){
                    starlevel=jsonObject.optString("starlevel");
                    RLog.i("starlevel",starlevel.toString());
                    // starlevel must be numeric text, e.g. "4.5" gives 4.5 stars and "4.5分".
                    mRatingBar.setRating(Float.parseFloat(starlevel));
                    fenshu.setText(starlevel+"分");
                    //评论
                    videoPinglunenList= new Gson().fromJson(jsonObject.optString("data"), new TypeToken<List<VideoPinglunentity>>() {}.getType());
                    RLog.i("videoPinglunenList",videoPinglunenList.toString());
                    // A new adapter replaces the old one, so a refresh drops pages added by
                    // load-more.
                    adapter = new PlayVIdeoListCommentAdapter(getActivity(),videoPinglunenList,"PlayerappraiseFragment");
                //ExpandableListView与适配器data set绑定
                    mlistView.setAdapter(adapter);
//展开所有分组
                    int groupCount = mlistView.getCount();
                    for (int i=0; i<groupCount; i++) {
                        mlistView.expandGroup(i);
                    }
                    adapter. setListItemBtnClickListener(new PlayVIdeoListCommentAdapter.ListItemBtnClickListener() {
                        @Override
                        public void onClick(int position, View v, ViewGroup parent) {
                            RLog.i(" V nco_id",position+"sdffd");
                            // position indexes the first-page list, not the pages appended later.
                            nco_id=videoPinglunenList.get(position).getNco_id();
                            RLog.i(" V nco_id",nco_id);
                        }
                    });


                }



            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        });
    }


    /**
     * Requests a later page. On success it updates the rating and score and appends that page to
     * the adapter when it arrives.
     */
    private List<VideoPinglunentity>  requestPinglun2(String n_id,String page,String num) {
         VolleyAquire.requestPinglun(n_id, page, num, new Response.Listener<JSONObject>() {
             @Override
             public void onResponse(JSONObject jsonObject) {

                if (jsonObject.optString("code").equals("1000")){
                    starlevel=jsonObject.optString("starlevel");
                    mRatingBar.setRating(Float.parseFloat(starlevel));
                    fenshu.setText(starlevel+"分");
               videoPinglunenList2= new Gson().fromJson(jsonObject.optString("data"), new TypeToken<List<VideoPinglunentity>>() {}.getType());
                       RLog.i("加载更多的数据执行了","加载更多的数据执行了"+page);
                    if (videoPinglunenList2!=null){
                        adapter.addList(videoPinglunenList2);
                    }
                         } else {
                    // Undoes the increment from onLoadMore so the same page is requested again
                    // next time.
                    PlayerappraiseFragment.this.page-=1;
                }
                // Loading stops only once the answer arrives, unlike refresh.
                refreshView.stopLoadMore();
             }
         }, new Response.ErrorListener() {
            @Override
              public void onErrorResponse(VolleyError volleyError) {
                PlayerappraiseFragment.this.page-=1;
                refreshView.stopLoadMore();
         }
         });
        return videoPinglunenList2 ;
    }
 }
