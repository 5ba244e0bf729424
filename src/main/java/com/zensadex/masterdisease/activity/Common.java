/*
 * Holds the update-server endpoints and static helpers for version checks. Two helpers read this
 * app's version code and name from PackageManager. post_to_server sends form parameters to
 * SERVER_ADDRESS and returns the response body as text.
 */
package com.zensadex.masterdisease.activity;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

public class Common {
	static public final String SERVER_ADDRESS = "https://app-server.example/index.php/home/version_new";	
	static public final String UPDATESOFTADDRESS = "https://app-server.example/apk/app.apk";	 	

	//取得VersionCode
	public static int getVerCode(Context context){
		// Stays -1 when the lookup of the fixed package name fails.
		int verCode = -1;
		try {
			verCode =context.getPackageManager().getPackageInfo(
					"com.zensadex.masterdisease", 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			Log.i("msg", verCode+"");
		}
		return verCode;
	}

	//取得版本名VersionName
	public static String getVerName(Context context){
		// Falls back to an empty name when the lookup fails.
		String verName ="";
		try {
			verName = context.getPackageManager().getPackageInfo(
					"com.zensadex.masterdisease", 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Log.i("msg", e.getMessage());
		}
		return verName;
	}

	/**
	 * Parameters are form-encoded as UTF-8; response lines are joined with the line breaks
	 * dropped, so a body of "a\nb" yields "ab".
	 */
	public static StringBuilder post_to_server(List<NameValuePair> vps){		
		DefaultHttpClient httpclient = new DefaultHttpClient();		
		StringBuilder sb = null;		
		try 
		{		  
			HttpPost httpost = new HttpPost(SERVER_ADDRESS);			  
			sb = new StringBuilder();		  
			httpost.setEntity(new UrlEncodedFormEntity(vps, "UTF-8"));
			HttpResponse response = httpclient.execute(httpost);		  
			// With no response entity the result is an empty builder, which differs from the null
			// returned on any exception.
			if(response.getEntity() != null)
			{		  
				BufferedReader buffer = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
				String s = buffer.readLine();	  
				while(s!=null){		  
					sb.append(s);	  
					s = buffer.readLine();		  
				}	  		  
			}		
		} 
		catch (Exception e) 
		{		  
			sb = null;			
			Log.i("msg", e.getMessage());
		} 
		finally{		  
			try {			  
				// Runs in finally, so the connections of the client created for this call are shut
				// down on success and failure alike.
				httpclient.getConnectionManager().shutdown();
			} catch (Exception e) {			  
				Log.i("msg", e.getMessage());
			}	
		}		
		return sb;	
	}
}
