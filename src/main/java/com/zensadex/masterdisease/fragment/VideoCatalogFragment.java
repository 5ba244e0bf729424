/*
 * Lists the videos of one unit, identified by the "danyuan_id" argument, after dropping entries
 * whose isshow is "0". A tapped row's uri, title, n_id and sumtime are passed to the host
 * activity, which must implement OnArticleSelectedListener; onAttach checks this. The list is
 * requested when the view is created and again on every "ExitApp" broadcast. The receiver for that
 * broadcast is registered on the first onResume and unregistered in onDestroy.
 */
package com.zensadex.masterdisease.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.adapter.PlayVIdeoListAdapter;
import com.zensadex.masterdisease.entity.Courseentity;
import com.zensadex.masterdisease.net.VolleyAquire;
import com.zensadex.masterdisease.util.RLog;
import com.zensadex.masterdisease.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class VideoCatalogFragment extends BaseFragment {
    private ListView mlistView;
    /**
     * Replaced by each response's parsed data and then filtered in place by getCourseList.
     */
    private List<Courseentity> danyuanEntity = new ArrayList<>();
    private PlayVIdeoListAdapter adapter;
    private MycastReceiver mycastReceiver;
    private Uri uri;
    private OnArticleSelectedListener listener;
    /**
     * Position of the last tapped row.
     */
    private int p;
    private String danyuan_id;

    /**
     * Implemented by the host activity to receive the tapped video's uri, title, n_id and total
     * time.
     */
    public interface OnArticleSelectedListener{
        public void onArticleSelected(Uri vido, String title,  String n_id,String sumtime);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_catalog, container, false);
        mlistView = (ListView) view.findViewById(R.id.list_catalog);
        initdata();
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement the interface fails here at attach time rather than
            // on the first tap.
            listener = (OnArticleSelectedListener)activity;
        }catch (ClassCastException e){
            throw new ClassCastException(activity.toString()+"must implement OnArticleSelectedListener");
        }
    }


    private void initdata() {
        // Needs arguments to be set; a missing key gives "", which is still sent as the unit id.
        danyuan_id = getArguments().getString("danyuan_id","");
        requestDanyuanVideoList(danyuan_id);
        // The dialog is shown after the request is queued; Volley delivers the response on the
        // main thread, so it cannot be dismissed before it is created.
        loadingDialog=  showProgress(getActivity());
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs on every return to the screen; the null check registers the receiver only
        // once.
        if (mycastReceiver == null) {
            mycastReceiver = new MycastReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("ExitApp");
            getActivity().registerReceiver(mycastReceiver,intentFilter);
        }
    }

    class MycastReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            // Any "ExitApp" broadcast reloads this unit's list and rebuilds the adapter.
            requestDanyuanVideoList(danyuan_id);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver created by the first onResume.
        getActivity().unregisterReceiver(mycastReceiver);
        RLog.i("onDestroy","执行了onDestroy方法");
    }

    public void requestDanyuanVideoList(String danyuan_id) {
        VolleyAquire.requestDanyuanVideoList(danyuan_id, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                RLog.i("某个单元的视频列表",response.toString());
                if(response.optString("code").equals("1000")){
                    danyuanEntity=new Gson().fromJson(response.optString("data"),new TypeToken<List<Courseentity>>(){}.getType());
                    if(danyuanEntity!=null &&danyuanEntity.size()>0){
                        // Filtered list shared by the adapter and the click listener, so positions
                        // in both refer to the same items.
                        final List<Courseentity> showDatalist = getCourseList(danyuanEntity);
                        adapter = new PlayVIdeoListAdapter(getActivity(), showDatalist);
                        mlistView.setAdapter(adapter);

                        mlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                                p = position;
                                uri = Uri.parse(showDatalist.get(position).getVido());
                                if (uri != null && listener != null){
                                        listener.onArticleSelected(uri,showDatalist.get(position).getTitle(),
                                                showDatalist.get(position).getN_id(),showDatalist.get(position).getSumtime());
                                }

                            }
                        });
                    }else if(danyuanEntity==null || danyuanEntity.size()==0){
                        // An empty or null list leaves the previous adapter, if any, in place.
                        ToastUtil.showShort(getActivity(),"该单元暂无视频");
                    }
                }
                if (loadingDialog!=null){
                    loadingDialog.dismiss();
                    loadingDialog=null;
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onErrrorConnect(getActivity());
            }
        });
    }

    /**
     * Removes hidden items from the given list itself and returns that same list. For example,
     * with isshow values [0, 0, 1]: at i=0 the first item goes and i drops to -1, the loop brings
     * i back to 0, the second item goes, and only the third remains.
     */
    private List<Courseentity> getCourseList(List<Courseentity> list){
        for(int i=0;i<list.size();i++){
            if(list.get(i).getIsshow().equals("0")){
                list.remove(i);
                // stay on this index, the next item has moved into it
                i--;
            }
        }
        return list;
    }
}
