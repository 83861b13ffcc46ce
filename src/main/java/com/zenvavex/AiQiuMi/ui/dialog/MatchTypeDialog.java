/*
 * Fills a list in the matchtypedialog layout with one clickable row per format, built in code
 * rather than inflated, and wires a cancel view.
 */
package com.zenvavex.AiQiuMi.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvavex.AiQiuMi.R;

/**
 * Picks a match format ("5人制" ... "11人制"): tapping one closes the dialog and hands its text to
 * the listener; Cancel closes it with no choice.
 */
public class MatchTypeDialog extends Dialog {

    private static final String[] TYPES = {"5人制", "7人制", "8人制", "9人制", "11人制"};

    public interface PriorityListener {
        void refreshPriorityUI(String sel);
    }

    public MatchTypeDialog(Context context, int theme, final PriorityListener listener) {
        super(context, theme);
        setContentView(R.layout.matchtypedialog);
        LinearLayout list = (LinearLayout) findViewById(R.id.matchtypedialog_list);
        float density = context.getResources().getDisplayMetrics().density;
        // Rows are added in TYPES order, so the list shows the 5-player format at the top and the
        // 11-player format at the bottom.
        for (final String type : TYPES) {
            TextView item = new TextView(context);
            item.setText(type);
            item.setGravity(Gravity.CENTER);
            item.setTextColor(0xFF333333);
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            item.setBackgroundColor(0xFFFFFFFF);
            // Each listener captures its own final type, so a tap reports exactly that row's text.
            // The dialog closes before the callback, and a null listener only closes it.
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (listener != null) {
                        listener.refreshPriorityUI(type);
                    }
                }
            });
            // Sizes are in dp, scaled by density and truncated. At density 2.0 a row is 96 px high
            // with a 2 px gap below; at 1.5 it is 72 px with 1 px; below 1.0 the gap truncates to
            // 0.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * density));
            lp.bottomMargin = (int) density;
            list.addView(item, lp);
        }
        findViewById(R.id.matchtypedialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
