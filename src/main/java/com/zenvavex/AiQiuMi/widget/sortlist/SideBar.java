/*
 * Draws a vertical column of section labels, splitting the view's height into equal slots, and
 * turns touches into slot indexes. dispatchTouchEvent maps the finger's y to a slot, and it
 * notifies the listener, fills the optional TextView and redraws only when that slot differs from
 * choose. onDraw reads choose to colour and embolden that one slot. Release or cancel clears
 * choose, the grey tint and the TextView. Subclasses pick the labels by overriding defaultLetters,
 * which the constructor calls once.
 */
package com.zenvavex.AiQiuMi.widget.sortlist;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Column of section letters beside a sorted list: touching or sliding over it reports the letter
 * under the finger (once per change) and shows it large in the given TextView until release.
 * This bar starts with the hot-city section "热".
 */
public class SideBar extends View {

    private static final String[] CITY_LETTERS = {"热", "A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private String[] letters;
    /**
     * Index of the highlighted slot; -1 means none, which matches no index in the drawing loop or
     * the touch range check.
     */
    private int choose = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TextView textDialog;
    private OnTouchingLetterChangedListener listener;

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        letters = defaultLetters();
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                context.getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /** The letters this bar shows from the start. */
    protected String[] defaultLetters() {
        return CITY_LETTERS;
    }

    protected void setLetters(String[] letters) {
        this.letters = letters;
        // Resetting choose keeps a highlight from the old labels from carrying over to a slot of
        // the new ones.
        choose = -1;
        invalidate();
    }

    public void setTextView(TextView textDialog) {
        this.textDialog = textDialog;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no labels there is no slot to size or draw.
        if (letters.length == 0) {
            return;
        }
        int width = getWidth();
        float singleHeight = (float) getHeight() / letters.length;
        for (int i = 0; i < letters.length; i++) {
            paint.setColor(i == choose ? 0xFF1A9BFC : 0xFF666666);
            paint.setFakeBoldText(i == choose);
            // Centres each label in its slot: ascent is negative and larger in size than descent,
            // so subtracting half their sum moves the baseline down by half the glyph height. For
            // example, height 560 with 28 labels gives 20px slots, so label 3 is centred on y 70
            // before that shift.
            float y = singleHeight * i + singleHeight / 2 - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(letters[i], width / 2f, y, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // Maps y to a slot: height 560, 28 labels and y 75 give 75/560*28 = 3.75, truncated to 3.
        // The cast truncates toward zero, so y between -20 and 0 still yields 0, while y -30 gives
        // -1 and the range check below drops it. A view with no height yields -1, so nothing is
        // chosen.
        int index = getHeight() <= 0 ? -1 : (int) (event.getY() / getHeight() * letters.length);
        // Up and cancel end the gesture without reporting a letter, even if the last event was
        // over a new slot.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            setBackgroundColor(Color.TRANSPARENT);
            choose = -1;
            if (textDialog != null) {
                textDialog.setVisibility(View.INVISIBLE);
            }
            invalidate();
            return true;
        }
        if (action == MotionEvent.ACTION_DOWN) {
            setBackgroundColor(0x22000000);
        }
        // Reporting only on a change keeps a finger held on one slot from firing the listener on
        // every move event.
        if (index != choose && index >= 0 && index < letters.length) {
            if (listener != null) {
                listener.onTouchingLetterChanged(letters[index]);
            }
            if (textDialog != null) {
                textDialog.setText(letters[index]);
                textDialog.setVisibility(View.VISIBLE);
            }
            choose = index;
            invalidate();
        }
        // Consuming every event, down included, keeps the rest of the gesture coming to this view.
        return true;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }
}
