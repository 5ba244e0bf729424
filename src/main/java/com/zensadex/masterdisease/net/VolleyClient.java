/*
 * Static helpers that build StringJsonRequest posts and add them to the queue from
 * MasterDiseaseApplication.getRequestQueue, plus query-string and device-ID utilities. Each post
 * overload funnels into the six-argument post, which prefixes the relative url with the API host,
 * takes its body from initHashMap and sends JSON Accept and UTF-8 Charset headers. post1 follows
 * the same pattern but always targets a fixed validation endpoint. getDeviceID tries several
 * identifier sources in turn and caches the first non-empty result in a static field.
 */
package com.zensadex.masterdisease.net;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.StringJsonRequest;
import com.zensadex.masterdisease.App.MasterDiseaseApplication;
import com.zensadex.masterdisease.util.SharedPreferencesUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONObject;

/**
 * 网络请求的封装类,注意统一的错误处理
 */
public class VolleyClient {

    private static final String TAG = VolleyClient.class.getSimpleName();
    private static final String KEY_NET_BASE_INFO = "base_info";
    private static final String KEY_NET_sig = "sig";
    private static final String KEY_NET_APP_KEY = "app_key";
    private static String DeviceID = null;
    private static Object mReqeustParam;

    private static final String KEY_NET_time_token = "time_token";


    /**
     * Volley's DefaultRetryPolicy with a 5000 ms initial timeout, one retry and backoff 1.0, so
     * the single retry gets 5000 + 5000 × 1.0 = 10000 ms.
     */
    private static final RetryPolicy retryPolicyDefault = new DefaultRetryPolicy(5 * 1000, 1, 1.0f);
    /**
     * 请求方式
     */
    private static final String POST = "POST";

    public static void post(final int method, String url, final Map<String, String> param,
                            final RetryPolicy retryPolicy, Response.Listener<JSONObject> listener,
                            Response.ErrorListener errorListener) {
        StringJsonRequest postRequest = new StringJsonRequest(method, getAbsoluteUrl(url), listener,
                errorListener) {
            @Override
            protected Map<String, String> getParams() {
                return initHashMap(method, url, param);
            }

            @Override
            public RetryPolicy getRetryPolicy() {
                // A null policy argument falls back to the 5-second default here.
                return retryPolicy == null ? retryPolicyDefault : retryPolicy;
            }
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Accept", "application/json");
                headers.put("Charset", "UTF-8");
                return headers;
            }
        };

