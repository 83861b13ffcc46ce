// Part of the RongCloud IM replacement written for this project (the SDK is served by no registry
// here): the kit layer over io.rong.imlib (see io.rong.imlib.ImHub). Only the members the app calls.
package io.rong.imkit.mention;

import java.util.ArrayList;
import java.util.List;

import io.rong.imlib.model.UserInfo;

/** Keeps the members picked for an @-mention in the conversation screen's input. */
public class RongMentionManager {
    private static final RongMentionManager INSTANCE = new RongMentionManager();

    private final List<UserInfo> mentioned = new ArrayList<UserInfo>();

    public static RongMentionManager getInstance() {
        return INSTANCE;
    }

    public synchronized void mentionMember(UserInfo userInfo) {
        if (userInfo != null) {
            mentioned.add(userInfo);
        }
    }
}
