// Part of the RongCloud IM replacement written for this project (the SDK is served by no registry
// here): an in-process hub, see io.rong.imlib.ImHub. Only the members the app calls.
package io.rong.imlib.model;

/** The body of a message; the hub hands the same object to every receiver. */
public abstract class MessageContent {
    private UserInfo userInfo;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
