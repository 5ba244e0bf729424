/* Stand-in for the RongCloud IM SDK (IMKit), written for this project. */
package io.rong.imkit.model;

import io.rong.imlib.model.Conversation;

/** A row of a conversation list, as handed to ConversationListBehaviorListener. */
public class UIConversation {
    private final Conversation.ConversationType conversationType;
    private final String targetId;
    private final String title;

    public UIConversation(Conversation.ConversationType conversationType, String targetId, String title) {
        this.conversationType = conversationType;
        this.targetId = targetId;
        this.title = title;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getConversationTargetId() {
        return targetId;
    }

    public String getUIConversationTitle() {
        return title;
    }
}
