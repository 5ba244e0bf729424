/*
 * Base Volley request that sends to the fixed API host and always hands back a JSONObject. A
 * subclass supplies its body through getRequestParam: a HashMap is form-encoded by Volley's own
 * getParams and getBody, and any other object is sent as its toString text with a JSON content
 * type. Errors pass through a wrapping listener that turns token-expiry replies into a relogin
 * broadcast instead of passing them to the caller. Successful replies are parsed leniently and
 * delivered to mListener, which is set by setListener or taken from an error listener that also
 * implements RequestListener.
 */
package com.zensadex.masterdisease.net;

import android.content.Intent;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.zensadex.masterdisease.App.MasterDiseaseApplication;
import com.zensadex.masterdisease.util.RLog;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbsRequest extends Request<JSONObject> {

	public static final String Authorization = "Authorization";
	protected static final String PROTOCOL_CHARSET = "utf-8";
	private static final String PROTOCOL_CONTENT_TYPE = String.format("application/json; charset=%s", PROTOCOL_CHARSET);
	protected Response.Listener<JSONObject> mListener;
	private static String DeviceID = null;
	
	private Object mReqeustParam = null;

	public AbsRequest(int method, String aServicePath,
			com.android.volley.Response.ErrorListener aErrorListener) {
		super(
				method,
				createUrl(aServicePath),
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// The error body is read as text. When it is JSON whose name field matches
						// one of the three token codes, the caller's listener is skipped. A
						// missing body, non-JSON text or a missing name field (getString throws
						// and the exception is swallowed) all reach the caller.
						String iErrorMsg = RequestUtil.pickErrorMessage(error);
						boolean isOuttime = false;
						if (!TextUtils.isEmpty(iErrorMsg)) {
							try {
								JSONObject iObj = new JSONObject(iErrorMsg);
								String iCodeiErrorName = iObj
										.getString("name");
								if ("oauth2.autoLogout"
										.equals(iCodeiErrorName)
										|| "oauth2.cannotGetTokenOrExpired"
												.equals(iCodeiErrorName)
										|| "oauth2.invalidPlayerToken"
												.equals(iCodeiErrorName)) {
									// token expired: ask the app to log in again
									Intent iIntent = new Intent(
											"android.intent.action.relogin");
									MasterDiseaseApplication.ThisApplication.sendBroadcast(iIntent);
									isOuttime = true;
								}
							} catch (Exception e) {
							}
						}
						if(!isOuttime) {
							if(aErrorListener != null) {
								aErrorListener.onErrorResponse(error);
							}
						} 
						
					}
				});

		// An error listener that is also a RequestListener becomes the success listener too, so
		// one object receives both outcomes.
		if(aErrorListener != null && aErrorListener instanceof RequestListener) {
			mListener = (RequestListener) aErrorListener;
		}
	}

	/**
	 * Caches the subclass parameter on first use so getBodyContentType and getBody see the same
	 * object; a null result is not cached, so getRequestParam runs again on each call.
	 */
	private Object getReqParam() {
		if (mReqeustParam == null) {
			mReqeustParam = getRequestParam();
		}
		return mReqeustParam;
	}

	protected static synchronized String createUrl(String aPath) {
		return "http://www.api-host.example/" + aPath;
	}

	/**
	 * Reads the varargs as name,value pairs: ("list","page","2","size","10") gives
	 * "list?page=2&size=10". An odd count or no params returns the base path unchanged; values are
	 * not URL-encoded.
	 */
	protected final static String buildGetPath(String aBasePath,
			String... aParams) {
		if (aParams != null && aParams.length > 0
				&& (aParams.length % 2 == 0)) {
			StringBuilder iBuilder = new StringBuilder();
			iBuilder.append(aBasePath).append("?");
			int iLength = aParams.length;
			boolean isFirst = true;
			for (int i = 0; i < iLength; i += 2) {
				if (isFirst) {
					isFirst = !isFirst;
				} else {
					iBuilder.append("&");
				}

				iBuilder.append(aParams[i]).append("=")
						.append(aParams[i+1]);
			}

			return iBuilder.toString();
		} else {
			return aBasePath;
		}
	}
	
	/**
	 * Same layout from a map, in its iteration order; an empty map still leaves a trailing "?".
	 */
	protected final static String buildGetPath(String aBasePath,
			HashMap<String,String> aParamMap) {
			StringBuilder iBuilder = new StringBuilder();
			iBuilder.append(aBasePath).append("?");
			Set<Map.Entry<String, String>> iSet = aParamMap.entrySet();
			boolean isFirst = true;
			for(Map.Entry<String,String> iEntry:iSet) {
				if (isFirst) {
					isFirst = !isFirst;
				} else {
					iBuilder.append("&");
				}

				iBuilder.append(iEntry.getKey()).append("=")
						.append(iEntry.getValue());
			}
			return iBuilder.toString();
	}
	
	public void setListener(Response.Listener<JSONObject> aListener) {
		mListener = aListener;
	}

	@Override
	public String getBodyContentType() {
		return getReqParam() != null ? (getReqParam() instanceof HashMap ? super
				.getBodyContentType() : PROTOCOL_CONTENT_TYPE) : super
				.getBodyContentType();
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		return (Map<String, String>) getReqParam();
	}

	@Override
	public byte[] getBody() {
		// Either exception is logged and leaves the result null, so no body is sent.
		byte[] iResult = null;
		try {
			iResult = getReqParam() != null ? (getReqParam() instanceof HashMap ? super
					.getBody() : getReqParam().toString().getBytes(
					PROTOCOL_CHARSET.toUpperCase())) : super.getBody();
		} catch (UnsupportedEncodingException e) {
			RLog.w(e);
		} catch (AuthFailureError e) {
			RLog.w(e);
		}
		return iResult;
	}

	/**
	 * Never yields a parse error. Text that is neither a JSON object nor an array becomes an empty
	 * object, and an array such as [1,2] arrives as {"SEVERARR":[1,2]}.
	 */
	@Override
	protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
		String jsonString;
		try {
			jsonString = new String(response.data, HttpHeaderParser
					.parseCharset(response.headers));
		} catch (UnsupportedEncodingException e) {
			jsonString = new String(response.data);
		}
		Response response1;
		try {
			response1 = Response.success(new JSONObject(jsonString),
					HttpHeaderParser.parseCacheHeaders(response));
		} catch (JSONException e) {
			try {
				// a top-level array is wrapped into an object
				JSONObject iArrayWrapper = new JSONObject();
				iArrayWrapper.put("SEVERARR", new JSONArray(jsonString));
				response1 = Response.success(iArrayWrapper,
						HttpHeaderParser.parseCacheHeaders(response));
			} catch (Exception e1) {
				response1 = Response.success(new JSONObject(),
						HttpHeaderParser.parseCacheHeaders(response));
			}
		}
		return response1;
	}

	@Override
	protected void deliverResponse(JSONObject response) {
		if (mListener != null) {
			mListener.onResponse(response);
		}
	}

    protected abstract Object getRequestParam();
}
