/*
 * A SeekBar that ignores every touch event: onTouchEvent always returns false, so the thumb cannot
 * be dragged by the user.
 */
package com.zenvavex.AiQiuMi.ui.views;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class UnMoveSeekbar extends SeekBar {
    public UnMoveSeekbar(Context context) {
        super(context);
    }

    public UnMoveSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        return false;
    }

}
