/*
 * Side bar whose 28 labels are "中", then A to Z, then "#"; the SideBar constructor takes them from
 * defaultLetters.
 */
package com.zenvavex.AiQiuMi.widget.sortlist;

import android.content.Context;
import android.util.AttributeSet;

/**
 * SideBar of the country list: starts with the "中" (China) section.
 */
public class SideCountryBar extends SideBar {

    private static final String[] COUNTRY_LETTERS = {"中", "A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    public SideCountryBar(Context context) {
        super(context);
    }

    public SideCountryBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected String[] defaultLetters() {
        // A static array, so it already exists when the SideBar constructor calls this.
        return COUNTRY_LETTERS;
    }
}
