/*
 * Scales ViewPager pages by their distance from the centre, clamped to -1..1, and on devices older
 * than KitKat asks the page's parent to lay out again after the change.
 */
package com.zenvavex.AiQiuMi.views;

import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 兼容旧版本的加载动画
 */

public class ScalePageTransformer implements ViewPager.PageTransformer {
    public static final float MAX_SCALE = 1.0f;
    public static final float MIN_SCALE = 1.0f;

    public void transformPage(View page, float position) {
        float factor = 0F;

        if (position < -1) {
            position = -1;
        } else if (position > 1) {
            position = 1;
        }

        // With factor at 0 the result is 1 for every position, e.g. position -0.5 gives 1 + 0.5 *
        // 0 = 1, so pages keep their size.
        float scaleFactors = 1 + (position < 0 ? 1 + position : 1 - position) * factor;

        page.setScaleX(scaleFactors);
        page.setScaleY(scaleFactors);
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            page.getParent().requestLayout();
        }
    }
}
