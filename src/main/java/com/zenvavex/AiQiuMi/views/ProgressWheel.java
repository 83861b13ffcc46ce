/*
 * Draws a faint full ring with a brighter 90-degree arc over it and redraws every animation frame
 * while visible, moving the arc by the time elapsed so its speed does not depend on frame rate.
 */
package com.zenvavex.AiQiuMi.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Spinning arc shown while something loads; it turns as long as it is visible.
 */
public class ProgressWheel extends View {

    /**
     * At 270 degrees a second, a 16 ms frame moves the arc about 4.3 degrees.
     */
    private static final float DEGREES_PER_SECOND = 270f;
    private static final float ARC = 90f;

    private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private final float barWidth;
    private float angle;
    private long lastTime;

    public ProgressWheel(Context context) {
        this(context, null);
    }

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        barWidth = 3 * getResources().getDisplayMetrics().density;
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setStrokeWidth(barWidth);
        rimPaint.setColor(0x44FFFFFF);
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeWidth(barWidth);
        barPaint.setStrokeCap(Paint.Cap.ROUND);
        barPaint.setColor(0xFFFFFFFF);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Side of the square the ring fits in, less the stroke width because a stroke straddles
        // its path; a 100 by 80 view with no padding and a 6 px stroke gives 74, placed at 13,3 in
        // the middle of the view.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) - barWidth;
        float left = (getWidth() - size) / 2, top = (getHeight() - size) / 2;
        bounds.set(left, top, left + size, top + size);
        canvas.drawArc(bounds, 0, 360, false, rimPaint);
        long now = SystemClock.uptimeMillis();
        // lastTime 0 marks the first frame after a visibility change, which draws at the old angle
        // instead of jumping by the time spent hidden.
        if (lastTime != 0) {
            angle = (angle + DEGREES_PER_SECOND * (now - lastTime) / 1000f) % 360;
        }
        lastTime = now;
        // Canvas angle 0 points right, so subtracting 90 measures the arc from the top.
        canvas.drawArc(bounds, angle - 90, ARC, false, barPaint);
        // Asking for the next frame only while visible ends the animation loop once the view is
        // hidden.
        if (getVisibility() == VISIBLE) {
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Resetting here makes the next onDraw skip the time step.
        lastTime = 0;
        if (visibility == VISIBLE) {
            invalidate();
        }
    }
}
