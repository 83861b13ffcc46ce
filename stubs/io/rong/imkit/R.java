// Part of the RongCloud IM replacement written for this project (the SDK is served by no registry
// here): the kit's resource ids that the app's code names. Their views are the app's own
// (res/values/sdk.xml declares the ids), so each is the app's id of the same name.
package io.rong.imkit;

public final class R {
    public static final class id {
        public static final int tv_title = com.zenvavex.AiQiuMi.R.id.tv_title;
        public static final int icon = com.zenvavex.AiQiuMi.R.id.icon;
    }
}
