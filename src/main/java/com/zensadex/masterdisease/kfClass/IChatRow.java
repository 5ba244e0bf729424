package com.zensadex.masterdisease.kfClass;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.moor.imkf.model.entity.FromToMessage;

public interface IChatRow {

	/**
	 * 构建子类消息内容的视图
	 * @param aInflater 聊天页面的视图加载器
	 * @return 气泡内部的消息内容的视图布局
	 * */
	public View buildChatView(LayoutInflater aInflater, View view);

	/**
	 * 构建展示消息内容公共部分的数据，如头像、信息发送状态等
	 * @param aData 消息实体
	 * @param aPosition 消息的位置
	 **/
	public void buildChattingBaseData(Context context, BaseHolder holder, FromToMessage aData, int aPosition);

	/**
	 * 获取当前实现类在整个聊天列表的视图类型 
	 * */
	public int getChatViewType();
}
