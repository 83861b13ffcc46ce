package com.zenvavex.AiQiuMi.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * LinearLayout holding a screen's list of items (the medals), with the platform's dividers.
 */
public class LinearLayoutICS extends LinearLayout {

    public LinearLayoutICS(Context context) {
        super(context);
    }

    public LinearLayoutICS(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
