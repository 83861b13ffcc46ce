// Plain stand-in for the JPush SDK (served by no registry here), written for this project.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    /** responseCode 0: alias and tags are kept. */
    void gotResult(int responseCode, String alias, Set<String> tags);
}
