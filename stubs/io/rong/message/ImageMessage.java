// Part of the RongCloud IM replacement written for this project (the SDK is served by no registry
// here): a message type the hub carries. Only the members the app calls.
package io.rong.message;

import android.net.Uri;

import io.rong.imlib.model.MessageContent;

public class ImageMessage extends MessageContent {
    private Uri remoteUri;

    public static ImageMessage obtain(Uri remoteUri) {
        ImageMessage m = new ImageMessage();
        m.remoteUri = remoteUri;
        return m;
    }

    public Uri getRemoteUri() {
        return remoteUri;
    }
}
