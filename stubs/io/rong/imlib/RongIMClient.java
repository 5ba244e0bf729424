/* Stand-in for the RongCloud IM SDK (IMLib), written for this project. */
package io.rong.imlib;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.notification.PushNotificationMessage;

/**
 * The connection of the current user and the message store. Messages live in this process,
 * shared by every user signed in here: a private conversation is keyed by the pair of users
 * (A's conversation with B is B's with A), any other by type and target id (the group id).
 */
public class RongIMClient {

    public abstract static class ConnectCallback {
        public abstract void onTokenIncorrect();

        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);
    }

    /** Connection errors; with no server there is none to report. */
    public enum ErrorCode {
    }

    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }

    public interface ConnectionStatusListener {
        enum ConnectionStatus {
            CONNECTED("连接成功"), DISCONNECTED("断开连接");

            private final String message;

            ConnectionStatus(String message) {
                this.message = message;
            }

            public String getMessage() {
                return message;
            }
        }

        void onChanged(ConnectionStatus status);
    }

    public interface OnReceivePushMessageListener {
        boolean onReceivePushMessage(PushNotificationMessage message);
    }

    private static final Map<String, List<Message>> sMessages = new HashMap<>();
    /** user id + "|" + conversation key -> how many of its first messages that user removed. */
    private static final Map<String, Integer> sRemoved = new HashMap<>();

    private String mCurrentUserId;
    private OnReceiveMessageListener mReceiveMessageListener;
    private ConnectionStatusListener mConnectionStatusListener;
    private OnReceivePushMessageListener mReceivePushMessageListener;

    /** Signs userId in (RongIM.connect does this once the token is accepted). */
    public void connect(String userId) {
        mCurrentUserId = userId;
        if (mConnectionStatusListener != null) {
            mConnectionStatusListener.onChanged(ConnectionStatusListener.ConnectionStatus.CONNECTED);
        }
    }

    public void disconnect() {
        mCurrentUserId = null;
        if (mConnectionStatusListener != null) {
            mConnectionStatusListener.onChanged(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
        }
    }

    /** The signed-in user's id, null when nobody is connected. */
    public String getCurrentUserId() {
        return mCurrentUserId;
    }

    private String key(Conversation.ConversationType type, String targetId) {
        if (type == Conversation.ConversationType.PRIVATE) {
            String me = String.valueOf(mCurrentUserId);
            return me.compareTo(targetId) < 0 ? "PRIVATE:" + me + ":" + targetId : "PRIVATE:" + targetId + ":" + me;
        }
        return type.name() + ":" + targetId;
    }

    /**
     * Stores a message of the current user's conversation (type, targetId), written by
     * senderUserId, and shows it in open conversation views. One written by someone else is
     * a received message: the OnReceiveMessageListener hears of it.
     */
    public Message insertMessage(Conversation.ConversationType type, String targetId, String senderUserId,
                                 MessageContent content) {
        Message message = new Message(type, targetId, senderUserId, content);
        message.setSentStatus(Message.SentStatus.SENT);
        String key = key(type, targetId);
        if (!sMessages.containsKey(key)) {
            sMessages.put(key, new ArrayList<Message>());
        }
        sMessages.get(key).add(message);
        ConversationFragment.refreshShown();
        if (!senderUserId.equals(mCurrentUserId) && mReceiveMessageListener != null) {
            mReceiveMessageListener.onReceived(message, 0);
        }
        return message;
    }

    /** The messages of the current user's conversation (type, targetId), oldest first. */
    public List<Message> getMessages(Conversation.ConversationType type, String targetId) {
        String key = key(type, targetId);
        List<Message> all = sMessages.containsKey(key) ? sMessages.get(key) : new ArrayList<Message>();
        Integer removed = sRemoved.get(mCurrentUserId + "|" + key);
        return new ArrayList<>(all.subList(removed == null ? 0 : removed, all.size()));
    }

    /** Removes the conversation for the current user; the other side keeps it. */
    public boolean removeConversation(Conversation.ConversationType type, String targetId) {
        String key = key(type, targetId);
        sRemoved.put(mCurrentUserId + "|" + key, sMessages.containsKey(key) ? sMessages.get(key).size() : 0);
        ConversationFragment.refreshShown();
        return true;
    }

    public void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        mReceiveMessageListener = listener;
    }

    public void setConnectionStatusListener(ConnectionStatusListener listener) {
        mConnectionStatusListener = listener;
    }

    public void setOnReceivePushMessageListener(OnReceivePushMessageListener listener) {
        mReceivePushMessageListener = listener;
    }
}
