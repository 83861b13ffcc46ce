package com.zenvavex.AiQiuMi.widget.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A view scrolled by the finger that says when a scroll has come to rest.
 */
public class ScrollableView extends com.zenvavex.AiQiuMi.ui.views.wheel.WheelView {

    public interface ScrollListener {
        /** The scroll has stopped; the view rests on its new place. */
        void onScrollEnd(View scrollView);
    }

    private ScrollListener scrollListener;

    public ScrollableView(Context context) {
        super(context);
    }

    public ScrollableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The one listener; it replaces any before it. */
    public void setScrollListener(ScrollListener listener) {
        scrollListener = listener;
    }

    @Override
    protected void notifyScrollingListenersAboutEnd() {
        super.notifyScrollingListenersAboutEnd();
        if (scrollListener != null) {
            scrollListener.onScrollEnd(this);
        }
    }
}
