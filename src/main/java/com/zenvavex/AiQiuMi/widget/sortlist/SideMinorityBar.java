/*
 * Side bar whose 27 labels are A to Z and then "#"; the SideBar constructor takes them from
 * defaultLetters.
 */
package com.zenvavex.AiQiuMi.widget.sortlist;

import android.content.Context;
import android.util.AttributeSet;

/**
 * SideBar of the ethnic-group list: the letters A to Z and "#".
 */
public class SideMinorityBar extends SideBar {

    private static final String[] MINORITY_LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    public SideMinorityBar(Context context) {
        super(context);
    }

    public SideMinorityBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected String[] defaultLetters() {
        // A static array, so it already exists when the SideBar constructor calls this.
        return MINORITY_LETTERS;
    }
}
