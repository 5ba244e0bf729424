/* Stand-in for the RongCloud IM SDK, written for this project. */
package io.rong.message;

import io.rong.imlib.model.MessageContent;

/** A titled text. */
public class RichContentMessage extends MessageContent {
    private final String title;
    private final String content;

    public RichContentMessage(String title, String content) {
        this.title = title;
        this.content = content;
    }

    @Override
    public String toString() {
        return "[" + title + "] " + content;
    }
}
