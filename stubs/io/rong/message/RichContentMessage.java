// Part of the RongCloud IM replacement written for this project (the SDK is served by no registry
// here): a message type the hub carries. Only the members the app calls.
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class RichContentMessage extends MessageContent {
    private String content;
    private String extra;

    public static RichContentMessage obtain(String content, String extra) {
        RichContentMessage m = new RichContentMessage();
        m.content = content;
        m.extra = extra;
        return m;
    }

    public String getContent() {
        return content;
    }

    public String getExtra() {
        return extra;
    }
}
