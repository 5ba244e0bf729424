/*
 * Shows the chronic-disease course list in a grid. One request fetches the list, the entities are
 * parsed with Gson, and those whose isshow is "0" are dropped before an adapter is built. A tap
 * stores the chosen nc_id in a static field on the application and also passes it as an extra when
 * it opens VideoListActivity.
 */
package com.zensadex.masterdisease.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zensadex.masterdisease.App.MasterDiseaseApplication;
import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.adapter.AskDiseaseRequestAdapter;
import com.zensadex.masterdisease.entity.KetangEntity;
import com.zensadex.masterdisease.net.VolleyAquire;
import com.zensadex.masterdisease.util.RLog;
import com.zensadex.masterdisease.util.ToastUtil;

import java.util.List;

import org.json.JSONObject;

/**
 * 慢病课堂页面
 */
public class KeTangActivity extends BaseActivity {


    //变量
    private GridView gv;
    /**
     * Built only after a successful response that still has entries once filtered. The item click
     * handler reads entities from it.
     */
    private AskDiseaseRequestAdapter adapter;
    /**
     * Holds the parsed response, which getisShowKetangList filters in place, so after a response
     * it holds only visible courses.
     */
    private List<KetangEntity> KetangEntitylist;//后台请求回来的数据
    private Context mContext=this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ke_tang);
        setCustomTitle("慢病课堂");
        initView();
        initData();
        back();
    }


    private void initView() {
        gv = (GridView) findViewById(R.id.gridView_ketang);
    }

    private void initData() {
        requesKeTangList();

        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter holds the filtered list, so positions in the grid line up with its
                // items.
                String nc_id=((KetangEntity)adapter.getItem(position)).getNc_id();
                // Both this static field and the "nc_id" extra carry the same id onward.
                MasterDiseaseApplication.NC_ID=nc_id;//写入当前要看的课堂id
                Intent intent = new Intent();
                intent.putExtra("nc_id",nc_id);
                intent.setClass(KeTangActivity.this, VideoListActivity.class);
                startActivity(intent);
            }
        });
    }


    /**
     * 课堂列表请求
     */
    private  void requesKeTangList(){
        // loadingDialog is inherited from BaseActivity. The success listener dismisses and nulls
        // it after every branch, while the error listener only calls onErrrorConnect.
        loadingDialog = showProgress(this);


        VolleyAquire.requestKeTangList(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject js) {
                RLog.i("课堂列表",js.toString());
                // "1000" marks success. Any other code shows the server's "msg" text as a toast.
                if(js.optString("code").equals("1000")){
                    KetangEntitylist = new Gson().fromJson(js.optString("data"), new TypeToken<List<KetangEntity>>() {}.getType());
                    if (KetangEntitylist !=null&& KetangEntitylist.size()>0){
                        List<KetangEntity> ketangEntities=getisShowKetangList(KetangEntitylist);
                        if (ketangEntities!=null&&ketangEntities.size()>0){
                            adapter = new AskDiseaseRequestAdapter(KeTangActivity.this,ketangEntities);
                            gv.setAdapter(adapter);
                        }else {
                            ToastUtil.showToast(KeTangActivity.this,"暂无课程");
                        }

                    }else {
                        ToastUtil.showToast(KeTangActivity.this,"暂无课程");
                    }
                }else {
                    ToastUtil.showToast(KeTangActivity.this,js.optString("msg"));
                }
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                onErrrorConnect(mContext);
            }
        });
    }

    /**
     * 去掉不显示的课堂
     */

    private List<KetangEntity> getisShowKetangList(List<KetangEntity> ketangEntities){
        // Removes entries in place and steps i back so the element shifted into slot i is checked
        // too. For isshow values [1,0,0,1], i=1 removes one, leaving [1,0,1]; i returns to 1 and
        // the next 0 goes, leaving [1,1]. The same list object is returned.
        for (int i=0;i<ketangEntities.size();i++){
            if (ketangEntities.get(i).getIsshow().equals("0")){
                ketangEntities.remove(i);
                i--;
            }
        }
        return ketangEntities;
    }
}
