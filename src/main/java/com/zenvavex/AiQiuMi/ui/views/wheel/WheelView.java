/*
 * Draws a window of adapter rows, laid out in an off-screen vertical LinearLayout, shifted so the
 * current item sits on the centre band. Scroll state is currentItem plus scrollingOffset, the
 * rows' pixel shift from rest; doScroll adds to the offset, rounds it to whole rows, moves
 * currentItem by that many and takes their height back out. Drags call doScroll directly, while
 * flings and settling run a Scroller stepped by a Runnable posted to the main-thread Handler every
 * 16 ms. A fling ends in justify, which animates the offset back to 0, and that ends in
 * finishScrolling, which notifies the scrolling listeners.
 */
package com.zenvavex.AiQiuMi.ui.views.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel picker: the rows of a WheelViewAdapter scroll under a centre band, and the row in
 * the band is the current item. Dragging moves it row by row, a fling spins it, and when the wheel
 * stops it settles on the row nearest the centre. A tap on another row reports that row.
 */
public class WheelView extends View {

    private static final int DEF_VISIBLE_ITEMS = 5;
    /**
     * Settling lasts 300 ms; the 16 ms frame delay gives about 60 animation steps a second.
     */
    private static final int SETTLE_DURATION = 300;
    private static final int FRAME_DELAY = 16;

    private int currentItem = 0;
    private int visibleItems = DEF_VISIBLE_ITEMS;
    /**
     * Height of one row in pixels, taken from the first measured row; 0 until rows are built.
     */
    private int itemHeight = 0;
    private boolean cyclic = false;
    private WheelViewAdapter viewAdapter;

    private final LinearLayout itemsLayout;
    /**
     * Adapter index of the first row in itemsLayout; it may be negative or past the end, where
     * blank or wrapped rows are placed.
     */
    private int firstItem;
    /**
     * Pixel shift of the rows from rest, positive downward; setCurrentItem resets it to 0.
     */
    private int scrollingOffset;

