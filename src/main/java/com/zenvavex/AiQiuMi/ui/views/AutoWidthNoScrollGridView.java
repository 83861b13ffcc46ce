package com.zenvavex.AiQiuMi.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView that does not scroll: it is as tall as all its rows, its columns sharing the width.
 */
public class AutoWidthNoScrollGridView extends GridView {

    public AutoWidthNoScrollGridView(Context context) {
        super(context);
    }

    public AutoWidthNoScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoWidthNoScrollGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
