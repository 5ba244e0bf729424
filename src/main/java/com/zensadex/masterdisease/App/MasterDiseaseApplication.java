/*
 * Application object that sets up shared helpers at start and hands them out through static
 * members. onCreate stores the instance and initialises the toast, preference and image-loader
 * helpers, and it starts RongIM only in the main process. getRequestQueue builds one Volley queue
 * on first use, and its HTTP stack passes every URL through toServer. A system property can
 * therefore send hosts ending in .example to another server. The logged-in user is kept in an
 * instance field on the same object.
 */
package com.zensadex.masterdisease.App;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zensadex.masterdisease.entity.UserInfo;
import com.zensadex.masterdisease.util.RongCloudEvent;
import com.zensadex.masterdisease.util.SharedPreferencesUtil;
import com.zensadex.masterdisease.util.ToastUtil;

import io.rong.imkit.RongIM;

/**
 * 应用入口:初始化网络队列、图片加载、融云和工具类,保存当前登录用户
 */
public class MasterDiseaseApplication extends Application {

    /** 设置:系统属性 masterdisease.server(如 http://127.0.0.1:8080)把代码里的 *.example 主机指到本机服务器;为空时用代码自己的地址 */
    public static final String SERVER_SETTING = "masterdisease.server";
    public static MasterDiseaseApplication app;
    public static Context ThisApplication;
    public static boolean IS_DEBUG_MODE = false;
    public static boolean isKFSDK = false;//客服SDK是否已初始化
    public static String NC_ID;//当前要看的课堂id
    private static RequestQueue mRequestQueue;
    /**
     * Holds null until setUserInfo is called, and it is lost when the process ends.
     */
    private UserInfo userInfo;

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        ThisApplication = this;
        mRequestQueue = null;
        ToastUtil.initWithApplication(this);
        SharedPreferencesUtil.initWithApplication(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        // Only the process named like the package starts RongIM and its event handler. Other
        // processes of the app, whose names getCurProcessName returns, skip this step.
        if (getApplicationInfo().packageName.equals(getCurProcessName(this))) {
            RongIM.init(this);
            RongCloudEvent.init(this);
        }
    }

    public static MasterDiseaseApplication getInstance() {
        return app;
    }

    /** 代码里的 *.example 主机在设置了服务器时指向它 */
    public static String toServer(String url) {
        // An empty default means no redirect, so toServer hands back the URL unchanged.
        String server = System.getProperty(SERVER_SETTING, "");
        if (url == null || server.isEmpty()) {
            return url;
        }
        return url.replaceFirst("^https?://[^/]*\\.example(:\\d+)?", server);
    }

    /**
     * synchronized so that callers racing on first use share one queue. The queue is built from
     * app, so onCreate must have run before the first request.
     */
    public static synchronized RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(app, new HurlStack(new HurlStack.UrlRewriter() {
                @Override
                public String rewriteUrl(String originalUrl) {
                    return toServer(originalUrl);
                }
            }));
        }
        return mRequestQueue;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * Looks for the running process whose pid matches this one. If the list is null or has no
     * match, it falls back to the package name, and onCreate then treats the process as the main
     * one.
     */
    public static String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return context.getApplicationInfo().packageName;
    }
}
