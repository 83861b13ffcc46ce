/*
 * Lets rows of the list slide sideways by handling touch before the list sees it.
 * dispatchTouchEvent records the row under ACTION_DOWN, turns a mostly horizontal move past the
 * touch slop into a swipe that sets the front view's translationX, and on release settles the row
 * fully open or shut. A touch that starts on a showing back view is kept from the list and
 * reported as onClickBackView on release. One opened row is remembered in openedFront and
 * openedPosition; swiping another row, tapping the list or switching to SWIPE_MODE_NONE slides it
 * back.
 */
package com.zenvavex.AiQiuMi.ui.views.swpie;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.ui.views.xlistview.XListView;

/**
 * XListView whose rows can be swiped sideways to uncover a back view (e.g. a delete button)
 * under their front view. The row's views are named by the swipeFrontView and swipeBackView
 * attributes (rows slide only when both are named). While swiping is on (swipe mode other than
 * 0), taps on a row go to the SwipeListViewListener (onClickBackView on a showing back view, else
 * onClickFrontView) with the row's position in the adapter.
 */
public class SwipeListView extends XListView {

    public static final int SWIPE_MODE_NONE = 0;
    public static final int SWIPE_MODE_BOTH = 1;
    public static final int SWIPE_MODE_RIGHT = 2;
    public static final int SWIPE_MODE_LEFT = 3;

    /**
     * Used when no attributes are given: rows slide only toward the left.
     */
    private int swipeMode = SWIPE_MODE_LEFT;
    private int frontViewId;
    private int backViewId;
    private SwipeListViewListener swipeListener;

    private final int touchSlop;
    private float downX, downY;
    /**
     * Row under the gesture's ACTION_DOWN, as a list position that counts header rows.
     */
    private int downPosition = INVALID_POSITION;
    /**
     * Front view of that row, or null when the touch is on no row or on a header or footer.
     */
    private View downFront;
    private boolean swiping;
    /**
     * Translation the front view had when the swipe began, so dragging an opened row continues
     * from its open position.
     */
    private float swipeStartTranslation;
    /**
     * True while a gesture that began on a back view is consumed here instead of reaching the
     * list.
     */
    private boolean backTap;
    private int openedPosition = INVALID_POSITION;
    private View openedFront;
    /**
     * Reused by hit so touch tests allocate no rectangle.
     */
    private final Rect rect = new Rect();

