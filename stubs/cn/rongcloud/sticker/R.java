// Part of the RongCloud IM replacement written for this project (the sticker module is served by no
// registry here): the resource id that the app's code names. Its view is the app's own
// (res/values/sdk.xml declares the id), so it is the app's id of the same name.
package cn.rongcloud.sticker;

public final class R {
    public static final class id {
        public static final int rc_img = com.zenvavex.AiQiuMi.R.id.rc_img;
    }
}
