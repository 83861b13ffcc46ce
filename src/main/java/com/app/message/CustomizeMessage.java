package com.app.message;

import io.rong.imlib.model.MessageContent;

/** The app's own message type, told apart from the SDK's in RongCloudEvent.onReceived. */
public class CustomizeMessage extends MessageContent {
}
