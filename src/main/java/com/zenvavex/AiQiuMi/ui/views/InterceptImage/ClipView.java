/*
 * Draws a crop overlay with no touch handling. A centered square, inset BORDERDISTANCE pixels from
 * the left and right edges, is left clear. Four translucent black rectangles cover the area around
 * it, and four white lines outline it.
 */
package com.zenvavex.AiQiuMi.ui.views.InterceptImage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ClipView extends View
{
    private Paint mPaint;
    public static final int BORDERDISTANCE = 50;//边框距屏幕的距离

    public ClipView(Context context)
    {
        this(context, null);
    }

    public ClipView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public ClipView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        mPaint = new Paint();

    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // Example: width 720 and height 1280 give a side of 620. The square spans x 50..670 and y
        // 330..950, since (1280 - 620) / 2 = 330.
        int borderlength = width - 2 * BORDERDISTANCE;
        // The ARGB value is black with partial alpha, so the image under the overlay shows through
        // dimmed.
        mPaint.setColor(0xaa000000);
        //画四边阴影部分
        canvas.drawRect(0, 0, width, (height-borderlength)/2, mPaint);
        canvas.drawRect(0, (height+borderlength)/2, width, height, mPaint);
        canvas.drawRect(0, (height-borderlength)/2, BORDERDISTANCE, (height+borderlength)/2, mPaint);
        // borderlength + BORDERDISTANCE equals width - BORDERDISTANCE, the right edge of the
        // square.
        canvas.drawRect(borderlength+BORDERDISTANCE, (height-borderlength)/2, width, (height+borderlength)/2, mPaint);

        //画边框
        mPaint.setColor(0xffffffff);
        mPaint.setStrokeWidth((float) 2.0);
        canvas.drawLine(BORDERDISTANCE, (height-borderlength)/2, width-BORDERDISTANCE, (height-borderlength)/2, mPaint);
        canvas.drawLine(BORDERDISTANCE, (height+borderlength)/2, width-BORDERDISTANCE, (height+borderlength)/2, mPaint);
        canvas.drawLine(BORDERDISTANCE, (height-borderlength)/2, BORDERDISTANCE, (height+borderlength)/2, mPaint);
        canvas.drawLine(width-BORDERDISTANCE, (height-borderlength)/2, width-BORDERDISTANCE, (height+borderlength)/2, mPaint);
    }
}
