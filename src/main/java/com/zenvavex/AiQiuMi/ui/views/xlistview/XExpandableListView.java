/*
 * Expandable list that grows a pull-down header when the user drags at the top, and starts a
 * refresh if the header is released pulled past its content height. onTouchEvent tracks the finger
 * through mLastY and resizes the header. On release it either starts the refresh or animates the
 * header back, and computeScroll feeds the Scroller's values into the header during that
 * animation. The owner answers onRefresh and must call stopRefresh when done, which clears
 * mPullRefreshing and collapses the header.
 */
package com.zenvavex.AiQiuMi.ui.views.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.widget.ExpandableListView;
import android.widget.Scroller;

/**
 * ExpandableListView with the pull-down refresh header of XListView.
 */
public class XExpandableListView extends ExpandableListView {

    private static final int SCROLL_DURATION = 400;
    /**
     * Finger travel is divided by this, so dragging 90 px changes the header by 50 px.
     */
    private static final float OFFSET_RADIO = 1.8f;

    /**
     * -1 means there is no previous touch Y; it is reset after each release so the next gesture
     * starts without a stale delta.
     */
    private float mLastY = -1;
    private Scroller mScroller;
    private XListViewHeader mHeaderView;
    private boolean mEnablePullRefresh = true;
    private boolean mPullRefreshing = false;
    private IXListViewListener mListViewListener;

    public XExpandableListView(Context context) {
        super(context);
        init(context);
    }

    public XExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mScroller = new Scroller(context, new DecelerateInterpolator());
        mHeaderView = new XListViewHeader(context);
        addHeaderView(mHeaderView, null, false);
    }

    public void setXListViewListener(IXListViewListener l) {
        mListViewListener = l;
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        if (!enable && !mPullRefreshing) {
            mHeaderView.setVisiableHeight(0);
        }
    }

    public boolean ismPullRefreshing() {
        return mPullRefreshing;
    }

    public void stopRefresh() {
        if (mPullRefreshing) {
            mPullRefreshing = false;
            resetHeaderHeight();
            mHeaderView.setState(XListViewHeader.STATE_NORMAL);
        }
    }

    private void resetHeaderHeight() {
        int height = mHeaderView.getVisiableHeight();
        int contentHeight = mHeaderView.getContentHeight();
        // There is nothing to animate when the header is collapsed; while refreshing, a header no
        // taller than its content is left in place.
        if (height == 0 || (mPullRefreshing && height <= contentHeight)) {
            return;
        }
        // While refreshing, the header settles at its content height, otherwise at 0; e.g. from
        // 150 with a content height of 60, the scroll runs by -90.
        int finalHeight = mPullRefreshing ? contentHeight : 0;
        mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // Only moves at the top of the list touch the header: a downward move opens it,
                // and once it is open, upward moves shrink it too.
                if (mEnablePullRefresh && getFirstVisiblePosition() == 0
                        && (mHeaderView.getVisiableHeight() > 0 || deltaY > 0)) {
                    mHeaderView.setVisiableHeight((int) (deltaY / OFFSET_RADIO) + mHeaderView.getVisiableHeight());
                    if (!mPullRefreshing) {
                        mHeaderView.setState(mHeaderView.getVisiableHeight() > mHeaderView.getContentHeight()
                                ? XListViewHeader.STATE_READY : XListViewHeader.STATE_NORMAL);
                    }
                    // Keeps the list pinned at its first row while the header is being resized.
                    setSelection(0);
                }
                break;
            // Every action other than down and move, such as up or cancel, ends the gesture.
            default:
                mLastY = -1;
                if (getFirstVisiblePosition() == 0) {
                    if (mEnablePullRefresh && !mPullRefreshing
                            && mHeaderView.getVisiableHeight() > mHeaderView.getContentHeight()) {
                        mPullRefreshing = true;
                        mHeaderView.setState(XListViewHeader.STATE_REFRESHING);
                        if (mListViewListener != null) {
                            mListViewListener.onRefresh();
                        }
                    }
                    resetHeaderHeight();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            mHeaderView.setVisiableHeight(mScroller.getCurrY());
            postInvalidate();
        }
        super.computeScroll();
    }

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
