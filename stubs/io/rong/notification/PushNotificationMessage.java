/* Stand-in for the RongCloud IM SDK, written for this project. */
package io.rong.notification;

/** A push that arrives while the user is not connected: the text to show for it. */
public class PushNotificationMessage {
    private final String pushContent;

    public PushNotificationMessage(String pushContent) {
        this.pushContent = pushContent;
    }

    public String getPushContent() {
        return pushContent;
    }
}
