/*
 * Holds one shared instance that carries a blurred screenshot from one screen to the next. execute
 * draws the current window's root view into a bitmap a quarter of its size and blurs it on a new
 * thread. It then stores the result and calls the listener back on the main thread. setBackground,
 * called afterwards, wraps the stored bitmap in a drawable with the chosen alpha and optional
 * multiply tint, and makes it the window background.
 */
package com.zenvavex.AiQiuMi.views;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.zenvavex.AiQiuMi.views.stackblur.StackBlurManager;

/**
 * Frosted background for a screen opened over another: execute() takes a blurred picture of the
 * current screen (off the main thread) and then calls back; the next screen lays it as its
 * background with setBackground(), dimmed by the alpha and tinted by the filter colour.
 */
public class BlurBehind {

    private static final int SCALE = 4;
    private static final float RADIUS = 12;
    private static BlurBehind instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Bitmap blurred;
    private int alpha = 100;
    private Integer filterColor;

    public static synchronized BlurBehind getInstance() {
        if (instance == null) {
            instance = new BlurBehind();
        }
        return instance;
    }

    public void execute(Activity activity, final OnBlurCompleteListener listener) {
        View root = activity.getWindow().getDecorView().getRootView();
        // A 1080×1920 window gives a 270×480 bitmap, which leaves less work for the blur. Math.max
        // keeps it at least 1×1 when the view has not been laid out and reports 0.
        int width = Math.max(1, root.getWidth() / SCALE);
        int height = Math.max(1, root.getHeight() / SCALE);
        final Bitmap shot = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shot);
        canvas.scale(1f / SCALE, 1f / SCALE);
        root.draw(canvas);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap result = StackBlurManager.blur(shot, RADIUS);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Set on the main thread, where setBackground reads it.
                        blurred = result;
                        if (listener != null) {
                            listener.onBlurComplete();
                        }
                    }
                });
            }
        }).start();
    }

    /** Opacity of the picture, 0 to 100 percent. */
    public BlurBehind withAlpha(int alpha) {
        this.alpha = alpha;
        return this;
    }

    public BlurBehind withFilterColor(int filterColor) {
        this.filterColor = filterColor;
        return this;
    }

    public void setBackground(Activity activity) {
        // Does nothing until an execute has finished.
        if (blurred == null) {
            return;
        }
        BitmapDrawable drawable = new BitmapDrawable(activity.getResources(), blurred);
        // Maps percent to the drawable's 0–255 scale: 100 gives 255, and 40 gives 102.
        drawable.setAlpha(alpha * 255 / 100);
        if (filterColor != null) {
            drawable.setColorFilter(filterColor, android.graphics.PorterDuff.Mode.MULTIPLY);
        }
        activity.getWindow().setBackgroundDrawable(drawable);
    }
}
