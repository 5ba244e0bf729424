/* Stand-in for the RongCloud IM SDK, written for this project. */
package io.rong.message;

import android.net.Uri;

import io.rong.imlib.model.MessageContent;

/** A voice clip: its file and length in seconds. */
public class VoiceMessage extends MessageContent {
    private final Uri uri;
    private final int duration;

    public VoiceMessage(Uri uri, int duration) {
        this.uri = uri;
        this.duration = duration;
    }

    @Override
    public String toString() {
        return "[语音] " + duration + "\"";
    }
}
