package com.zenvavex.AiQiuMi.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * GridView as tall as all its cells (WrapHeightGridView's measure, for grids inside list rows) that
 * reports taps on its empty space, so a row's picture grid can pass such taps on to the row.
 */
public class MyGridView extends WrapHeightGridView {

    private OnTouchBlankPositionListener blankListener;

    public MyGridView(Context context) {
        super(context);
    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnTouchBlankPositionListener(OnTouchBlankPositionListener listener) {
        blankListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (blankListener != null && isEnabled()
                && pointToPosition((int) event.getX(), (int) event.getY()) == INVALID_POSITION) {
            if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                super.onTouchEvent(event);
                return blankListener.onTouchBlankPosition();
            }
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                super.onTouchEvent(event);
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    public interface OnTouchBlankPositionListener {
        /** Called for a tap outside every cell; returns whether the tap was used. */
        boolean onTouchBlankPosition();
    }
}
