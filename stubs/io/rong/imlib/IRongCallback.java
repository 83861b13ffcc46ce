// Part of the RongCloud IM replacement written for this project (the SDK is served by no registry
// here): an in-process hub, see ImHub. Only the members the app calls.
package io.rong.imlib;

import io.rong.imlib.model.Message;

public interface IRongCallback {

    interface ISendMessageCallback {
        /** The message is stored on the sending side and is about to go out. */
        void onAttached(Message message);

        void onSuccess(Message message);

        void onError(Message message, RongIMClient.ErrorCode errorCode);
    }
}
