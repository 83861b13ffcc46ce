/*
 * List with a pull-down refresh header and a load-more footer that starts a load when pulled up
 * past a threshold or tapped. Touch moves resize the header or the footer's bottom margin, and
 * release decides whether to start a refresh or a load. One Scroller animates whichever part is
 * springing back through computeScroll, with mScrollBack choosing the target. The owner gets
 * onRefresh or onLoadMore through IXListViewListener, ends the request with stopRefresh,
 * stopLoadMore or stopLoading, and can read through getModel which request ran last. The list
 * registers itself as its own scroll listener and forwards calls to the listener a caller sets.
 */
package com.zenvavex.AiQiuMi.ui.views.xlistview;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * ListView with pull-down refresh (header) and pull-up / tap load-more (footer).
 * getModel() tells what the last request of the list was: -1 none yet, 0 refresh, 1 load more.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    public static final int MODEL_NONE = -1;
    public static final int MODEL_REFRESH = 0;
    public static final int MODEL_LOAD_MORE = 1;

    private static final int SCROLLBACK_HEADER = 0;
    private static final int SCROLLBACK_FOOTER = 1;
    private static final int SCROLL_DURATION = 400;
    private static final int PULL_LOAD_MORE_DELTA = 50;
    private static final float OFFSET_RADIO = 1.8f;
    /**
     * SharedPreferences file in which stopRefresh stores each key's last refresh time in
     * milliseconds.
     */
    private static final String PREFS = "xlistview_refresh_time";

    private float mLastY = -1;
    private Scroller mScroller;
    /**
     * Holds SCROLLBACK_HEADER or SCROLLBACK_FOOTER, set when an animation starts so computeScroll
     * knows whether to drive the header height or the footer margin.
     */
    private int mScrollBack;
    private OnScrollListener mScrollListener;
    private IXListViewListener mListViewListener;

    private XListViewHeader mHeaderView;
    private boolean mEnablePullRefresh = true;
    private boolean mPullRefreshing = false;
    private String mRefreshTimeKey;
    private long mLastRefreshTime;

    public XListViewFooter mFooterView;
    private boolean mEnablePullLoad;
    private boolean mPullLoading;
    /**
     * Guards against adding the footer a second time when setAdapter is called again.
     */
    private boolean mIsFooterReady = false;

    private int mModel = MODEL_NONE;

    public XListView(Context context) {
        super(context);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWithContext(context);
    }

    private void initWithContext(Context context) {
        mScroller = new Scroller(context, new DecelerateInterpolator());
        super.setOnScrollListener(this);
        mHeaderView = new XListViewHeader(context);
        addHeaderView(mHeaderView, null, false);
        mFooterView = new XListViewFooter(context);
        mFooterView.hide();
    }

    /**
     * An item click gives the row's position in the list's adapter, past the pull header and the
     * headers a screen adds, as the callers read it (adapter.getItem(position)).
     */
    @Override
    public void setOnItemClickListener(final OnItemClickListener listener) {
        super.setOnItemClickListener(listener == null ? null : new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // E.g. with the pull header and one added header, the first data row arrives at
                // position 2 and is passed on as 0.
                listener.onItemClick(parent, view, position - getHeaderViewsCount(), id);
            }
        });
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // the footer goes last, once
        if (!mIsFooterReady) {
            mIsFooterReady = true;
            addFooterView(mFooterView, null, false);
        }
        super.setAdapter(adapter);
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        if (!enable && !mPullRefreshing) {
            mHeaderView.setVisiableHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        if (!enable) {
            mFooterView.hide();
            mFooterView.setOnClickListener(null);
        } else {
            // Enabling clears any stuck loading flag, so a load can start again by a tap or by
            // pulling up.
            mPullLoading = false;
            mFooterView.show();
            mFooterView.setState(XListViewFooter.STATE_NORMAL);
            mFooterView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    startLoadMore();
                }
            });
        }
    }

    /** Header and footer text in white, for lists laid on a dark background. */
    public void setRefreshColor() {
        mHeaderView.setTextColor(0xffffffff);
    }

    public void stopRefresh() {
        if (mPullRefreshing) {
            mPullRefreshing = false;
            // The completion time stays in memory for the next showRefreshTime, and is stored only
            // once pullRefreshing(key) has set a key; apply writes in the background.
            mLastRefreshTime = System.currentTimeMillis();
            if (mRefreshTimeKey != null) {
                getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                        .putLong(mRefreshTimeKey, mLastRefreshTime).apply();
            }
            resetHeaderHeight();
            mHeaderView.setState(XListViewHeader.STATE_NORMAL);
        }
    }

    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
            // Only a loading footer is reset, so a state the owner set in the meantime, such as
            // STATE_NO_MORE, stays.
            if (mFooterView.getState() == XListViewFooter.STATE_LOADING) {
                mFooterView.setState(XListViewFooter.STATE_NORMAL);
            }
        }
    }

    /** Ends whichever of refresh and load-more is running. */
    public void stopLoading() {
        stopRefresh();
        stopLoadMore();
    }

    /** Refreshes as if pulled: shows the header and calls onRefresh. */
    public void pullRefreshing() {
        pullRefreshing(null);
    }

    /**
     * As pullRefreshing(), the header showing the last refresh time kept under the given key.
     */
    public void pullRefreshing(String refreshTimeKey) {
        if (refreshTimeKey != null) {
            mRefreshTimeKey = refreshTimeKey;
            // The stored time wins over the one in memory; with nothing stored under the key, the
            // current value is kept.
            mLastRefreshTime = getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                    .getLong(refreshTimeKey, mLastRefreshTime);
        }
        // The key is taken even when a refresh is already running, but no second onRefresh is
        // sent.
        if (mPullRefreshing) {
            return;
        }
        showRefreshTime();
        if (mEnablePullRefresh) {
            // The header opens only when pull refresh is enabled, yet startRefresh below still
            // runs and calls onRefresh.
            mHeaderView.setVisiableHeight(mHeaderView.getContentHeight());
        }
        startRefresh();
    }

    public boolean ismPullRefreshing() {
        return mPullRefreshing;
    }

    public int getModel() {
        return mModel;
    }

    public void setModel(int model) {
        mModel = model;
    }

    public XListViewFooter getmFooterView() {
        return mFooterView;
    }

    public void setXListViewListener(IXListViewListener l) {
        mListViewListener = l;
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // The caller's listener is kept here instead of in ListView, whose slot holds this list,
        // and it receives the calls forwarded by onScrollStateChanged and onScroll.
        mScrollListener = l;
    }

    private void startRefresh() {
        mPullRefreshing = true;
        // startRefresh and startLoadMore are where mModel is set, so after a callback it tells the
        // owner which request it is answering.
        mModel = MODEL_REFRESH;
        mHeaderView.setState(XListViewHeader.STATE_REFRESHING);
        if (mListViewListener != null) {
            mListViewListener.onRefresh();
        }
    }

    private void startLoadMore() {
        // Ignores a second tap or pull while a load is running, and any request while load-more is
        // off.
        if (mPullLoading || !mEnablePullLoad) {
            return;
        }
        mPullLoading = true;
        mModel = MODEL_LOAD_MORE;
        mFooterView.setState(XListViewFooter.STATE_LOADING);
        if (mListViewListener != null) {
            mListViewListener.onLoadMore();
        }
    }

    private void showRefreshTime() {
        // A time of 0 (never refreshed and nothing stored) leaves the header's time text
        // unchanged.
        if (mLastRefreshTime > 0) {
            mHeaderView.setRefreshTime(getContext().getString(com.zenvavex.AiQiuMi.R.string.xlistview_header_last_time)
                    + new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(mLastRefreshTime)));
        }
    }

    private void invokeOnScrolling() {
        // Only listeners implementing OnXScrollListener hear header pulls and spring-back
        // animations; plain scroll listeners get onScroll alone.
        if (mScrollListener instanceof OnXScrollListener) {
            ((OnXScrollListener) mScrollListener).onXScrolling(this);
        }
    }

    private void updateHeaderHeight(float delta) {
        mHeaderView.setVisiableHeight((int) delta + mHeaderView.getVisiableHeight());
        if (mEnablePullRefresh && !mPullRefreshing) {
            mHeaderView.setState(mHeaderView.getVisiableHeight() > mHeaderView.getContentHeight()
                    ? XListViewHeader.STATE_READY : XListViewHeader.STATE_NORMAL);
        }
        setSelection(0);
    }

    private void resetHeaderHeight() {
        int height = mHeaderView.getVisiableHeight();
        if (height == 0) {
            return;
        }
        int contentHeight = mHeaderView.getContentHeight();
        // While refreshing, a header at or below its content height stays as it is, and a taller
        // one is animated down to the content height.
        if (mPullRefreshing && height <= contentHeight) {
            return;
        }
        int finalHeight = mPullRefreshing ? contentHeight : 0;
        mScrollBack = SCROLLBACK_HEADER;
        mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
        invalidate();
    }

    private void updateFooterHeight(float delta) {
        // The footer's bottom margin stands for how far it is pulled: a margin of 40 plus an
        // upward move of 36 px (delta 20) gives 60, which is above PULL_LOAD_MORE_DELTA of 50, so
        // the footer shows READY.
        int height = mFooterView.getBottomMargin() + (int) delta;
        if (mEnablePullLoad && !mPullLoading) {
            mFooterView.setState(height > PULL_LOAD_MORE_DELTA
                    ? XListViewFooter.STATE_READY : XListViewFooter.STATE_NORMAL);
        }
        mFooterView.setBottomMargin(height);
    }

    private void resetFooterHeight() {
        int bottomMargin = mFooterView.getBottomMargin();
        // A positive margin springs back to 0 whether or not a load started.
        if (bottomMargin > 0) {
            mScrollBack = SCROLLBACK_FOOTER;
            mScroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
            invalidate();
        }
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
                final float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // The header takes precedence. The footer branch runs only when the header branch
                // does not, needs load-more enabled and the last row in view, and opens on an
                // upward move (deltaY < 0).
                if (getFirstVisiblePosition() == 0
                        && (mHeaderView.getVisiableHeight() > 0 || deltaY > 0)) {
                    updateHeaderHeight(deltaY / OFFSET_RADIO);
                    invokeOnScrolling();
                } else if (mEnablePullLoad && getLastVisiblePosition() == getCount() - 1
                        && (mFooterView.getBottomMargin() > 0 || deltaY < 0)) {
                    // deltaY is negated so that pulling up makes the margin grow.
                    updateFooterHeight(-deltaY / OFFSET_RADIO);
                }
                break;
            default:
                // On release, both checks below can run in one gesture when the whole list fits on
                // screen.
                mLastY = -1;
                if (getFirstVisiblePosition() == 0) {
                    if (mEnablePullRefresh && !mPullRefreshing
                            && mHeaderView.getVisiableHeight() > mHeaderView.getContentHeight()) {
                        showRefreshTime();
                        startRefresh();
                    }
                    resetHeaderHeight();
                }
                if (getLastVisiblePosition() == getCount() - 1) {
                    // On release, a load starts only when the margin has passed
                    // PULL_LOAD_MORE_DELTA; a tap on the footer also starts one.
                    if (mEnablePullLoad && mFooterView.getBottomMargin() > PULL_LOAD_MORE_DELTA) {
                        startLoadMore();
                    }
                    resetFooterHeight();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            // Header and footer share one Scroller, so a new spring-back replaces one still
            // running.
            if (mScrollBack == SCROLLBACK_HEADER) {
                mHeaderView.setVisiableHeight(mScroller.getCurrY());
            } else {
                mFooterView.setBottomMargin(mScroller.getCurrY());
            }
            postInvalidate();
            invokeOnScrolling();
        }
        super.computeScroll();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    /** Scroll listener that also hears the header and footer being pulled. */
    public interface OnXScrollListener extends OnScrollListener {
        void onXScrolling(View view);
    }

    /** What the list asks its owner for: a fresh first page, or the next page. */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
