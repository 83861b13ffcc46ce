// Plain stand-in for the JPush SDK (served by no registry here), written for this project: it keeps
// the alias, the tags and whether push is stopped, in memory, and delivers no notification.
package cn.jpush.android.api;

import android.content.Context;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class JPushInterface {
    static String alias;
    static Set<String> tags = Collections.emptySet();
    static boolean stopped;

    private JPushInterface() {
    }

    public static void init(Context context) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void stopPush(Context context) {
        stopped = true;
    }

    public static void resumePush(Context context) {
        stopped = false;
    }

    public static boolean isPushStopped(Context context) {
        return stopped;
    }

    /** A null alias or null tags leave that one as it is; "" and an empty set clear it. */
    public static synchronized void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
        if (alias != null) {
            JPushInterface.alias = alias.isEmpty() ? null : alias;
        }
        if (tags != null) {
            JPushInterface.tags = Collections.unmodifiableSet(new LinkedHashSet<String>(tags));
        }
        if (callback != null) {
            callback.gotResult(0, JPushInterface.alias, JPushInterface.tags);
        }
    }

    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        setAliasAndTags(context, alias, null, callback);
    }

    public static void setAlias(Context context, int sequence, String alias) {
        setAliasAndTags(context, alias, null, null);
    }

    public static void setTags(Context context, int sequence, Set<String> tags) {
        setAliasAndTags(context, null, tags, null);
    }
}
