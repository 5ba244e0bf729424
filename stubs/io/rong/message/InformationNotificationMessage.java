/* Stand-in for the RongCloud IM SDK, written for this project. */
package io.rong.message;

import io.rong.imlib.model.MessageContent;

/** A grey notice line in a conversation. */
public class InformationNotificationMessage extends MessageContent {
    private final String message;

    public InformationNotificationMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
