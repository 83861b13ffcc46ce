/*
 * Draws one dot per adapter page of a bound ViewPager and fills the current page's dot.
 * setViewPager registers this view as the pager's page change listener and reads its current item;
 * onPageSelected then moves the filled dot, and the three page callbacks are passed on to the
 * listener given through setOnPageChangeListener. setCurrentItem needs a bound pager and throws
 * otherwise.
 */
package com.zenvavex.AiQiuMi.ui.views.viewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Row of dots under a ViewPager, one per page; the current page's dot is filled.
 */
public class CirclePageIndicator extends View implements PageIndicator {

    private final Paint pageFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Dot radius of 3 density-independent pixels; centres sit 4 radii apart, leaving a gap of one
     * dot diameter.
     */
    private final float radius;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private int currentPage;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 3 * getResources().getDisplayMetrics().density;
        // Other pages get translucent white, the current page opaque white.
        pageFill.setColor(0x88FFFFFF);
        fill.setColor(0xFFFFFFFF);
    }

    @Override
    public void setViewPager(ViewPager view) {
        if (view.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        viewPager = view;
        // Replaces any listener already on the pager, which is why other listeners go through
        // setOnPageChangeListener and are forwarded.
        viewPager.setOnPageChangeListener(this);
        currentPage = viewPager.getCurrentItem();
        invalidate();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    @Override
    public void setCurrentItem(int item) {
        if (viewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        viewPager.setCurrentItem(item);
        currentPage = item;
        invalidate();
    }

    @Override
    public void notifyDataSetChanged() {
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    private int pageCount() {
        return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = pageCount();
        // Dot diameters plus one-diameter gaps, padding and one pixel: 3 pages at radius 6 need 36
        // + 24 + 1 = 61 pixels plus padding.
        int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * radius + (count - 1) * radius * 2 + 1);
        int height = (int) (2 * radius + getPaddingTop() + getPaddingBottom() + 1);
        // resolveSize lets an exact or smaller parent limit override these sizes.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = pageCount();
        if (count == 0) {
            return;
        }
        float spacing = radius * 4;
        // Centre of the first dot, chosen so the row of dots is centred horizontally in the view.
        float left = (getWidth() - (count - 1) * spacing) / 2f;
        float cy = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            // The modulo still fills a dot when currentPage is past the page count.
            canvas.drawCircle(left + i * spacing, cy, radius, i == currentPage % count ? fill : pageFill);
        }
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
        currentPage = position;
        invalidate();
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }
}
