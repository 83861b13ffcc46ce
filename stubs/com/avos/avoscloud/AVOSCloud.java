// Part of the LeanCloud IM replacement written for this project (the SDK is served by no registry
// here): conversations and their messages live in an in-process hub (im.v2.LeanHub); messages reach
// the default message handler for every other member whose client is open. Callbacks run on the
// main looper. Only the members the app calls.
package com.avos.avoscloud;

import android.content.Context;

public class AVOSCloud {
    /** There is no cloud account: the hub is in-process and needs no keys. */
    public static void initialize(Context context, String applicationId, String clientKey) {
    }
}
