/* Stand-in for the RongCloud IM SDK, written for this project. */
package io.rong.imlib.model;

/**
 * A message in the in-process store. targetId is the conversation target as the storing side
 * addressed it (for a private message sent by A to B: B); senderUserId tells who wrote it.
 */
public class Message {

    public enum SentStatus {
        SENDING, SENT, FAILED
    }

    private final Conversation.ConversationType conversationType;
    private final String targetId;
    private final String senderUserId;
    private final MessageContent content;
    private SentStatus sentStatus = SentStatus.SENDING;

    public Message(Conversation.ConversationType conversationType, String targetId, String senderUserId,
                   MessageContent content) {
        this.conversationType = conversationType;
        this.targetId = targetId;
        this.senderUserId = senderUserId;
        this.content = content;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getSenderUserId() {
        return senderUserId;
    }

    public MessageContent getContent() {
        return content;
    }

    public SentStatus getSentStatus() {
        return sentStatus;
    }

    public void setSentStatus(SentStatus sentStatus) {
        this.sentStatus = sentStatus;
    }
}
