// Part of the LeanCloud IM replacement written for this project (the SDK is served by no registry
// here): conversations and their messages live in an in-process hub (im.v2.LeanHub); messages reach
// the default message handler for every other member whose client is open. Callbacks run on the
// main looper. Only the members the app calls.
package com.avos.avoscloud.im.v2;

public class AVIMMessage {
    private String content;
    private String from;
    private String conversationId;
    private String messageId;
    private long timestamp;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /** The sender's client id. */
    public String getFrom() {
        return from;
    }

    public String getConversationId() {
        return conversationId;
    }

    public String getMessageId() {
        return messageId;
    }

    /** When the hub took it, in ms. */
    public long getTimestamp() {
        return timestamp;
    }

    void sent(String from, String conversationId, String messageId, long timestamp) {
        this.from = from;
        this.conversationId = conversationId;
        this.messageId = messageId;
        this.timestamp = timestamp;
    }
}
