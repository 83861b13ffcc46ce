/*
 * Builds one child per adapter row, laid out side by side from the left padding and shifted left
 * by scrollOffset, which stays between 0 and maxOffset. A data change or new adapter sets
 * dataChanged, and the next measure or layout rebuilds every child from the adapter. Touches reach
 * the children first and then a GestureDetector: drags move the offset directly, flings run a
 * Scroller stepped by a posted Runnable, and taps are matched to a child by hit rectangle. Each
 * offset change requests a layout, which repositions the children and recomputes maxOffset.
 */
package com.zenvavex.AiQiuMi.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * List laid out left to right that scrolls sideways (drag and fling). Every row of the adapter is
 * a child, in order, so child i is row i. A tap on a row calls the item click listener;
 * setSelection scrolls a row to the left edge.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter adapter;
    /**
     * Pixels scrolled from the start; larger values bring later rows into view.
     */
    private int scrollOffset;
    /**
     * Widest allowed scroll: total child width minus the padded view width, or 0 when everything
     * fits. It is set in onLayout.
     */
    private int maxOffset;
    private boolean dataChanged;
    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    private final Rect rect = new Rect();

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataChanged = true;
            requestLayout();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    private final Runnable flingStep = new Runnable() {
        @Override
        public void run() {
            // Each frame takes the Scroller's current x and reposts itself until the fling ends or
            // a new touch stops it.
            if (scroller.computeScrollOffset()) {
                scrollTo(scroller.getCurrX());
                post(this);
            }
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (getParent() != null) {
                    // Once a drag starts, asks the parents not to take the gesture, so an
                    // enclosing vertical list does not steal the sideways drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // distanceX is the last finger move reversed, positive when dragging left, so the
                // offset grows and later rows come into view.
                scrollTo(scrollOffset + (int) distanceX);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Velocity is negated because a leftward fling (negative velocityX) must increase
                // the offset; the Scroller bounds the fling to 0..maxOffset.
                scroller.fling(scrollOffset, 0, (int) -velocityX, 0, 0, maxOffset, 0, 0);
                post(flingStep);
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Hit rectangles are in this view's coordinates, like the event's x and y. Child
                // index equals adapter position, so i is passed as the position.
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    child.getHitRect(rect);
                    if (rect.contains((int) e.getX(), (int) e.getY())) {
                        performItemClick(child, i, adapter.getItemId(i));
                        break;
                    }
                }
                return true;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        scrollOffset = 0;
        dataChanged = true;
        requestLayout();
        invalidate();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    /** Scrolls so that the row at position starts at the left edge (as far as the list goes). */
    @Override
    public void setSelection(int position) {
        if (position >= 0 && position < getChildCount()) {
            scroller.forceFinished(true);
            // Adding scrollOffset back to a child's left gives its place in the unscrolled strip.
            // With no padding, a child at 250 while scrolled 100 gives a target of 350.
            scrollTo(getChildAt(position).getLeft() + scrollOffset);
        }
    }

    private void scrollTo(int offset) {
        int clamped = Math.max(0, Math.min(maxOffset, offset));
        if (clamped != scrollOffset) {
            scrollOffset = clamped;
            requestLayout();
        }
    }

    private void rebuild() {
        removeAllViewsInLayout();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            // Passes null as the view to reuse, so the adapter is never handed an old row.
            View child = adapter.getView(i, null, this);
            LayoutParams params = child.getLayoutParams();
            if (params == null) {
                params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            }
            // addViewInLayout adds without requesting another layout, since this runs inside
            // measure or layout.
            addViewInLayout(child, -1, params, true);
        }
        dataChanged = false;
    }

    private void measureChild(View child, int height) {
        LayoutParams params = child.getLayoutParams();
        // Fixed widths are used exactly; WRAP_CONTENT or MATCH_PARENT is measured unbounded, so a
        // row takes its natural width.
        int widthSpec = params.width > 0 ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int heightSpec = height > 0 ? MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        child.measure(widthSpec, heightSpec);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (dataChanged) {
            rebuild();
        }
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Without an exact height, uses the tallest child plus vertical padding, capped by any
        // AT_MOST limit. Children of 40 and 60 with 8 padding give 76, or 70 under AT_MOST 70.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int tallest = 0;
            for (int i = 0; i < getChildCount(); i++) {
                measureChild(getChildAt(i), 0);
                tallest = Math.max(tallest, getChildAt(i).getMeasuredHeight());
            }
            tallest += getPaddingTop() + getPaddingBottom();
            height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST ? Math.min(height, tallest) : tallest;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (dataChanged) {
            rebuild();
        }
        int height = bottom - top - getPaddingTop() - getPaddingBottom();
        int x = getPaddingLeft() - scrollOffset;
        int total = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, height);
            int w = child.getMeasuredWidth();
            child.layout(x, getPaddingTop(), x + w, getPaddingTop() + child.getMeasuredHeight());
            x += w;
            total += w;
        }
        // Five 100 px rows in a 320 px view with no padding give 500 − 320 = 180.
        maxOffset = Math.max(0, total - (right - left - getPaddingLeft() - getPaddingRight()));
        // After rows shrink or are removed, the old offset can exceed the new limit; it is clamped
        // and laid out again.
        if (scrollOffset > maxOffset) {
            scrollOffset = maxOffset;
            requestLayout();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Children get the event first, and the detector also sees every event, so a drag that
        // starts on a child still scrolls the list.
        boolean handled = super.dispatchTouchEvent(ev);
        handled |= gestureDetector.onTouchEvent(ev);
        return handled;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the fling chain so it does not keep posting after the view leaves the window.
        removeCallbacks(flingStep);
        super.onDetachedFromWindow();
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    }
}
