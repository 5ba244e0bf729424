/*
 * Holds one lazily created, process-wide Volley queue built on the application context, and sends
 * requests through it. execute adds a request only while NetUtil reports a connection. Otherwise
 * it shows a network-error toast, and the request is dropped without calling its listeners.
 * destroy stops that queue's dispatchers.
 */
package com.zensadex.masterdisease.net;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.zensadex.masterdisease.App.MasterDiseaseApplication;
import com.zensadex.masterdisease.util.NetUtil;
import com.zensadex.masterdisease.util.ToastUtil;

/**
 * 网络请求发底层类
 */
public class RequestOperator {

    private static RequestOperator
            mInstance = null;

    private Context mContext = null;
    private RequestQueue mQueue = null;


    public static synchronized RequestOperator getInstance() {
        if (mInstance == null) {
            mInstance = new RequestOperator();
        }

        return mInstance;
    }

    /**
     * 初始化方法
     */
    private RequestOperator() {
        mContext = MasterDiseaseApplication.app;
        mQueue = Volley.newRequestQueue(MasterDiseaseApplication.app);
        mQueue.start();
    }

    public void execute(Request<?> aReq) {

        if (NetUtil.isNetConnected()) {
            mQueue.add(aReq);
        } else {
            ToastUtil.showToast(mContext, "网络错误, 请检查您的网络");
        }

    }

    public void destroy() {
        if (mQueue != null) {
            mQueue.stop();
        }
    }
}
