// Part of the RongCloud IM replacement written for this project (the SDK is served by no registry
// here): the kit layer over io.rong.imlib (see io.rong.imlib.ImHub). Only the members the app calls.
package io.rong.imkit;

import android.content.Context;
import android.content.ContextWrapper;

/** The kit's context: the application context given to RongIM.init. */
public class RongContext extends ContextWrapper {
    private static RongContext instance;

    private RongContext(Context base) {
        super(base);
    }

    static void init(Context context) {
        instance = new RongContext(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    /** Null until RongIM.init has run. */
    public static RongContext getInstance() {
        return instance;
    }
}
