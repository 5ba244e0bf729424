// Stand-in for the 7moor customer-service SDK's IMChatManager, written for this project. There is
// no 7moor server here, so everything is kept in this process:
// - init(...) records the visitor's user id and succeeds for any non-empty access id (there is no account
//   registry to check it against); it fails without a context or access id. The InitListener is
//   called on the main thread, as JiJiaoAdvice (which calls init from a worker thread) needs.
// - Peers (skill groups): the list starts EMPTY, because nothing in the app configures one and
//   JiJiaoAdvice handles an empty list (it opens kfClass.ChatActivity with PeerId ""). The app or a
//   test adds peers with the static addPeer(id, name); getPeers hands a copy (an ArrayList, so
//   JiJiaoAdvice's Serializable cast holds) to the listener on the main thread, or onFailed
//   before a successful init.
// - Chat messages: sendMessage stores a FromToMessage (stamped with the time, sent by the visitor
//   when no userType is set); getMessages() reads them back in sending order.
package com.moor.imkf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.moor.imkf.model.entity.FromToMessage;
import com.moor.imkf.model.entity.Peer;

import java.util.ArrayList;
import java.util.List;

public class IMChatManager {

    private static final IMChatManager instance = new IMChatManager();
    private static final List<Peer> peers = new ArrayList<Peer>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<FromToMessage> messages = new ArrayList<FromToMessage>();
    private InitListener initListener;
    private volatile boolean initialised;
    private String userId;

    public static IMChatManager getInstance() {
        return instance;
    }

    /** Adds a customer-service peer (skill group) that getPeers will return; for the app or tests. */
    public static void addPeer(String id, String name) {
        synchronized (peers) {
            peers.add(new Peer(id, name));
        }
    }

    public void setOnInitListener(InitListener listener) {
        this.initListener = listener;
    }

    public void init(Context context, String receiverAction, String accessId, String userName, String userId) {
        final boolean ok = context != null && accessId != null && accessId.length() > 0;
        if (ok) {
            this.userId = userId;
            initialised = true;
        }
        final InitListener listener = initListener;
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    listener.oninitSuccess();
                } else {
                    listener.onInitFailed();
                }
            }
        });
    }

    public void getPeers(final GetPeersListener listener) {
        final ArrayList<Peer> copy;
        synchronized (peers) {
            copy = new ArrayList<Peer>(peers);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (initialised) {
                    listener.onSuccess(copy);
                } else {
                    listener.onFailed();
                }
            }
        });
    }

    /** Stores a message sent in the chat; returns false before a successful init. */
    public boolean sendMessage(FromToMessage message) {
        if (!initialised) {
            return false;
        }
        if (message.userType == null) {
            message.userType = FromToMessage.USER_TYPE_VISITOR;
            message.from = userId;
        }
        message.when = System.currentTimeMillis();
        synchronized (messages) {
            messages.add(message);
        }
        return true;
    }

    /** The stored chat messages, oldest first. */
    public List<FromToMessage> getMessages() {
        synchronized (messages) {
            return new ArrayList<FromToMessage>(messages);
        }
    }
}
