/*
 * Shows one insurance category's products in a pull-to-refresh list and loads them in pages of
 * ten. newInstance stores the category id in the arguments, and onCreateView reads it back, wires
 * the list and refresh view, then requests page 1. Pull-down resets page to 1, and pull-up
 * increments it before requestMarketList runs. Each response either replaces or extends the
 * adapter, undoes a failed page step, then stops both indicators and notifies the static listener.
 */
package com.zensadex.masterdisease.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.activity.MarketDetailsActivity;
import com.zensadex.masterdisease.adapter.MarketListAdapter;
import com.zensadex.masterdisease.entity.MarketListEntity;
import com.zensadex.masterdisease.interfaces.MarketListLoadingListener;
import com.zensadex.masterdisease.net.VolleyAquire;
import com.zensadex.masterdisease.util.RLog;
import com.zensadex.masterdisease.util.ToastUtil;

import org.json.JSONObject;

import java.util.List;

/*
 * 保险商城: 一个分类下的保险列表
 */
public class MarketFragment extends Fragment {
    /**
     * Static, so every instance reports to whichever listener was set last. It must be set before
     * a load finishes, or the callback is skipped.
     */
    private static MarketListLoadingListener loadingListener;
    private String b_category_id;
    /**
     * Always holds the page most recently asked for. A failed load moves it back by one so that
     * the next load-more retries the same page.
     */
    private int page = 1; //页码从1开始
    private ListView list_market;
    private XRefreshView mXRefreshView;
    private MarketListAdapter adapter;

    public static void setMarketListLoadingListener(MarketListLoadingListener listener) {
        loadingListener = listener;
    }

    /**
     * Only b_category_id goes into the arguments. Arguments survive fragment recreation, unlike
     * fields set on the instance.
     */
    public static MarketFragment newInstance(int index, String b_category_id, String b_category_name) {
        MarketFragment fragment = new MarketFragment();
        Bundle bundle = new Bundle();
        bundle.putString("b_category_id", b_category_id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_market, container, false);
        // Throws a NullPointerException if the fragment was created without newInstance, because
        // getArguments is then null.
        b_category_id = getArguments().getString("b_category_id");
        list_market = (ListView) view.findViewById(R.id.list_market);
        list_market.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), MarketDetailsActivity.class);
                // Reads the adapter at click time. Clicks can only happen once rows exist, and
                // rows exist only after adapter was assigned.
                intent.putExtra("b_id", ((MarketListEntity) adapter.getItem(position)).getB_id());
                startActivity(intent);
            }
        });
        mXRefreshView = (XRefreshView) view.findViewById(R.id.custom_view);
        mXRefreshView.setPullRefreshEnable(true);
        mXRefreshView.setPullLoadEnable(true);
        mXRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh always restarts at page 1, and the response then replaces the adapter.
                page = 1;
                requestMarketList();
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // The increment happens before the request. If that page fails, the response
                // handlers undo it.
                page++;
                requestMarketList();
            }
        });
        // The initial load also runs whenever the view is recreated, again starting at page 1.
        page = 1;
        requestMarketList();
        return view;
    }

    /**
     * 获取该分类的保险列表, 第1页替换列表, 之后的页追加
     */
    private void requestMarketList() {
        // Captures the page this request is for, because page may change before the response
        // arrives. If page 3 fails while page is still 3, it drops to 2. If a refresh has already
        // reset page to 1, the rollback is skipped.
        final int curpage = page;
        VolleyAquire.requestMarketList(b_category_id, curpage + "", "10", new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject js) {
                RLog.i("保险列表" + b_category_id, js.toString());
                // A null activity means the fragment has detached. The method returns before using
                // views or resources, and finishLoading is skipped.
                if (getActivity() == null) {
                    return;
                }
                // Only the string code "1000" counts as success. Any other code goes to the else
                // branch with the server's msg.
                if (js.optString("code").equals("1000")) {
                    List<MarketListEntity> list = new Gson().fromJson(js.optString("data"), new TypeToken<List<MarketListEntity>>() {
                    }.getType());
                    // An empty result leaves the current rows untouched. Page 1 shows no_data, and
                    // later pages show all_data.
                    if (list == null || list.size() == 0) {
                        ToastUtil.showShort(getActivity(), getString(curpage == 1 ? R.string.no_data : R.string.all_data));
                    } else if (curpage == 1 || adapter == null) {
                        adapter = new MarketListAdapter(getActivity(), list);
                        list_market.setAdapter(adapter);
                    } else {
                        // Pages after the first are appended through MarketListAdapter.addList.
                        adapter.addList(list);
                    }
                } else {
                    // The rollback applies only to later pages, and only when page still equals
                    // the page of this request.
                    if (curpage > 1 && page == curpage) {
                        page--;
                    }
                    ToastUtil.showShort(getActivity(), js.optString("msg"));
                }
                // Runs after every branch, so both indicators stop whether the load succeeded,
                // came back empty or was rejected.
                finishLoading();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (getActivity() == null) {
                    return;
                }
                // A network failure rolls back the page step under the same rule as a rejected
                // code.
                if (curpage > 1 && page == curpage) {
                    page--;
                }
                ToastUtil.showShort(getActivity(), "当前无网络连接");
                finishLoading();
            }
        });
    }

    /**
     * Both stop calls run no matter which gesture started the load. The static listener, if one is
     * set, is told on every finished load.
     */
    private void finishLoading() {
        mXRefreshView.stopRefresh();
        mXRefreshView.stopLoadMore();
        if (loadingListener != null) {
            loadingListener.onShowingFinished();
        }
    }
}
