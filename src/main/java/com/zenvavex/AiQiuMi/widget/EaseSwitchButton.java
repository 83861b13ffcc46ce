/*
 * Holds an open flag that each click flips, copies it into the selected state and draws a
 * pill-shaped track with a round knob, at the left when off and at the right when on.
 */
package com.zenvavex.AiQiuMi.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * On/off switch drawn as a rounded track with a knob; a tap flips it.
 */
public class EaseSwitchButton extends View implements View.OnClickListener {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private boolean open;

    public EaseSwitchButton(Context context) {
        this(context, null);
    }

    public EaseSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // setSelected lets state-list drawables follow the same on/off state.
        open = !open;
        setSelected(open);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Default size is 50 by 30 dp, which is 100 by 60 px at density 2, unless the measure spec
        // fixes or caps it.
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight(), w = getWidth();
        track.set(0, 0, w, h);
        paint.setColor(open ? 0xFF1A9BFC : 0xFFCCCCCC);
        canvas.drawRoundRect(track, h / 2, h / 2, paint);
        paint.setColor(0xFFFFFFFF);
        // The knob is inset 2 px from the track's edge; in a 100 by 60 view it has radius 28 and
        // its centre at x 30 when off or x 70 when on.
        float r = h / 2 - 2;
        canvas.drawCircle(open ? w - h / 2 : h / 2, h / 2, r, paint);
    }
}
