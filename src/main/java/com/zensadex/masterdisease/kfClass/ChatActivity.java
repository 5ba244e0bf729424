/*
 * In-app support chat screen. onCreate attaches ChatAdapter and loads the stored messages from
 * IMChatManager. Sending a message goes through IMChatManager and, on success, clears the input
 * and reloads. ChatAdapter picks one of two TextChatRow builders per message by view type: type 1
 * for visitor messages, aligned to the end, and type 0 for the rest. Each builder inflates
 * kf_chat_row with a BaseHolder in its tag and then fills in the text.
 */
package com.zensadex.masterdisease.kfClass;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.moor.imkf.IMChatManager;
import com.moor.imkf.model.entity.FromToMessage;
import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.activity.BaseActivity;
import com.zensadex.masterdisease.util.StringUtil;
import com.zensadex.masterdisease.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 在线客服聊天:列出与客服的消息,输入文字发送
 */
public class ChatActivity extends BaseActivity implements View.OnClickListener {

	private ListView chat_list;
	private EditText chat_input;
	private ChatAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_kf_chat);
		setCustomTitle("在线客服");
		chat_list = (ListView) findViewById(R.id.chat_list);
		chat_input = (EditText) findViewById(R.id.chat_input);
		findViewById(R.id.chat_send).setOnClickListener(this);
		adapter = new ChatAdapter();
		chat_list.setAdapter(adapter);
		// Fills the list right away instead of waiting for a send.
		adapter.update();
	}

	@Override
	public void onClick(View v) {
		// An empty input, checked by StringUtil.isEmpty, only shows a prompt and sends nothing.
		String text = chat_input.getText().toString();
		if (StringUtil.isEmpty(text)) {
			ToastUtil.showToast(this, "请输入内容");
		} else if (IMChatManager.getInstance().sendMessage(new FromToMessage(text))) {
			chat_input.setText("");
			adapter.update();
		} else {
			ToastUtil.showToast(this, "客服未连接，请稍后再试");
		}
	}

	/** 文本消息行:访客发出的靠右,客服发来的靠左 */
	static class TextChatRow implements IChatRow {
		/**
		 * 1 means a visitor message, placed at the end with the tab_checked background. 0 means
		 * any other message, placed at the start with a white background.
		 */
		private final int type;

		TextChatRow(int type) {
			this.type = type;
		}

		@Override
		public View buildChatView(LayoutInflater aInflater, View view) {
			// Alignment and background are set only when the view is first inflated. This works
			// because ListView recycles views within one view type, so a recycled view already has
			// the matching look.
			if (view == null) {
				view = aInflater.inflate(R.layout.kf_chat_row, null);
				((LinearLayout) view).setGravity(type == 1 ? Gravity.END : Gravity.START);
				BaseHolder holder = new BaseHolder();
				holder.content = (android.widget.TextView) view.findViewById(R.id.chat_content);
				holder.content.setBackgroundResource(type == 1 ? R.color.tab_checked : R.color.white);
				view.setTag(holder);
			}
			return view;
		}

		@Override
		public void buildChattingBaseData(Context context, BaseHolder holder, FromToMessage aData, int aPosition) {
			holder.content.setText(aData.message);
		}

		@Override
		public int getChatViewType() {
			return type;
		}
	}

	class ChatAdapter extends BaseAdapter {
		/**
		 * The array index must equal the view type. getItemViewType returns only 0 or 1, and
		 * getViewTypeCount reports 2.
		 */
		private final IChatRow[] rows = {new TextChatRow(0), new TextChatRow(1)};
		private List<FromToMessage> messages = new ArrayList<FromToMessage>();

		void update() {
			// Replaces the list reference with whatever IMChatManager returns, so the rows reflect
			// the manager's current messages.
			messages = IMChatManager.getInstance().getMessages();
			notifyDataSetChanged();
			// Jumps to the newest message, the last index.
			chat_list.setSelection(messages.size() - 1);
		}

		@Override
		public int getCount() {
			return messages.size();
		}

		@Override
		public FromToMessage getItem(int position) {
			return messages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			return rows.length;
		}

		@Override
		public int getItemViewType(int position) {
			// A message whose userType equals USER_TYPE_VISITOR gets type 1. Anything else,
			// including a null userType, gets 0.
			return FromToMessage.USER_TYPE_VISITOR.equals(getItem(position).userType) ? 1 : 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The builder is chosen by view type. buildChatView returns either the recycled view
			// or a new one, and in both cases its tag holds the BaseHolder that
			// buildChattingBaseData fills.
			IChatRow row = rows[getItemViewType(position)];
			View view = row.buildChatView(LayoutInflater.from(ChatActivity.this), convertView);
			row.buildChattingBaseData(ChatActivity.this, (BaseHolder) view.getTag(), getItem(position), position);
			return view;
		}
	}
}
