// Part of the LeanCloud IM replacement written for this project (the SDK is served by no registry
// here): conversations and their messages live in an in-process hub (im.v2.LeanHub); messages reach
// the default message handler for every other member whose client is open. Callbacks run on the
// main looper. Only the members the app calls.
package com.avos.avoscloud.im.v2;

/** Receives the messages sent to an open client's conversations. */
public class AVIMMessageHandler {
    public void onMessage(AVIMMessage message, AVIMConversation conversation, AVIMClient client) {
    }
}
