package com.zenvavex.AiQiuMi.ui.gift;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.utils.BitmapCache;

import java.util.LinkedList;

/**
 * Bar of sent gifts over the live video: each gift slides in as a row (sender, "to whom", gift
 * picture and name) and leaves after its time; at most the view count show at once, the others
 * wait their turn.
 */
public class GiftView extends LinearLayout {

    private static final int DEFAULT_TIME = 3000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final LinkedList<Object[]> waiting = new LinkedList<Object[]>();
    private int viewCount = 2;

    public GiftView(Context context) {
        this(context, null);
    }

    public GiftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** How many gifts show at the same time. */
    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    /** Clears the bar. */
    public void init() {
        handler.removeCallbacksAndMessages(null);
        waiting.clear();
        removeAllViews();
    }

    /** Shows the gift for time ms (or queues it while the bar is full). */
    public void addGift(GiftSendModel model, int time) {
        waiting.add(new Object[]{model, time > 0 ? time : DEFAULT_TIME});
        showWaiting();
    }

    private void showWaiting() {
        while (getChildCount() < viewCount && !waiting.isEmpty()) {
            Object[] next = waiting.removeFirst();
            show((GiftSendModel) next[0], (Integer) next[1]);
        }
    }

    private void show(GiftSendModel model, int time) {
        final View row = LayoutInflater.from(getContext()).inflate(R.layout.giftview_item, this, false);
        ((TextView) row.findViewById(R.id.giftview_nickname)).setText(model.getNickname());
        ((TextView) row.findViewById(R.id.giftview_sig)).setText(model.getSig());
        ((TextView) row.findViewById(R.id.giftview_name)).setText(model.getGiftName() + " x" + model.getGiftCount());
        BitmapCache.display(model.getGiftRes(), (ImageView) row.findViewById(R.id.giftview_image), R.mipmap.default_back);
        addView(row);
        TranslateAnimation in = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, -1f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0f, TranslateAnimation.ABSOLUTE, 0, TranslateAnimation.ABSOLUTE, 0);
        in.setDuration(300);
        row.startAnimation(in);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                removeView(row);
                showWaiting();
            }
        }, time);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }
}
