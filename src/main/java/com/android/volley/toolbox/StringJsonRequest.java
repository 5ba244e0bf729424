/*
 * Volley request that decodes the response body with the charset named in the response headers, or
 * UTF-8 when none is named, and parses it into a JSONObject. parseNetworkResponse turns a decoding
 * or JSON failure into a ParseError result. On success, deliverResponse passes the parsed object
 * to the listener.
 */
package com.android.volley.toolbox;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;

/**
 * 表单参数提交(getParams),JSON 对象返回的请求
 */
public class StringJsonRequest extends Request<JSONObject> {

    /**
     * May be null; deliverResponse then drops the parsed result without telling anyone.
     */
    private final Response.Listener<JSONObject> mListener;

    public StringJsonRequest(int method, String url, Response.Listener<JSONObject> listener,
                             Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        mListener = listener;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            // The cache entry is built from the response's HTTP caching headers, so Volley's cache
            // follows what the server sends.
            return Response.success(new JSONObject(json), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JSONException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }
}
