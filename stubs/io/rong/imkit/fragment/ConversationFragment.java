/* Stand-in for the RongCloud IM SDK (IMKit), written for this project. */
package io.rong.imkit.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import io.rong.imkit.RongIM;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

/**
 * A conversation view for the activity opened by a rong://&lt;package&gt;/conversation/&lt;type&gt;
 * ?targetId=..&amp;title=.. link: the messages as "name: text" (ListView android.R.id.list),
 * a button per input plugin, an EditText (android.R.id.edit) and a send button
 * (android.R.id.button1) that sends a TextMessage.
 */
public class ConversationFragment extends Fragment {
    private static final Set<ConversationFragment> sShown = new HashSet<>();

    private Conversation mConversation;
    private final List<Message> mMessages = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;
    private EditText mInput;
    private InputProvider mPending;

    /** Reloads every conversation view on screen (after the store or the user cache changed). */
    public static void refreshShown() {
        for (ConversationFragment fragment : new ArrayList<>(sShown)) {
            fragment.refresh();
        }
    }

    public Conversation getConversation() {
        return mConversation;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getActivity();
        Uri data = getActivity().getIntent().getData();
        mConversation = new Conversation(Conversation.ConversationType.valueOf(
                data.getLastPathSegment().toUpperCase(Locale.US)), data.getQueryParameter("targetId"));
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        ListView list = new ListView(context);
        list.setId(android.R.id.list);
        mAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1);
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RongIM.ConversationBehaviorListener listener = RongIM.getConversationBehaviorListener();
                if (listener != null) {
                    listener.onMessageClick(getActivity(), view, mMessages.get(position));
                }
            }
        });
        list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                RongIM.ConversationBehaviorListener listener = RongIM.getConversationBehaviorListener();
                return listener != null && listener.onMessageLongClick(getActivity(), view, mMessages.get(position));
            }
        });
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));

        LinearLayout plugins = new LinearLayout(context);
        InputProvider.ExtendProvider[] providers =
                RongIM.getInstance().getInputExtensionProviders(mConversation.getConversationType());
        if (providers != null) {
            for (final InputProvider.ExtendProvider provider : providers) {
                Button button = new Button(context);
                button.setText(provider.getTitle(context));
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPending = provider;
                        provider.setCurrentFragment(ConversationFragment.this);
                        provider.onPluginClick(v);
                    }
                });
                plugins.addView(button);
            }
        }
        root.addView(plugins);

        LinearLayout bar = new LinearLayout(context);
        mInput = new EditText(context);
        mInput.setId(android.R.id.edit);
        bar.addView(mInput, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        Button send = new Button(context);
        send.setId(android.R.id.button1);
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = mInput.getText().toString();
                if (text.length() > 0) {
                    mInput.setText("");
                    RongIM.getInstance().sendMessage(mConversation.getConversationType(),
                            mConversation.getTargetId(), new TextMessage(text));
                }
            }
        });
        bar.addView(send);
        root.addView(bar);
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        sShown.add(this);
        refresh();
    }

    @Override
    public void onStop() {
        sShown.remove(this);
        super.onStop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mPending != null) {
            mPending.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void refresh() {
        RongIM im = RongIM.getInstance();
        mMessages.clear();
        mMessages.addAll(im.getRongIMClient().getMessages(mConversation.getConversationType(), mConversation.getTargetId()));
        mAdapter.clear();
        Map<String, String> names = new HashMap<>();
        for (Message message : mMessages) {
            String id = message.getSenderUserId();
            if (!names.containsKey(id)) {
                UserInfo user = im.getUserInfo(id);
                names.put(id, user != null ? user.getName() : id);
            }
            mAdapter.add(names.get(id) + ": " + message.getContent());
        }
    }
}
