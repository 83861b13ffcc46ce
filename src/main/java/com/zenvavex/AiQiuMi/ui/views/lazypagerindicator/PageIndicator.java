package com.zenvavex.AiQiuMi.ui.views.lazypagerindicator;

import com.zenvavex.AiQiuMi.ui.views.LazyViewPager;

/**
 * Indicator contract for LazyViewPager. Because it is itself a page change listener, an
 * implementation receives page events and forwards them to the listener set through
 * setOnPageChangeListener.
 */
public interface PageIndicator extends LazyViewPager.OnPageChangeListener{

    /**
     * Bind the indicator to a ViewPager.
     * 
     * @param view
     */
    public void setViewPager(LazyViewPager view);

    /**
     * Bind the indicator to a ViewPager.
     * 
     * @param view
     * @param initialPosition
     */
    public void setViewPager(LazyViewPager view, int initialPosition);

    /**
     * <p>
     * Set the current page of both the ViewPager and indicator.
     * </p>
     * 
     * <p>
     * This <strong>must</strong> be used if you need to set the page before the
     * views are drawn on screen (e.g., default start page).
     * </p>
     * 
     * @param item
     */
    public void setCurrentItem(int item);

    /**
     * Set a page change listener which will receive forwarded events.
     * 
     * @param listener
     */
    public void setOnPageChangeListener(LazyViewPager.OnPageChangeListener listener);

    /**
     * Notify the indicator that the fragment list has changed.
     */
    public void notifyDataSetChanged();

}