    private final Scroller scroller;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Scroller position at the previous frame, so only the difference is passed to doScroll.
     */
    private int lastScrollY;
    /**
     * True during a fling so its end triggers justify rather than finishScrolling.
     */
    private boolean flinging;
    /**
     * Makes the scrolling listeners get one start and one finish per scroll.
     */
    private boolean scrollingPerformed;
    private boolean dragging;
    private float downY;
    private float lastTouchY;
    private VelocityTracker velocityTracker;
    private final int touchSlop;
    private final int minFlingVelocity;

    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GradientDrawable topShadow;
    private final GradientDrawable bottomShadow;

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
    private final List<OnWheelClickedListener> clickingListeners = new ArrayList<OnWheelClickedListener>();

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Pulls currentItem inside a shrunken adapter before the rows are rebuilt.
            clampCurrentItem();
            requestLayout();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        scroller = new Scroller(context, new DecelerateInterpolator());
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        centerPaint.setColor(0xFFCCCCCC);
        // Centre lines are at least one pixel thick.
        centerPaint.setStrokeWidth(Math.max(1, context.getResources().getDisplayMetrics().density));
        // Fades from nearly opaque white at the wheel's edge to transparent toward the centre
        // band.
        int[] shadowColors = {0xEEFFFFFF, 0x88FFFFFF, 0x00FFFFFF};
        topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, shadowColors);
        bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, shadowColors);
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        if (viewAdapter != null) {
            // The old adapter is unregistered so its data changes no longer relayout this wheel.
            viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        viewAdapter = adapter;
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
        }
        // A new adapter starts at rest.
        scrollingOffset = 0;
        clampCurrentItem();
        requestLayout();
        invalidate();
    }

    public WheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
        invalidate();
    }

    public int getVisibleItems() {
        return visibleItems;
    }

    public boolean isCyclic() {
        return cyclic;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        int count = itemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            // Wraps into range on a cyclic wheel: with 10 items, -1 becomes 9 and 12 becomes 2; a
            // non-cyclic wheel ignores out-of-range indexes.
            index = ((index % count) + count) % count;
        }
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            // Clearing the offset here means a caller in mid-scroll must save and restore it, as
            // doScroll does.
            scrollingOffset = 0;
            notifyChangingListeners(old, currentItem);
            invalidate();
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        changingListeners.remove(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void addClickingListener(OnWheelClickedListener listener) {
        clickingListeners.add(listener);
    }

    protected void notifyChangingListeners(int oldValue, int newValue) {
        // Iterates a copy so a listener may remove itself during the callback.
        for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    protected void notifyScrollingListenersAboutStart() {
        for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
            listener.onScrollingStarted(this);
        }
    }

    protected void notifyScrollingListenersAboutEnd() {
        for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
            listener.onScrollingFinished(this);
        }
    }

    protected void notifyClickListenersAboutClick(int item) {
        for (OnWheelClickedListener listener : new ArrayList<OnWheelClickedListener>(clickingListeners)) {
            listener.onItemClicked(this, item);
        }
    }

    private int itemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private void clampCurrentItem() {
        int count = itemsCount();
        // Too large an index drops to the last row, a negative one rises to 0.
        if (count > 0 && currentItem >= count) {
            currentItem = count - 1;
        }
        if (currentItem < 0) {
            currentItem = 0;
        }
    }

    // ---- rows ----

    /** Rebuilds the rows around the current item; returns the row height. */
    private void buildItems(int width) {
        itemsLayout.removeAllViews();
        // Enough rows for the window plus margin: with 5 visible items and no offset, half is 3
        // and extra 1, giving rows current-4 to current+4, nine in all; each row height of offset
        // adds one row at each end.
        int half = visibleItems / 2 + 1;
        int extra = itemHeight > 0 ? Math.abs(scrollingOffset) / itemHeight + 1 : 1;
        firstItem = currentItem - half - extra;
        int last = currentItem + half + extra;
        int count = itemsCount();
        for (int i = firstItem; i <= last; i++) {
            View view = null;
            if (count > 0) {
                if (i >= 0 && i < count) {
                    view = viewAdapter.getItem(i, null, itemsLayout);
                } else if (cyclic) {
                    // Rows past either end wrap on a cyclic wheel and are blank otherwise.
                    view = viewAdapter.getItem(((i % count) + count) % count, null, itemsLayout);
                } else {
                    view = viewAdapter.getEmptyItem(null, itemsLayout);
                }
            }
            if (view == null) {
                // When there are no items or the adapter returns null, a blank view of the known
                // row height keeps the later rows in place.
                view = new View(getContext());
                view.setMinimumHeight(itemHeight);
            }
            itemsLayout.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        // Measured off-screen with unlimited height; the width is exact when known, else the rows'
        // natural width.
        itemsLayout.measure(MeasureSpec.makeMeasureSpec(width, width > 0 ? MeasureSpec.EXACTLY : MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        itemsLayout.layout(0, 0, itemsLayout.getMeasuredWidth(), itemsLayout.getMeasuredHeight());
        for (int i = 0; i < itemsLayout.getChildCount(); i++) {
            int h = itemsLayout.getChildAt(i).getMeasuredHeight();
            if (h > 0) {
                // Row height is taken from the first row with a positive height, and all rows are
                // placed as if that tall.
                itemHeight = h;
                break;
            }
        }
    }

    private int getItemHeight() {
        if (itemHeight == 0) {
            buildItems(getWidth());
        }
        if (itemHeight == 0 && getHeight() > 0) {
            // If no row has a height, the view height is shared evenly among the visible items.
            itemHeight = getHeight() / visibleItems;
        }
        return itemHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        buildItems(widthMode == MeasureSpec.UNSPECIFIED ? 0 : widthSize);
        // An EXACTLY width is used as given; otherwise the rows' width plus padding, capped by the
        // limit under AT_MOST.
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize
                : Math.max(itemsLayout.getMeasuredWidth() + getPaddingLeft() + getPaddingRight(), getSuggestedMinimumWidth());
        if (widthMode == MeasureSpec.AT_MOST) {
            width = Math.min(width, widthSize);
        }
        // Room for visibleItems rows plus padding, e.g. 5 rows of 40 pixels need 200.
        int desired = itemHeight * visibleItems + getPaddingTop() + getPaddingBottom();
        int height = resolveSize(Math.max(desired, getSuggestedMinimumHeight()), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (itemsCount() == 0) {
            return;
        }
        // Rows are rebuilt every frame because currentItem and scrollingOffset change while
        // scrolling.
        buildItems(getWidth());
        int h = getItemHeight();
        int center = getHeight() / 2;
        // the current row's centre sits on the wheel's centre, moved by the drag
        int top = center - (currentItem - firstItem) * h - h / 2 + scrollingOffset;
        // With h 40, a height of 200 and the current row 4 rows after firstItem, top is 100 - 160
        // - 20 = -80, so that row spans 80..120 around centre 100.
        canvas.save();
        canvas.translate(0, top);
        itemsLayout.draw(canvas);
        canvas.restore();

        // Shadows cover the areas above and below the centre band.
        int shadow = Math.max(0, center - h / 2);
        topShadow.setBounds(0, 0, getWidth(), shadow);
        topShadow.draw(canvas);
        bottomShadow.setBounds(0, getHeight() - shadow, getWidth(), getHeight());
        bottomShadow.draw(canvas);
        canvas.drawLine(0, center - h / 2, getWidth(), center - h / 2, centerPaint);
        canvas.drawLine(0, center + h / 2, getWidth(), center + h / 2, centerPaint);
    }

    // ---- scrolling ----

    /** Moves the rows by delta pixels (down is positive); the row nearest the centre becomes current. */
    private void doScroll(int delta) {
        int h = getItemHeight();
        int count = itemsCount();
        if (h == 0 || count == 0) {
            return;
        }
        scrollingOffset += delta;
        // Rounds the offset to whole rows: h 40 and offset 50 give steps 1, so the row above
        // becomes current.
        int steps = Math.round((float) scrollingOffset / h);
        int pos = currentItem - steps;
        if (cyclic) {
            pos = ((pos % count) + count) % count;
        } else if (pos < 0) {
            // On a non-cyclic wheel steps are cut at the ends: at item 0 a downward drag gives pos
            // -1, so steps becomes 0 and the whole offset is kept.
            steps = currentItem;
            pos = 0;
        } else if (pos >= count) {
            steps = currentItem - count + 1;
            pos = count - 1;
        }
        // Saved because setCurrentItem clears scrollingOffset.
        int offset = scrollingOffset;
        if (pos != currentItem) {
            setCurrentItem(pos);
        }
        // Takes the passed rows out of the offset: current 5, h 40, offset 50 end as current 4,
        // offset 10.
        scrollingOffset = offset - steps * h;
        if (!cyclic) {
            // past either end the wheel moves at most half its height
            int limit = getHeight() / 2;
            if (limit > 0) {
                scrollingOffset = Math.max(-limit, Math.min(limit, scrollingOffset));
            }
        }
        invalidate();
    }

    private final Runnable animation = new Runnable() {
        @Override
        public void run() {
            // computeScrollOffset advances the scroller to the present time and returns false once
            // it has finished.
            boolean more = scroller.computeScrollOffset();
            int y = scroller.getCurrY();
            int delta = y - lastScrollY;
            lastScrollY = y;
            if (delta != 0) {
                doScroll(delta);
            }
            // Keeps stepping while the scroller runs; a finished fling then settles, and a
            // finished settle ends the scroll.
            if (more && !scroller.isFinished()) {
                handler.postDelayed(this, FRAME_DELAY);
            } else if (flinging) {
                flinging = false;
                justify();
            } else {
                finishScrolling();
            }
        }
    };

    private void startScrolling() {
        if (!scrollingPerformed) {
            scrollingPerformed = true;
            notifyScrollingListenersAboutStart();
        }
    }

    private void finishScrolling() {
        if (scrollingPerformed) {
            scrollingPerformed = false;
            notifyScrollingListenersAboutEnd();
        }
        invalidate();
    }

    /** Settles on the row nearest the centre. */
    private void justify() {
        handler.removeCallbacks(animation);
        if (scrollingOffset != 0) {
            lastScrollY = 0;
            scroller.forceFinished(true);
            // Scrolls by minus the offset so it ends at 0; an offset of 10 animates 10 pixels
            // upward over 300 ms.
            scroller.startScroll(0, 0, 0, -scrollingOffset, SETTLE_DURATION);
            handler.post(animation);
        } else {
            finishScrolling();
        }
    }

    private void fling(int velocityY) {
        handler.removeCallbacks(animation);
        lastScrollY = 0;
        flinging = true;
        scroller.forceFinished(true);
        // A non-cyclic fling can travel at most the height of all rows either way; a cyclic one
        // gets half of Integer.MAX_VALUE, far enough not to matter without overflowing.
        int max = cyclic ? Integer.MAX_VALUE / 2 : getItemHeight() * itemsCount();
        scroller.fling(0, 0, 0, velocityY, 0, 0, -max, max);
        handler.post(animation);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Events are still consumed while disabled or empty, so the gesture does not fall through
        // to the parent's onTouchEvent.
        if (!isEnabled() || itemsCount() == 0) {
            return true;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A touch stops any fling or settle in place, leaving the offset where it was.
                handler.removeCallbacks(animation);
                scroller.forceFinished(true);
                flinging = false;
                dragging = false;
                downY = y;
                lastTouchY = y;
                if (getParent() != null) {
                    // Asks the parent not to intercept, so a scrolling container does not take the
                    // vertical moves.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Dragging starts only past the slop, and lastTouchY is rebased so the slop
                // distance is not applied as a jump.
                if (!dragging && Math.abs(y - downY) > touchSlop) {
                    dragging = true;
                    lastTouchY = y;
                    startScrolling();
                }
                if (dragging) {
                    // Only whole pixels are moved and lastTouchY advances by the same amount, so
                    // fractions carry over to the next move.
                    int delta = (int) (y - lastTouchY);
                    if (delta != 0) {
                        lastTouchY += delta;
                        doScroll(delta);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    velocityTracker.computeCurrentVelocity(1000);
                    int velocity = (int) velocityTracker.getYVelocity();
                    // A fling needs four times the system minimum fling velocity; a slower release
                    // settles instead.
                    if (Math.abs(velocity) > minFlingVelocity * 4) {
                        fling(velocity);
                    } else {
                        justify();
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    int h = getItemHeight();
                    int distance = (int) y - getHeight() / 2;
                    // Rounds the tap's distance from centre to the nearest row: h 40, height 200
                    // and y 150 give distance 50, (50 + 20) / 40 = 1, the next row; y 110 gives 0
                    // and no click.
                    int items = h == 0 ? 0 : (distance > 0 ? distance + h / 2 : distance - h / 2) / h;
                    int item = currentItem + items;
                    if (items != 0 && (cyclic || (item >= 0 && item < itemsCount()))) {
                        int count = itemsCount();
                        // Wraps the index for a cyclic wheel; on a non-cyclic wheel the check
                        // above already keeps it in range.
                        notifyClickListenersAboutClick(((item % count) + count) % count);
                    }
                    // A tap does not change the current item; justify settles any offset left
                    // over.
                    justify();
                }
                dragging = false;
                // The tracker goes back to its pool and a new one is obtained at the next event.
                velocityTracker.recycle();
                velocityTracker = null;
                break;
        }
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the posted animation so it does not keep running after the view leaves the window.
        handler.removeCallbacks(animation);
        super.onDetachedFromWindow();
    }
}
