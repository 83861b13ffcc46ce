// Part of the RongCloud IM replacement written for this project (the SDK is served by no registry
// here): the kit layer over io.rong.imlib (see io.rong.imlib.ImHub). Only the members the app calls.
package io.rong.imkit.model;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;

/** A conversation as a row of the conversation list screen. */
public class UIConversation {
    private final Conversation conversation;
    private final String title;

    public UIConversation(Conversation conversation, String title) {
        this.conversation = conversation;
        this.title = title;
    }

    public MessageContent getMessageContent() {
        return conversation.getLatestMessage();
    }

    public Conversation.ConversationType getConversationType() {
        return conversation.getConversationType();
    }

    public String getConversationTargetId() {
        return conversation.getTargetId();
    }

    public String getUIConversationTitle() {
        return title;
    }
}
