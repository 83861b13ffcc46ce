package com.zenvavex.AiQiuMi.views;

import android.content.Context;
import android.util.AttributeSet;

import com.zenvavex.AiQiuMi.widget.sortlist.SideBar;

/**
 * SideBar whose letters the screen gives (setB), for the address book.
 */
public class SideBar2 extends SideBar {

    public SideBar2(Context context) {
        super(context);
    }

    public SideBar2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setB(String[] letters) {
        setLetters(letters);
    }
}
