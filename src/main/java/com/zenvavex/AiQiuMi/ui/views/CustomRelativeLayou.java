package com.zenvavex.AiQiuMi.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

/**
 * RelativeLayout that watches vertical drags over its content without taking them: dragging up
 * tells the IsShowHeader to hide the screen's header (show(true)), dragging down to show it again
 * (show(false)); each change is told once.
 */
public class CustomRelativeLayou extends RelativeLayout {

    public interface IsShowHeader {
        /** true: hide the header; false: show it. */
        void show(Boolean b);
    }

    private IsShowHeader isShowHeader;
    private final int touchSlop;
    private float lastY;
    private Boolean hidden = Boolean.FALSE;

    public CustomRelativeLayou(Context context) {
        this(context, null);
    }

    public CustomRelativeLayou(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop() * 2;
    }

    public void setIsShowHeader(IsShowHeader isShowHeader) {
        this.isShowHeader = isShowHeader;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - lastY;
                if (Math.abs(dy) > touchSlop) {
                    Boolean hide = dy < 0;
                    if (!hide.equals(hidden) && isShowHeader != null) {
                        isShowHeader.show(hide);
                    }
                    hidden = hide;
                    lastY = ev.getY();
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
