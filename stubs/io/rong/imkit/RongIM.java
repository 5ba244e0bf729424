/* Stand-in for the RongCloud IM SDK (IMKit), written for this project. */
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import io.rong.imkit.model.GroupUserInfo;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

/**
 * The IM kit, with no server: the app's server hands out the IM token "rt_" + user id, and a
 * token of that form signs that user in. Messages go to the in-process store of RongIMClient.
 */
public class RongIM {

    public enum SentMessageErrorCode {
        NOT_IN_DISCUSSION, NOT_IN_GROUP, NOT_IN_CHATROOM, REJECTED_BY_BLACKLIST
    }

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    public interface GroupInfoProvider {
        Group getGroupInfo(String groupId);
    }

    public interface GroupUserInfoProvider {
        GroupUserInfo getGroupUserInfo(String groupId, String userId);
    }

    /** Before sending: return the message to send (possibly changed), or null to drop it. */
    public interface OnSendMessageListener {
        Message onSend(Message message);

        boolean onSent(Message message, SentMessageErrorCode errorCode);
    }

    public interface ConversationBehaviorListener {
        boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo user);

        boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo user);

        boolean onMessageClick(Context context, View view, Message message);

        boolean onMessageLinkClick(Context context, String link);

        boolean onMessageLongClick(Context context, View view, Message message);
    }

    public interface ConversationListBehaviorListener {
        boolean onConversationPortraitClick(Context context, Conversation.ConversationType conversationType, String targetId);

        boolean onConversationPortraitLongClick(Context context, Conversation.ConversationType conversationType, String targetId);

        boolean onConversationLongClick(Context context, View view, UIConversation conversation);

        boolean onConversationClick(Context context, View view, UIConversation conversation);
    }

    public interface OnReceiveUnreadCountChangedListener {
        void onMessageIncreased(int count);
    }

    private static RongIM sInstance;
    private static UserInfoProvider sUserInfoProvider;
    private static boolean sCacheUserInfo;
    private static GroupInfoProvider sGroupInfoProvider;
    private static boolean sCacheGroupInfo;
    private static ConversationBehaviorListener sConversationBehaviorListener;

    private final RongIMClient mClient = new RongIMClient();
    private final Map<String, UserInfo> mUserCache = new HashMap<>();
    private final Map<String, Group> mGroupCache = new HashMap<>();
    private final Map<Conversation.ConversationType, InputProvider.ExtendProvider[]> mExtendProviders = new HashMap<>();
    private OnSendMessageListener mSendMessageListener;
    private ConversationListBehaviorListener mConversationListBehaviorListener;

    public static void init(Context context) {
        RongContext.init(context);
        if (sInstance == null) {
            sInstance = new RongIM();
        }
    }

    /** The kit, once init or connect has been called; null before. */
    public static RongIM getInstance() {
        return sInstance;
    }

    /** Answers on the main looper: onSuccess(user id) for a token "rt_" + id, else onTokenIncorrect. */
    public static void connect(String token, final RongIMClient.ConnectCallback callback) {
        if (sInstance == null) {
            sInstance = new RongIM();
        }
        final RongIMClient client = sInstance.mClient;
        Handler main = new Handler(Looper.getMainLooper());
        // Only the token's form is checked here: "rt_42" signs in user "42" and a bare "rt_" is
        // refused. RongCloud's SDK instead sends the token to its server, which decides whether it
        // is valid.
        if (token != null && token.startsWith("rt_") && token.length() > 3) {
            final String userId = token.substring(3);
            main.post(() -> {
                client.connect(userId);
                callback.onSuccess(userId);
            });
        } else {
            main.post(callback::onTokenIncorrect);
        }
    }

    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        sUserInfoProvider = provider;
        sCacheUserInfo = isCacheUserInfo;
    }

    public static void setGroupInfoProvider(GroupInfoProvider provider, boolean isCacheGroupInfo) {
        sGroupInfoProvider = provider;
        sCacheGroupInfo = isCacheGroupInfo;
    }

    public static void setConversationBehaviorListener(ConversationBehaviorListener listener) {
        sConversationBehaviorListener = listener;
    }

    public static ConversationBehaviorListener getConversationBehaviorListener() {
        return sConversationBehaviorListener;
    }

    public RongIMClient getRongIMClient() {
        return mClient;
    }

    /** Signs the current user out. */
    public void logout() {
        mClient.disconnect();
    }

    public void startPrivateChat(Context context, String targetId, String title) {
        startConversation(context, Conversation.ConversationType.PRIVATE, targetId, title);
    }

    public void startGroupChat(Context context, String groupId, String title) {
        startConversation(context, Conversation.ConversationType.GROUP, groupId, title);
    }

    /** Opens rong://&lt;package&gt;/conversation/&lt;type&gt;?targetId=..&amp;title=.. (the app's MyConversation). */
    private void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
        Uri.Builder uri = new Uri.Builder().scheme("rong").authority(context.getPackageName())
                .appendPath("conversation").appendPath(type.getName());
        if (targetId != null) {
            uri.appendQueryParameter("targetId", targetId);
        }
        if (title != null) {
            uri.appendQueryParameter("title", title);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri.build());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
        mUserCache.put(userInfo.getUserId(), userInfo);
        io.rong.imkit.fragment.ConversationFragment.refreshShown();
    }

    public void refreshGroupInfoCache(Group group) {
        mGroupCache.put(group.getId(), group);
    }

    /** From the cache, else from the UserInfoProvider; null when neither knows the user yet. */
    public UserInfo getUserInfo(String userId) {
        UserInfo info = mUserCache.get(userId);
        if (info == null && sUserInfoProvider != null) {
            info = sUserInfoProvider.getUserInfo(userId);
            if (info != null && sCacheUserInfo) {
                mUserCache.put(info.getUserId(), info);
            }
        }
        return info != null && userId.equals(info.getUserId()) ? info : null;
    }

    /** From the cache, else from the GroupInfoProvider; null when neither knows the group yet. */
    public Group getGroupInfo(String groupId) {
        Group group = mGroupCache.get(groupId);
        if (group == null && sGroupInfoProvider != null) {
            group = sGroupInfoProvider.getGroupInfo(groupId);
            if (group != null && sCacheGroupInfo) {
                mGroupCache.put(group.getId(), group);
            }
        }
        return group != null && groupId.equals(group.getId()) ? group : null;
    }

    public void setSendMessageListener(OnSendMessageListener listener) {
        mSendMessageListener = listener;
    }

    public void setConversationListBehaviorListener(ConversationListBehaviorListener listener) {
        mConversationListBehaviorListener = listener;
    }

    public void resetInputExtensionProvider(Conversation.ConversationType type, InputProvider.ExtendProvider[] providers) {
        mExtendProviders.put(type, providers);
    }

    /** The plugins set for this conversation type, shown under a conversation's input. */
    public InputProvider.ExtendProvider[] getInputExtensionProviders(Conversation.ConversationType type) {
        return mExtendProviders.get(type);
    }

    /**
     * Sends content from the current user to the conversation (type, targetId), through the
     * OnSendMessageListener. Not connected: the message fails and is not stored.
     */
    public Message sendMessage(Conversation.ConversationType type, String targetId, MessageContent content) {
        Message message = new Message(type, targetId, mClient.getCurrentUserId(), content);
        if (mSendMessageListener != null) {
            message = mSendMessageListener.onSend(message);
            if (message == null) {
                return null;
            }
        }
        if (mClient.getCurrentUserId() == null) {
            message.setSentStatus(Message.SentStatus.FAILED);
        } else {
            message = mClient.insertMessage(message.getConversationType(), message.getTargetId(),
                    mClient.getCurrentUserId(), message.getContent());
        }
        if (mSendMessageListener != null) {
            mSendMessageListener.onSent(message, null);
        }
        return message;
    }
}
