/* Stand-in for the RongCloud IM SDK, written for this project. */
package io.rong.message;

import java.io.Serializable;

import io.rong.imlib.model.MessageContent;

/** A contact (friend request) notice; Serializable so it can travel as an Intent extra. */
public class ContactNotificationMessage extends MessageContent implements Serializable {
    private final String sourceUserId;
    private final String message;

    public ContactNotificationMessage(String sourceUserId, String message) {
        this.sourceUserId = sourceUserId;
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