    public SwipeListView(Context context) {
        this(context, null);
    }

    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SwipeListView);
            swipeMode = a.getInt(R.styleable.SwipeListView_swipeMode, SWIPE_MODE_LEFT);
            frontViewId = a.getResourceId(R.styleable.SwipeListView_swipeFrontView, 0);
            backViewId = a.getResourceId(R.styleable.SwipeListView_swipeBackView, 0);
            a.recycle();
        }
    }

    public void setSwipeMode(int swipeMode) {
        this.swipeMode = swipeMode;
        if (swipeMode == SWIPE_MODE_NONE) {
            closeOpenedItems();
        }
    }

    public void setSwipeListViewListener(SwipeListViewListener listener) {
        swipeListener = listener;
    }

    /** Slides every uncovered row back. */
    public void closeOpenedItems() {
        // Only the one remembered row is slid back, and its onClosed always reports false for
        // fromRight.
        if (openedFront != null) {
            openedFront.setTranslationX(0);
            int position = openedPosition;
            // The fields are cleared before the callback, so a listener that calls back into this
            // list sees no open row.
            openedFront = null;
            openedPosition = INVALID_POSITION;
            if (swipeListener != null) {
                swipeListener.onClosed(position, false);
            }
        }
    }

    private int adapterPosition(int listPosition) {
        // Turns a list position into an adapter row: with one header, list position 1 is row 0;
        // headers, footers and positions past the data give INVALID_POSITION.
        int position = listPosition - getHeaderViewsCount();
        int count = getAdapter() == null ? 0 : getAdapter().getCount() - getHeaderViewsCount() - getFooterViewsCount();
        return position >= 0 && position < count ? position : INVALID_POSITION;
    }

    private View rowAt(int listPosition) {
        // Only rows on screen are children, so this gives null for positions scrolled out of view.
        return getChildAt(listPosition - getFirstVisiblePosition());
    }

    private View frontOf(View row) {
        View front = frontViewId != 0 ? row.findViewById(frontViewId) : null;
        // Without a named front view the whole row is treated as the front.
        return front != null ? front : row;
    }

    private View backOf(View row) {
        return backViewId != 0 ? row.findViewById(backViewId) : null;
    }

    private boolean hit(View view, float x, float y) {
        if (view == null || view.getVisibility() != VISIBLE) {
            return false;
        }
        // Compares the touch, shifted from list coordinates by the list's on-screen location, with
        // the view's visible rectangle; a hidden or gone view never matches.
        view.getGlobalVisibleRect(rect);
        int[] location = new int[2];
        getLocationOnScreen(location);
        return rect.contains((int) x + location[0], (int) y + location[1]);
    }

    @Override
    public boolean performItemClick(View view, int position, long id) {
        int adapterPosition = adapterPosition(position);
        if (swipeMode != SWIPE_MODE_NONE && swipeListener != null && adapterPosition != INVALID_POSITION) {
            // A tap while a row is open only closes that row and is not reported as a click.
            if (openedFront != null) {
                closeOpenedItems();
            } else {
                swipeListener.onClickFrontView(view, adapterPosition);
            }
            // Returning true marks the click handled, so the list's own item-click handling is
            // skipped.
            return true;
        }
        return super.performItemClick(view, position, id);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (swipeMode == SWIPE_MODE_NONE) {
            return super.dispatchTouchEvent(ev);
        }
        float x = ev.getX(), y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                swiping = false;
                backTap = false;
                downPosition = pointToPosition((int) x, (int) y);
                View row = downPosition == INVALID_POSITION ? null : rowAt(downPosition);
                downFront = row == null || adapterPosition(downPosition) == INVALID_POSITION ? null : frontOf(row);
                // A back-view tap needs the touch on a visible back view and off the front view;
                // when the front is the whole row, any touch on the back counts.
                if (row != null && downFront != null && hit(backOf(row), x, y)
                        && (downFront == row || !hit(downFront, x, y))) {
                    backTap = true;
                    // Consuming the DOWN here keeps the list from starting a press or scroll for
                    // this gesture.
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (backTap) {
                    return true;
                }
                float dx = x - downX;
                // A swipe starts once horizontal travel passes the slop, exceeds vertical travel
                // and points in an allowed direction; both view ids must be set.
                if (!swiping && downFront != null && frontViewId != 0 && backViewId != 0 && Math.abs(dx) > touchSlop
                        && Math.abs(dx) > Math.abs(y - downY) && allowed(dx)) {
                    swiping = true;
                    // Only one row stays open: swiping another row first closes the old one.
                    if (openedFront != null && openedFront != downFront) {
                        closeOpenedItems();
                    }
                    swipeStartTranslation = downFront.getTranslationX();
                    if (swipeListener != null) {
                        swipeListener.onStartOpen(adapterPosition(downPosition), 0, dx > 0);
                    }
                    // The list gets a CANCEL copied from this event so it drops its pressed row
                    // and scroll tracking while the swipe takes the rest of the gesture.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (swiping) {
                    // The front follows the finger from where the swipe began, limited by
                    // clampOffset.
                    downFront.setTranslationX(clampOffset(swipeStartTranslation + dx));
                    if (swipeListener != null) {
                        swipeListener.onMove(adapterPosition(downPosition), downFront.getTranslationX());
                    }
                    // Consumed moves never reach the list, so it does not scroll vertically during
                    // a swipe.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (backTap) {
                    backTap = false;
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && swipeListener != null) {
                        // Only a real UP counts as a back-view click; a CANCEL just ends the
                        // gesture.
                        swipeListener.onClickBackView(adapterPosition(downPosition));
                    }
                    return true;
                }
                if (swiping) {
                    swiping = false;
                    settle(downFront, adapterPosition(downPosition), downPosition);
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean allowed(float dx) {
        // Besides the mode's direction, the opened row may move either way so it can be pushed
        // shut.
        return swipeMode == SWIPE_MODE_BOTH || (swipeMode == SWIPE_MODE_LEFT && dx < 0)
                || (swipeMode == SWIPE_MODE_RIGHT && dx > 0) || downFront == openedFront;
    }

    private int backWidth() {
        View row = downPosition == INVALID_POSITION ? null : rowAt(downPosition);
        View back = row == null ? null : backOf(row);
        // Slide distance is the back view's width; before it is laid out, a quarter of the list
        // width is used.
        return back == null || back.getWidth() == 0 ? getWidth() / 4 : back.getWidth();
    }

    private float clampOffset(float offset) {
        int width = backWidth();
        if (swipeMode == SWIPE_MODE_LEFT) {
            // LEFT keeps the front in [-width, 0], RIGHT in [0, width], BOTH in [-width, width];
            // with width 200 in LEFT mode, -260 becomes -200 and +30 becomes 0.
            return Math.max(-width, Math.min(0, offset));
        }
        if (swipeMode == SWIPE_MODE_RIGHT) {
            return Math.min(width, Math.max(0, offset));
        }
        return Math.max(-width, Math.min(width, offset));
    }

    private void settle(View front, int position, int listPosition) {
        float offset = front.getTranslationX();
        int width = backWidth();
        // Past half the back width the row snaps open, otherwise shut: with width 200, offset -120
        // opens to -200 and -80 returns to 0.
        if (Math.abs(offset) > width / 2f) {
            front.setTranslationX(offset < 0 ? -width : width);
            openedFront = front;
            openedPosition = position;
            if (swipeListener != null) {
                // toRight is true when the front moved right, uncovering the row's left side.
                swipeListener.onOpened(position, offset > 0);
            }
        } else {
            front.setTranslationX(0);
            // The remembered row is cleared only if it is the one being closed.
            if (openedFront == front) {
                openedFront = null;
                openedPosition = INVALID_POSITION;
            }
            if (swipeListener != null) {
                swipeListener.onClosed(position, offset > 0);
            }
        }
    }
}
