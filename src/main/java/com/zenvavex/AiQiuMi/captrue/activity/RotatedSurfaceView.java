/*
 * Registers itself as the callback of its own surface so that, once the surface exists, it locks
 * the canvas, rotates it 90 degrees and posts it; the change and destroy callbacks do nothing.
 */
package com.zenvavex.AiQiuMi.captrue.activity;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class RotatedSurfaceView extends SurfaceView  implements SurfaceHolder.Callback {

    public RotatedSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        SurfaceHolder mHolder = getHolder();
        mHolder.addCallback(this); //addCallback方法的参数实际上是是个SurfaceHolder.Callback接口

    }

    public void surfaceCreated(SurfaceHolder holder) {
        Canvas canvas = null;
        try {
            synchronized (holder) {
                canvas = holder.lockCanvas();
                canvas.rotate(90);
            }
        } catch (Exception e) {
        } finally {
            // Posting in finally runs even when locking or rotating throws, since that exception
            // is swallowed above.
            holder.unlockCanvasAndPost(canvas);
        }
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
    }

}