        postRequest.setRetryPolicy(retryPolicy);
        MasterDiseaseApplication.getRequestQueue().add(postRequest);
    }




    /**
     * The url argument is ignored: the request always goes to getAbsoluteUrl1, and a null param
     * becomes an empty map without passing through initHashMap.
     */
    public static void post1(final int method, String url, final Map<String, String> param,
                             final RetryPolicy retryPolicy, Response.Listener<JSONObject> listener,
                             Response.ErrorListener errorListener) {
        StringJsonRequest postRequest = new StringJsonRequest(method, getAbsoluteUrl1(), listener,
                errorListener) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = param;
                if (param == null) {
                    params = new HashMap<String, String>(4);
                }


                return params;
            }

            @Override
            public RetryPolicy getRetryPolicy() {
                return retryPolicy == null ? retryPolicyDefault : retryPolicy;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Accept", "application/json");
                headers.put("Charset", "UTF-8");
                return headers;
            }
        };

        postRequest.setRetryPolicy(retryPolicy);
        MasterDiseaseApplication.getRequestQueue().add(postRequest);
    }


    /**
     * The two instance overloads pass a null param, and the three-argument one also passes a null
     * error listener, before reaching this one, which adds the default retry policy.
     */
    public static void post(final int method, String url, final Map<String, String> param,
                            Response.Listener listener, Response.ErrorListener errorListener) {
        post(method, url, param, retryPolicyDefault, listener, errorListener);
    }

    public void post(final int method, String url, Response.Listener listener,
                     Response.ErrorListener errorListener) {
        post(method, url, null, listener, errorListener);
    }

    public void post(final int method, String url, Response.Listener listener) {
        post(method, url, listener, null);
    }

    /**
     * Returns the caller's own map, or a new empty map when it is null.
     */
    public static Map initHashMap(final int method, String url, Map<String, String> param) {
        if (param == null) {
            param = new HashMap<String, String>(4);
        }
        if (MasterDiseaseApplication.IS_DEBUG_MODE) {
            StringBuffer sb = new StringBuffer(getAbsoluteUrl(url));
            sb.append("?");
            for (Map.Entry<String, String> entry : param.entrySet()) {
                sb.append(entry.getKey()).append("=").append(entry.getValue());
                sb.append("&");
            }
            sb.toString();

        }

        return param;
    }

    public static String getAbsoluteUrl(String relativeUrl) {
        return "http://www.api-host.example/" + relativeUrl;
    }
    public static String getAbsoluteUrl1() {
        return "http://www.validate-host.example/api/getvalidate/id:35";
    }
    /**
     * Values are URL-encoded as UTF-8. An entry with an empty value writes neither key nor value,
     * but it still affects the separators. In the order a="" then b="x y", the result is
     * "base?&b=x+y".
     */
    protected final static String buildGetPath(String aBasePath,
                                               Map<String,String> map) {
        StringBuilder iBuilder = new StringBuilder();
        iBuilder.append(aBasePath).append("?");
        Set<Map.Entry<String, String>> iSet = map.entrySet();
        boolean isFirst = true;
        for(Map.Entry<String,String> iEntry:iSet) {
            if (isFirst) {
                isFirst = !isFirst;
            } else {
                iBuilder.append("&");
            }

            if(!"".equals(iEntry.getValue())){
                try {
                    iBuilder.append(iEntry.getKey()).append("=").append( URLEncoder.encode(iEntry.getValue(),"utf-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

        }
        return iBuilder.toString();
    }
    
	/**
	 * Synchronized so that concurrent first calls do not run the lookup chain or create a UUID
	 * twice.
	 */
	public synchronized static String getDeviceID() {

        // Sources are tried in order: telephony device ID, Wi-Fi MAC address, ANDROID_ID, and then
        // a UUID stored in preferences. Each later step runs only while the value is still null or
        // empty.
        if (DeviceID == null || "".equals(DeviceID)) {
            TelephonyManager iTMManager = (TelephonyManager) MasterDiseaseApplication.ThisApplication.getSystemService(Context.TELEPHONY_SERVICE);
            try {
                DeviceID = iTMManager.getDeviceId();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (DeviceID == null || "".equals(DeviceID)) {
            WifiManager iWifiManager = (WifiManager) MasterDiseaseApplication.ThisApplication.getSystemService(Context.WIFI_SERVICE);
            DeviceID = iWifiManager.getConnectionInfo().getMacAddress();
            // A MAC equal to this fixed address is discarded, and the next source is tried.
            if ("02:00:00:00:00:00".equals(DeviceID)) {
                DeviceID = null;
            }
        }
        if (DeviceID == null || "".equals(DeviceID)) {
            DeviceID = Settings.Secure.getString(MasterDiseaseApplication.ThisApplication.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        if (DeviceID == null || "".equals(DeviceID)) {
            // The UUID is created once and saved under "key_uuid", so later runs read back the
            // same value.
            DeviceID = SharedPreferencesUtil.getString("key_uuid", "");
            if (DeviceID == null || DeviceID.equals("")) {
				UUID uuid=UUID.randomUUID();
				if(uuid!=null){
					 DeviceID=uuid.toString();
					 SharedPreferencesUtil.putString("key_uuid", DeviceID);
			     }
            }
        }

        // Never returns null. A non-empty ID stays in the static field, so later calls skip every
        // lookup.
        return DeviceID != null ? DeviceID : "";

    }

    private static final String UTF_8 = "UTF-8";
    
}
