/*
 * WebView subclass that changes only computeVerticalScrollRange, logging each range the parent
 * computes under the mywebview tag; both constructors pass straight through to WebView.
 */
package com.zensadex.masterdisease.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.WebView;

public class CustomWebview  extends WebView {
    private final static String TAG = "mywebview";
    
    /**
     * Used when the view is inflated from a layout XML.
     */
    public CustomWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public CustomWebview(Context context) {
        super(context);
    }
    
    /* 返回父类计算的竖直滚动范围，并打印日志 */
    @Override
    public int computeVerticalScrollRange() {
        final int cvsr = super.computeVerticalScrollRange();
        Log.i(TAG, "computeVerticalScrollRange" + cvsr);
	        return cvsr;
    }
}
