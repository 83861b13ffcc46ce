// Part of the RongCloud IM replacement written for this project (the SDK is served by no registry
// here): a message type the hub carries. Only the members the app calls.
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class DiscussionNotificationMessage extends MessageContent {
    private String operator;

    public static DiscussionNotificationMessage obtain(String operator) {
        DiscussionNotificationMessage m = new DiscussionNotificationMessage();
        m.operator = operator;
        return m;
    }

    public String getOperator() {
        return operator;
    }
}
