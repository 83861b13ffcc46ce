/*
 * Declares an indicator that listens to a support ViewPager's page changes. It can be bound with
 * an optional start position and relays events to another listener.
 */
package com.zenvavex.AiQiuMi.ui.views.viewpager;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener{

 
    public void setViewPager(ViewPager view);

 
    public void setViewPager(ViewPager view, int initialPosition);

 
    public void setCurrentItem(int item);

 
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

 
    public void notifyDataSetChanged();

}
