/*
 * Paints a translucent disc and a progress arc behind the TextView's own text. The ring moves in
 * hundredths (STEPS). start resets progress and posts a Runnable on a main-thread Handler, which
 * moves progress by one and redraws every timeMillis / STEPS ms. The chain ends at the chosen
 * type's end point, and detaching from the window removes the pending step.
 */
package com.zenvavex.AiQiuMi.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Round text button ("skip") ringed by a progress arc that runs over the given time once started:
 * it fills up (COUNT) or empties (COUNT_BACK).
 */
public class CircleTextProgressbar extends TextView {

    public enum ProgressType {
        /** The ring fills from empty to full. */
        COUNT,
        /** The ring empties from full. */
        COUNT_BACK
    }

    private static final int STEPS = 100;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private final float lineWidth;
    private ProgressType progressType = ProgressType.COUNT_BACK;
    private long timeMillis = 3000;
    /**
     * Hundredths of the ring drawn, from 0 to STEPS; it starts full to match the default
     * COUNT_BACK.
     */
    private int progress = STEPS;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Stops posting once COUNT reaches STEPS or COUNT_BACK reaches 0.
            boolean running = progressType == ProgressType.COUNT ? progress < STEPS : progress > 0;
            if (running) {
                progress += progressType == ProgressType.COUNT ? 1 : -1;
                invalidate();
                // The delay is recomputed each step, so a setTimeMillis call during a run changes
                // the pace from the next step. The default 3000 ms gives 30 ms per step.
                handler.postDelayed(this, timeMillis / STEPS);
            }
        }
    };

    public CircleTextProgressbar(Context context) {
        this(context, null);
    }

    public CircleTextProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        lineWidth = 2 * getResources().getDisplayMetrics().density;
        circlePaint.setColor(0x66000000);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(lineWidth);
        progressPaint.setColor(0xFF1A9BFC);
        setGravity(Gravity.CENTER);
    }

    public void setProgressType(ProgressType progressType) {
        this.progressType = progressType;
        // Resets the ring to the new type's start: empty for COUNT, full for COUNT_BACK.
        resetProgress();
    }

    public void setTimeMillis(long timeMillis) {
        // At least STEPS ms, so timeMillis / STEPS is never 0: 50 is raised to 100, giving 1 ms
        // steps.
        this.timeMillis = Math.max(STEPS, timeMillis);
    }

    /** Starts the ring from its beginning. */
    public void start() {
        // Removing first keeps a restart from running two chains.
        handler.removeCallbacks(tick);
        resetProgress();
        handler.postDelayed(tick, timeMillis / STEPS);
    }

    private void resetProgress() {
        progress = progressType == ProgressType.COUNT ? 0 : STEPS;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        canvas.drawCircle(cx, cy, size / 2, circlePaint);
        bounds.set(cx - size / 2 + lineWidth / 2, cy - size / 2 + lineWidth / 2,
                cx + size / 2 - lineWidth / 2, cy + size / 2 - lineWidth / 2);
        // The arc starts at the top; bounds inset by half the line width keep the stroke inside
        // the disc.
        canvas.drawArc(bounds, -90, 360f * progress / STEPS, false, progressPaint);
        // Text is drawn last so it sits over the disc and the ring.
        super.onDraw(canvas);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(tick);
        super.onDetachedFromWindow();
    }
}
