/*
 * Builds one TextView tab per adapter page inside a horizontal LinearLayout and ties the row to a
 * ViewPager through setViewPager. The strip puts its own PageListener on the pager and passes
 * every event on to an optional delegate. Scroll fractions from the pager move the indicator drawn
 * in onDraw and scroll the row through scrollToChild, and a page selection restyles the tabs.
 * setViewPager must come before notifyDataSetChanged, which reads the pager's adapter. The style
 * setters restyle existing tabs only once a pager is set.
 */
package com.zenvavex.AiQiuMi.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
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
 * Row of tabs over a ViewPager, one per page titled by the adapter's page title. A tap on a tab
 * shows its page; the line under the tabs follows the pager as it scrolls, and the row scrolls to
 * keep the current tab in view.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * Holds the tabs, and child index i is the tab for page i; onDraw and scrollToChild both rely
     * on that order.
     */
    private final LinearLayout tabsContainer;
    private final LinearLayout.LayoutParams defaultTabLayoutParams;
    /**
     * Shared by every tab: wrap-content width by default, or with shouldExpand a width of zero and
     * weight 1, so the tabs split the strip's width equally.
     */
    private final LinearLayout.LayoutParams expandedTabLayoutParams;
    /**
     * setViewPager puts this on the pager; it updates the strip and then forwards each event to
     * delegatePageListener.
     */
    private final PageListener pageListener = new PageListener();
    private ViewPager.OnPageChangeListener delegatePageListener;
    private ViewPager pager;

    private int tabCount;
    /**
     * currentPosition and currentPositionOffset follow the pager's scroll frame by frame and move
     * the indicator, while selectedPosition changes only when a page is selected and sets the tab
     * text colours.
     */
    private int currentPosition = 0;
    private float currentPositionOffset = 0f;
    private int selectedPosition = 0;

    private final Paint rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int indicatorColor = 0xFF1A9BFC;
    private int underlineColor = 0x1A000000;
    private int dividerColor = 0x1A000000;
    private int textColor = 0xFF666666;
    private boolean shouldExpand = false;
    private final int indicatorHeight;
    private final int underlineHeight;
    private final int dividerPadding;
    private final int tabPadding;
    private final int textSizeSp = 15;
    private int tabBackgroundResId = 0;
    /**
     * Last value passed to scrollTo, so repeated scroll callbacks with the same target skip the
     * call.
     */
    private int lastScrollX = 0;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Fill viewport stretches the container to the strip's width when the tabs are narrower,
        // which the weighted expanded layout needs.
        setFillViewport(true);
        // A scroll view is a ViewGroup, which skips onDraw by default; without this the indicator,
        // underline and dividers would not be drawn.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(tabsContainer);
        // Converts dp sizes to pixels: at density 3 the indicator is 6 px, the underline 3 px, the
        // divider inset 36 px and the tab padding 48 px, and the underline and divider stroke
        // never go below 1 px.
        float density = getResources().getDisplayMetrics().density;
        indicatorHeight = (int) (2 * density);
        underlineHeight = (int) Math.max(1, density);
        dividerPadding = (int) (12 * density);
        tabPadding = (int) (16 * density);
        dividerPaint.setStrokeWidth(Math.max(1, density));
        defaultTabLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        expandedTabLayoutParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f);
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        // The pager gets this strip's listener; code that wants page events should register
        // through setOnPageChangeListener here, because another listener set on the pager would
        // replace this one.
        pager.setOnPageChangeListener(pageListener);
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegatePageListener = listener;
    }

    /**
     * Rebuilds every tab from the adapter, so call it after the page count or titles change; it
     * reads pager, so setViewPager must have run first.
     */
    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        tabCount = adapter.getCount();
        for (int i = 0; i < tabCount; i++) {
            CharSequence title = adapter.getPageTitle(i);
            // A null page title gives an empty tab rather than the text null.
            addTab(i, title == null ? "" : title.toString());
        }
        // Both the indicator and the selection restart at the pager's current page.
        currentPosition = pager.getCurrentItem();
        selectedPosition = currentPosition;
        updateTabStyles();
    }

    private void addTab(final int position, String title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        tab.setFocusable(true);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only moves the pager; restyling and the indicator's movement come back through
                // PageListener.
                pager.setCurrentItem(position);
            }
        });
        tab.setPadding(tabPadding, 0, tabPadding, 0);
        tabsContainer.addView(tab, position, shouldExpand ? expandedTabLayoutParams : defaultTabLayoutParams);
    }

    /**
     * Reapplies background, layout params, text size and colours to each tab; the selected tab's
     * text takes indicatorColor, and setSelected lets state-list backgrounds follow it.
     */
    private void updateTabStyles() {
        for (int i = 0; i < tabCount; i++) {
            View v = tabsContainer.getChildAt(i);
            // A resource id of 0 means no background.
            if (tabBackgroundResId != 0) {
                v.setBackgroundResource(tabBackgroundResId);
            } else {
                v.setBackgroundDrawable(null);
            }
            v.setLayoutParams(shouldExpand ? expandedTabLayoutParams : defaultTabLayoutParams);
            if (v instanceof TextView) {
                TextView tab = (TextView) v;
                tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
                tab.setTextColor(i == selectedPosition ? indicatorColor : textColor);
                tab.setSelected(i == selectedPosition);
            }
        }
    }

    /**
     * Scrolls the strip so that the tab at position, moved on by offset pixels, sits a third of
     * the strip's width from the left edge; for example, tab left 300, offset 40 and width 600
     * give 300 + 40 - 200 = 140.
     */
    private void scrollToChild(int position, int offset) {
        if (tabCount == 0 || position >= tabsContainer.getChildCount()) {
            return;
        }
        int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;
        // At the very start (first tab, no offset) the third is not subtracted, so the strip rests
        // at scroll 0 with the first tab flush left.
        if (position > 0 || offset > 0) {
            newScrollX -= getWidth() / 3;
        }
        if (newScrollX != lastScrollX) {
            lastScrollX = newScrollX;
            scrollTo(newScrollX, 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Draws nothing in the layout editor, with no tabs, or when currentPosition has no tab.
        if (isInEditMode() || tabCount == 0 || currentPosition >= tabsContainer.getChildCount()) {
            return;
        }
        final int height = getHeight();
        View currentTab = tabsContainer.getChildAt(currentPosition);
        float lineLeft = currentTab.getLeft();
        float lineRight = currentTab.getRight();
        // While a page is scrolling, the indicator blends the edges of the current and next tabs
        // by the scroll fraction; offset 0.25 with the current tab at 0..100 and the next at
        // 100..220 gives left 25 and right 130.
        if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
            View nextTab = tabsContainer.getChildAt(currentPosition + 1);
            lineLeft = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * lineLeft;
            lineRight = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * lineRight;
        }
        rectPaint.setColor(indicatorColor);
        canvas.drawRect(lineLeft, height - indicatorHeight, lineRight, height, rectPaint);
        rectPaint.setColor(underlineColor);
        // The underline spans the whole container, including tabs scrolled out of view.
        canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, rectPaint);
        dividerPaint.setColor(dividerColor);
        // One divider at the right edge of each tab except the last, inset dividerPadding from the
        // top and bottom.
        for (int i = 0; i < tabCount - 1; i++) {
            View tab = tabsContainer.getChildAt(i);
            canvas.drawLine(tab.getRight(), dividerPadding, tab.getRight(), height - dividerPadding, dividerPaint);
        }
    }

    /**
     * Keeps the strip in step with the pager, then hands each event on to the delegate when one is
     * set.
     */
    private class PageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            currentPosition = position;
            currentPositionOffset = positionOffset;
            if (position < tabsContainer.getChildCount()) {
                // The scroll offset is measured in tab widths, not page widths: halfway to the
                // next page over a 120 px tab scrolls the strip 60 px past that tab's start.
                scrollToChild(position, (int) (positionOffset * tabsContainer.getChildAt(position).getWidth()));
            }
            invalidate();
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                // When the pager settles, the strip snaps to its current page with no offset,
                // clearing any leftover fractional scroll.
                scrollToChild(pager.getCurrentItem(), 0);
            }
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // The offset goes back to 0 so the indicator sits fully on the new tab, even before
            // any further scroll callbacks.
            selectedPosition = position;
            currentPosition = position;
            currentPositionOffset = 0f;
            updateTabStyles();
            invalidate();
            if (delegatePageListener != null) {
                delegatePageListener.onPageSelected(position);
            }
        }
    }

    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
        // Before a pager is set there are no tabs to restyle; notifyDataSetChanged styles them
        // when it builds them.
        if (pager != null) {
            updateTabStyles();
        }
        // Weighted tabs and wrapped tabs measure differently, so layout runs again.
        requestLayout();
    }

    public void setTabBackground(int resId) {
        this.tabBackgroundResId = resId;
        if (pager != null) {
            updateTabStyles();
        }
    }

    public void setDividerColor(int color) {
        this.dividerColor = color;
        invalidate();
    }
}
