package com.zenvavex.AiQiuMi.ui.views.lazypagerindicator;

import android.content.Context;
import android.util.AttributeSet;

import com.zenvavex.AiQiuMi.common.CommonMethod;
import com.zenvavex.AiQiuMi.ui.base.BaseActivity;
import com.zenvavex.AiQiuMi.ui.views.LazyViewPager;

/**
 * The tab indicator of a LazyViewPager (the circle tabs). Bound with the screen's activity,
 * moving to another tab asks for a login first, as the screen's pages need one.
 */
public class TabPageIndicator extends com.zenvavex.AiQiuMi.ui.views.pagerindicator.TabPageIndicator
        implements PageIndicator {

    private BaseActivity activity;

    public TabPageIndicator(Context context) {
        super(context);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(LazyViewPager view, BaseActivity activity) {
        this.activity = activity;
        setViewPager(view);
    }

    @Override
    public void setViewPager(LazyViewPager view) {
        super.setViewPager(view);
    }

    @Override
    public void setViewPager(LazyViewPager view, int initialPosition) {
        super.setViewPager(view, initialPosition);
    }

    @Override
    public void setOnPageChangeListener(LazyViewPager.OnPageChangeListener listener) {
        super.setOnPageChangeListener(listener);
    }

    @Override
    protected void onTabClick(int index) {
        if (activity != null && !CommonMethod.isLogin(activity)) {
            return;
        }
        super.onTabClick(index);
    }
}
