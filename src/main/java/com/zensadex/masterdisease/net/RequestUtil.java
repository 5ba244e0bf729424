/*
 * Returns a failed response's body as text in the platform charset, or null when there is no
 * response or the body is empty.
 */
package com.zensadex.masterdisease.net;

import com.android.volley.VolleyError;

public class RequestUtil {

	public static final synchronized String pickErrorMessage(VolleyError aError) {
		return (aError == null || (aError.networkResponse == null)
				|| (aError.networkResponse.data == null)
				|| (aError.networkResponse.data.length <= 0) ? null
				: new String(aError.networkResponse.data));
	}
}
