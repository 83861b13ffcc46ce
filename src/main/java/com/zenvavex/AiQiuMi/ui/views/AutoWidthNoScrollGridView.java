package com.zenvavex.AiQiuMi.ui.views;

import android.content.Context;
import android.util.AttributeSet;

import com.zenvavex.AiQiuMi.views.WrapHeightGridView;

/**
 * GridView that does not scroll: it is as tall as all its rows (WrapHeightGridView's measure), its
 * columns sharing the width.
 */
public class AutoWidthNoScrollGridView extends WrapHeightGridView {

    public AutoWidthNoScrollGridView(Context context) {
        super(context);
    }

    public AutoWidthNoScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoWidthNoScrollGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
