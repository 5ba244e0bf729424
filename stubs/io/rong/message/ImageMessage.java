/* Stand-in for the RongCloud IM SDK, written for this project. */
package io.rong.message;

import android.net.Uri;

import io.rong.imlib.model.MessageContent;

/** A picture: a thumbnail, the sender's local file and (once uploaded) its remote address. */
public class ImageMessage extends MessageContent {
    private final Uri thumUri;
    private final Uri localUri;
    private final Uri remoteUri;

    public ImageMessage(Uri thumUri, Uri localUri, Uri remoteUri) {
        this.thumUri = thumUri;
        this.localUri = localUri;
        this.remoteUri = remoteUri;
    }

    public Uri getThumUri() {
        return thumUri;
    }

    public Uri getLocalUri() {
        return localUri;
    }

    public Uri getRemoteUri() {
        return remoteUri;
    }

    @Override
    public String toString() {
        return "[图片]";
    }
}
