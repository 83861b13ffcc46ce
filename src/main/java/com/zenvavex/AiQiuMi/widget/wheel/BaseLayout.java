package com.zenvavex.AiQiuMi.widget.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.ralvarex.view.ViewUtils;

/**
 * Compound view built from a layout: it inflates the layout the subclass names, binds the
 * subclass's @ViewInject fields to its views, then calls onInit().
 */
public abstract class BaseLayout extends FrameLayout {

    public BaseLayout(Context context) {
        super(context);
        init();
    }

    public BaseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(onInitLayoutResId(), this, true);
        ViewUtils.inject(this, this);
        onInit();
    }

    /** The layout this view is made of. */
    protected abstract int onInitLayoutResId();

    /** Called once the layout is inflated and bound. */
    protected void onInit() {
    }
}
