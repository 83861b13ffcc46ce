package com.zenvavex.AiQiuMi.widget.GridPassWord;

import android.content.Context;

/**
 * Unit conversion for the password grid and the screens that size views in dp.
 */
public class Util {

    public static int dp2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
