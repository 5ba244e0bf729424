/*
 * Lets one object serve as both Volley success and error listener.
 */
package com.zensadex.masterdisease.net;

import com.android.volley.Response;

public interface RequestListener<JSONObject> extends
        Response.ErrorListener, Response.Listener<JSONObject> {
}
