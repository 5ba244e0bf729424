/* Stand-in for the RongCloud IM SDK, written for this project. */
package io.rong.imlib.model;

import java.util.Locale;

/** One conversation as the current user sees it: a type and a target (user id or group id). */
public class Conversation {

    public enum ConversationType {
        NONE, PRIVATE, DISCUSSION, GROUP, CHATROOM, CUSTOMER_SERVICE, SYSTEM, PUBLIC_SERVICE;

        /** The name used in chat links: rong://&lt;package&gt;/conversation/&lt;name&gt;. */
        public String getName() {
            return name().toLowerCase(Locale.US);
        }
    }

    private final ConversationType conversationType;
    private final String targetId;

    public Conversation(ConversationType conversationType, String targetId) {
        this.conversationType = conversationType;
        this.targetId = targetId;
    }

    public ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }
}
