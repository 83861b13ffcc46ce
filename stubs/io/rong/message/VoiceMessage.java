// Part of the RongCloud IM replacement written for this project (the SDK is served by no registry
// here): a message type the hub carries. Only the members the app calls.
package io.rong.message;

import android.net.Uri;

import io.rong.imlib.model.MessageContent;

public class VoiceMessage extends MessageContent {
    private Uri uri;

    public static VoiceMessage obtain(Uri uri) {
        VoiceMessage m = new VoiceMessage();
        m.uri = uri;
        return m;
    }

    public Uri getUri() {
        return uri;
    }
}
