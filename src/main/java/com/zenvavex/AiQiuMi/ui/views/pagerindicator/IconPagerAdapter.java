package com.zenvavex.AiQiuMi.ui.views.pagerindicator;

/**
 * Icons for pager pages; getCount gives the number of valid indices.
 */
public interface IconPagerAdapter {
    /**
     * Get icon representing the page at {@code index} in the adapter.
     */
    int getIconResId(int index);

    int getCount();
}
