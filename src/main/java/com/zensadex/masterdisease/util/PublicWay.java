package com.zensadex.masterdisease.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class PublicWay {

	/**
	 * The static list keeps every added activity alive until it is removed.
	 */
	public static List<Activity> activityList = new ArrayList<Activity>();
	

	/**
	 * Mutable static, shared across the whole app.
	 */
	public static int num = 9;

}
