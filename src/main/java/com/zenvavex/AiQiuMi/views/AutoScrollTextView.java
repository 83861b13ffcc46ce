/*
 * Keeps its own copy of a list of strings and shows them one at a time, each new line sliding up
 * from below while the old one slides out above. A Runnable on a main-thread Handler advances the
 * shared index and reposts itself every INTERVAL ms. startAutoScroll, stopAutoScroll and detaching
 * from the window add or remove that Runnable. The click listener reads the same index to report
 * which line was showing.
 */
package com.zenvavex.AiQiuMi.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.ArrayList;
import java.util.List;

/**
 * One-line notice board: between startAutoScroll and stopAutoScroll the lines of the text list
 * roll up one after the other every few seconds; a tap reports the line showing.
 */
public class AutoScrollTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private static final long INTERVAL = 3000;
    private static final long ANIMATION_DURATION = 300;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<String> textList = new ArrayList<String>();
    /**
     * -1 means nothing has been shown yet; the first tick moves it to 0.
     */
    private int currentIndex = -1;
    private OnItemClickListener itemClickListener;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (!textList.isEmpty()) {
                // Wraps around: with three lines the index runs 0, 1, 2, 0 and so on.
                currentIndex = (currentIndex + 1) % textList.size();
                setText(textList.get(currentIndex));
            }
            // Reposts even when the list is empty, so lines set later start showing without
            // another start call.
            handler.postDelayed(this, INTERVAL);
        }
    };

    public AutoScrollTextView(Context context) {
        this(context, null);
    }

    public AutoScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFactory(this);
        // Offsets are fractions of the parent's height: the new line enters from one height below
        // and the old one leaves to one height above, over ANIMATION_DURATION ms.
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps before the first line has been shown, including just after
                // setTextList.
                if (itemClickListener != null && currentIndex >= 0 && currentIndex < textList.size()) {
                    itemClickListener.onItemClick(currentIndex);
                }
            }
        });
    }

    private static Animation slide(float fromY, float toY) {
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, fromY,
                Animation.RELATIVE_TO_PARENT, toY);
        animation.setDuration(ANIMATION_DURATION);
        return animation;
    }

    @Override
    public View makeView() {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        view.setSingleLine();
        view.setEllipsize(TextUtils.TruncateAt.END);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        view.setTextColor(0xFF333333);
        return view;
    }

    public void setTextList(List<String> list) {
        textList.clear();
        if (list != null) {
            textList.addAll(list);
        }
        // The line on screen stays until the next tick, which shows the first line of the new
        // list.
        currentIndex = -1;
    }

    public void startAutoScroll() {
        // Removing first keeps repeated starts from running two chains at once.
        handler.removeCallbacks(next);
        handler.post(next);
    }

    public void stopAutoScroll() {
        handler.removeCallbacks(next);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
