/*
 * Row holder that keeps the message TextView, stored in the view's tag.
 */
package com.zensadex.masterdisease.kfClass;

import android.widget.TextView;

/**
 * 聊天列表一行的视图:消息内容
 */
public class BaseHolder {
	public TextView content;
}
