package com.zenvavex.AiQiuMi.views;

import android.content.Context;
import android.util.AttributeSet;

import com.zenvavex.AiQiuMi.ui.views.ScrollListView;

/**
 * ListView as tall as all its rows, for lists laid inside a ScrollView (ScrollListView's measure).
 */
public class MyListView extends ScrollListView {

    public MyListView(Context context) {
        super(context);
    }

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
