/*
 * Holds three TextView references named home, away and text.
 */
package com.zenvavex.AiQiuMi.ui.adapter;

import android.widget.TextView;

class Holder {

    TextView home;
    TextView away;
    TextView text;

}
