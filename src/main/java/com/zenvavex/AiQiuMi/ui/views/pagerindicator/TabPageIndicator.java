/*
 * Builds a row of equal-width tab TextViews, one per page, inside a horizontal scroller and keeps
 * them in step with a bound ViewPager. Binding makes the indicator the pager's page-change
 * listener; it passes each callback on to the listener given to setOnPageChangeListener, with
 * onPageSelected moving the highlight first. notifyDataSetChanged rebuilds the tabs from
 * titleAdapter and needs a bound pager. setCurrentItem keeps selectedTabIndex, the pager, the
 * highlight and the scroll position together.
 */
package com.zenvavex.AiQiuMi.ui.views.pagerindicator;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tabs over a ViewPager titled by the page titles (of the adapter given to setData, else of the
 * pager's own). Tapping a tab shows its page; tapping the current one again tells the
 * OnTabReselectedListener. The current tab is selected (highlighted) and kept in view.
 */
public class TabPageIndicator extends HorizontalScrollView implements PageIndicator {

    /** Told when the tab of the current page is tapped again. */
    public interface OnTabReselectedListener {
        void onTabReselected(int position);
    }

    private static final int SELECTED_COLOR = 0xFF1A9BFC;
    private static final int NORMAL_COLOR = 0xFF666666;

    /**
     * Holds only TextViews built by addTab, which setCurrentItem relies on when it casts.
     */
    private final LinearLayout tabLayout;
    private ViewPager viewPager;
    /**
     * When set, tab titles and icons come from here instead of the pager's adapter.
     */
    private PagerAdapter dataAdapter;
    private ViewPager.OnPageChangeListener listener;
    private OnTabReselectedListener tabReselectedListener;
    private int selectedTabIndex;
    /**
     * The pending centring scroll, kept so a newer selection can cancel it.
     */
    private Runnable tabSelector;

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        tabLayout = new LinearLayout(context);
        tabLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnTabReselectedListener(OnTabReselectedListener listener) {
        tabReselectedListener = listener;
    }

    /** Takes the tab titles (and icons, for an IconPagerAdapter) from this adapter. */
    public void setData(PagerAdapter adapter) {
        dataAdapter = adapter;
        // Before binding, the adapter is only stored, and setViewPager builds the tabs.
        if (viewPager != null) {
            notifyDataSetChanged();
        }
    }

    private PagerAdapter titleAdapter() {
        return dataAdapter != null ? dataAdapter : (viewPager == null ? null : viewPager.getAdapter());
    }

    @Override
    public void setViewPager(ViewPager view) {
        // Rebinding the same pager only rebuilds the tabs.
        if (viewPager == view) {
            notifyDataSetChanged();
            return;
        }
        if (viewPager != null) {
            // Unhooks the old pager so it stops driving these tabs.
            viewPager.setOnPageChangeListener(null);
        }
        // A pager without an adapter is refused before any field changes.
        if (view.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        viewPager = view;
        view.setOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        // Comes after binding because setCurrentItem throws without a pager.
        setCurrentItem(initialPosition);
    }

    @Override
    public void notifyDataSetChanged() {
        tabLayout.removeAllViews();
        PagerAdapter adapter = titleAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        IconPagerAdapter iconAdapter = adapter instanceof IconPagerAdapter ? (IconPagerAdapter) adapter : null;
        for (int i = 0; i < count; i++) {
            CharSequence title = adapter.getPageTitle(i);
            addTab(i, title == null ? "" : title, iconAdapter == null ? 0 : iconAdapter.getIconResId(i));
        }
        // Keeps the selection in range when the page count shrinks: index 4 with 3 pages becomes
        // 2, and with no pages it becomes 0.
        if (selectedTabIndex > count - 1) {
            selectedTabIndex = Math.max(0, count - 1);
        }
        setCurrentItem(selectedTabIndex);
        requestLayout();
    }

    private void addTab(final int index, CharSequence text, int iconResId) {
        TextView tab = new TextView(getContext());
        tab.setText(text);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        tab.setPadding(padding, 0, padding, 0);
        if (iconResId != 0) {
            tab.setCompoundDrawablesWithIntrinsicBounds(iconResId, 0, 0, 0);
        }
        tab.setFocusable(true);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onTabClick(index);
            }
        });
        // Zero width with weight 1 gives every tab an equal share; with fillViewport the row fills
        // the scroller.
        tabLayout.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }

    /** A tap on the tab at index. */
    protected void onTabClick(int index) {
        // Read before the pager moves; an equal index means the current tab was tapped again. When
        // the page does change, the highlight follows through onPageSelected.
        int oldSelected = viewPager.getCurrentItem();
        viewPager.setCurrentItem(index);
        if (oldSelected == index && tabReselectedListener != null) {
            tabReselectedListener.onTabReselected(index);
        }
    }

    @Override
    public void setCurrentItem(int item) {
        // notifyDataSetChanged, setViewPager(view, position) and onPageSelected all end here, so
        // each needs a bound pager.
        if (viewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        // An item beyond the tabs still becomes selectedTabIndex, but no tab is highlighted or
        // scrolled to.
        selectedTabIndex = item;
        viewPager.setCurrentItem(item);
        int count = tabLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            TextView child = (TextView) tabLayout.getChildAt(i);
            boolean selected = i == item;
            child.setSelected(selected);
            child.setTextColor(selected ? SELECTED_COLOR : NORMAL_COLOR);
            if (selected) {
                animateToTab(item);
            }
        }
    }

    private void animateToTab(int position) {
        final View tabView = tabLayout.getChildAt(position);
        if (tabSelector != null) {
            removeCallbacks(tabSelector);
        }
        // Posted so it runs after layout has placed the tab. The scroll centres it: a tab with
        // left 400 and width 100 in a 300-wide indicator scrolls to 300.
        tabSelector = new Runnable() {
            @Override
            public void run() {
                smoothScrollTo(tabView.getLeft() - (getWidth() - tabView.getWidth()) / 2, 0);
                tabSelector = null;
            }
        };
        post(tabSelector);
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The pager already shows this page, so the nested setCurrentItem does not turn it again;
        // then the outside listener hears of it.
        setCurrentItem(position);
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }
}
