/* Stand-in for the RongCloud IM SDK (IMKit), written for this project. */
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import io.rong.imkit.RongContext;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imlib.model.Conversation;

/** Something a conversation view offers beside its text input. */
public abstract class InputProvider {
    private final RongContext mContext;
    private ConversationFragment mFragment;

    public InputProvider(RongContext context) {
        mContext = context;
    }

    public RongContext getContext() {
        return mContext;
    }

    /** Set by the conversation view before it hands this provider a click. */
    public void setCurrentFragment(ConversationFragment fragment) {
        mFragment = fragment;
    }

    /** The conversation this provider was last used in. */
    public Conversation getCurrentConversation() {
        return mFragment.getConversation();
    }

    /** Starts an activity whose result comes back to {@link #onActivityResult}. */
    public void startActivityForResult(Intent intent, int requestCode) {
        mFragment.startActivityForResult(intent, requestCode);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** A plugin: a button with a title under the input; a click calls onPluginClick. */
    public abstract static class ExtendProvider extends InputProvider {
        public ExtendProvider(RongContext context) {
            super(context);
        }

        public abstract CharSequence getTitle(Context context);

        public abstract void onPluginClick(View view);
    }
}
