package com.zenvavex.AiQiuMi.ui.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * ViewPager of the circle tabs, with its own page-change listener type for the indicator that
 * goes with it (lazypagerindicator). It keeps at least one page each side alive, as ViewPager
 * does, even when asked for none.
 */
public class LazyViewPager extends ViewPager {

    public LazyViewPager(Context context) {
        super(context);
    }

    public LazyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Page-change callbacks of a LazyViewPager. */
    public interface OnPageChangeListener extends ViewPager.OnPageChangeListener {
    }
}
