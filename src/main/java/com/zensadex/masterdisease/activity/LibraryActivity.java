/*
 * Shows medical-information book categories in a list with pull-to-refresh and load-more through
 * XRefreshView. The first load requests page "0" with number "10". A refresh waits 2000 ms,
 * requests page "0" again and replaces the adapter when the response comes. A load-more waits 2000
 * ms, raises page and appends the returned entries to the adapter inside the response listener. A
 * tap opens BookListActivity with the category's title and bc_id.
 */
package com.zensadex.masterdisease.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.adapter.MyLibraryAdapter;
import com.zensadex.masterdisease.entity.BooksCategoryentity;
import com.zensadex.masterdisease.net.VolleyAquire;
import com.zensadex.masterdisease.util.RLog;

import java.util.List;

import org.json.JSONObject;

public class LibraryActivity extends BaseActivity{

    /**
     * datalist holds the list from the first load or a refresh, and datalist2 the latest page
     * appended by load-more.
     */
    private List<BooksCategoryentity> datalist,datalist2;
    private ListView listView_library;
    private MyLibraryAdapter adapter;
    private XRefreshView mXRefreshView;
    /**
     * Index of the last page loaded. It is 0 after the first load and after each refresh.
     */
    private int page=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_library);
        setCustomTitle("医学资讯");
        back();
        init();
    }

    private void init() {

        listView_library= (ListView) findViewById(R.id.listView_library);
        listView_library.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent();
                intent.putExtra("from","LibraryActivity");
                intent.putExtra("name",((BooksCategoryentity)adapter.getItem(position)).getTitle());
                intent.putExtra("bc_id",((BooksCategoryentity)adapter.getItem(position)).getBc_id());
                intent.setClass(LibraryActivity.this,BookListActivity.class);
                startActivity(intent);

            }
        });

        mXRefreshView = (XRefreshView) findViewById(R.id.custom_view);
        mXRefreshView.setPullRefreshEnable(true);
        mXRefreshView.setPullLoadEnable(true);
        // lastRefreshTime is static, so a new instance of this screen shows the time of the last
        // refresh done in any earlier one.
        mXRefreshView.restoreLastRefreshTime(lastRefreshTime);
        mXRefreshView.setAutoRefresh(false);
        mXRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {


            @Override
            public void onRefresh() {
                // stopRefresh runs right after the request is sent, before its response arrives.
                // The list itself is replaced later in RequestBooksCategory's listener.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The refresh asks for page "0" with an empty number, whereas the first
                        // load passes "10".
                        RequestBooksCategory("0","");
                        RLog.i("刷新执行了","刷新执行了");
                        // Call stopRefresh once the refresh is complete
                        mXRefreshView.stopRefresh();
                        lastRefreshTime = mXRefreshView.getLastRefreshTime();
                        // Resetting to 0 makes the next load-more ask for page "1" again.
                        page=0;
                    }
                }, 2000);
            }


            @Override
            public void onLoadMore(boolean isSlience) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Raised before the request: after the first load, page "1" is asked, then
                        // "2", and so on. A failed request steps it back.
                        page++;
                        List<BooksCategoryentity> datas=RequestBooksCategory2(page+"","");
                        if (datas!=null){
                            adapter.addList(datas);
                            mXRefreshView.stopLoadMore();
                        }else {
                            mXRefreshView.stopLoadMore();
                        }
                        mXRefreshView.stopLoadMore();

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
        // Runs once at start with page 0. Its response builds the first adapter.
        RequestBooksCategory(""+page,"10");

    }

    /**
     * 请求图书分类
     */

    private void RequestBooksCategory(String page,String number){
        // When code is "1000" and the data parses, a new adapter replaces whatever the list
        // showed. Any other code leaves the list unchanged.
        VolleyAquire.requestBooksCategory(page, number, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                RLog.i("图书馆分类",jsonObject.toString());
                if(jsonObject.optString("code").equals("1000")){
                    datalist = new Gson().fromJson(jsonObject.optString("data"), new TypeToken<List<BooksCategoryentity>>() {}.getType());
                    if (datalist !=null){
                        adapter=new MyLibraryAdapter(LibraryActivity.this,datalist);
                        listView_library.setAdapter(adapter);

                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                onErrrorConnect(LibraryActivity.this);
            }
        });
    }
    /**
     * Same request as RequestBooksCategory, but the parsed page is appended to the list when the
     * listener runs.
     */
    private List<BooksCategoryentity> RequestBooksCategory2(String page,String number){

        // The parsed page is appended only inside this listener. The method itself returns before
        // the response arrives.
        VolleyAquire.requestBooksCategory(page, number, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                RLog.i("图书馆分类",jsonObject.toString());
                if(jsonObject.optString("code").equals("1000")){
                    datalist2 = new Gson().fromJson(jsonObject.optString("data"), new TypeToken<List<BooksCategoryentity>>() {}.getType());
                    if (datalist2 != null) {
                        // The adapter is still null when load-more fires before the first response
                        // has arrived. In that case this page becomes the whole list.
                        if (adapter == null) {
                            adapter=new MyLibraryAdapter(LibraryActivity.this,datalist2);
                            listView_library.setAdapter(adapter);
                        } else {
                            adapter.addList(datalist2);
                        }
                    }

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                onErrrorConnect(LibraryActivity.this);
                // For example, if page 2 fails, page drops to 1, so the next load-more asks for
                // page 2 again.
                LibraryActivity.this.page--;
            }
        });
        return null;
    }

    /**
     * 上次刷新时间
     */
    public static long lastRefreshTime;
}
