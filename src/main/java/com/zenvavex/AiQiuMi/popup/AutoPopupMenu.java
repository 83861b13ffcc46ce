/*
 * Builds the whole menu in code: a white vertical list with one centred TextView per entry, set as
 * the content of a wrap-sized popup. Every click closes the popup first; only when isCityMenu is
 * true does it also record the index and send the broadcast, so a pick in any other menu does
 * nothing but close it.
 */
package com.zenvavex.AiQiuMi.popup;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenvavex.AiQiuMi.common.Constants;

import java.util.List;

/**
 * Drop-down menu of the given entries (the team lists' area filter). For a city menu a pick
 * stores its index in Constants.select_city_position and is broadcast as
 * "com.zenvavex.AiQiuMi.select.city.ACTION", which the team list screens listen for.
 */
public class AutoPopupMenu extends PopupWindow {

    /**
     * Receivers must register for exactly this action string to hear a city pick.
     */
    public static final String ACTION_SELECT_CITY = "com.zenvavex.AiQiuMi.select.city.ACTION";

    public AutoPopupMenu(final Context context, List<String> items, final boolean isCityMenu) {
        super(context);
        // Scale factor from dp to pixels: at density 2.0, 12 dp of padding becomes 24 pixels.
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout menu = new LinearLayout(context);
        menu.setOrientation(LinearLayout.VERTICAL);
        menu.setBackgroundColor(0xFFFFFFFF);
        for (int i = 0; i < items.size(); i++) {
            // A final copy of the loop index, so each click listener keeps its own entry's
            // position.
            final int position = i;
            TextView item = new TextView(context);
            item.setText(items.get(i));
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            item.setTextColor(0xFF333333);
            item.setGravity(Gravity.CENTER);
            int padding = (int) (12 * density);
            // Horizontal padding is twice the vertical: at density 2.0 that is 48 pixels left and
            // right and 24 top and bottom.
            item.setPadding(padding * 2, padding, padding * 2, padding);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (isCityMenu) {
                        // Written before the broadcast goes out, so a receiver that reads
                        // Constants.select_city_position sees the new pick.
                        Constants.select_city_position = position;
                        context.sendBroadcast(new Intent(ACTION_SELECT_CITY));
                    }
                }
            });
            menu.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        setContentView(menu);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable together let a touch outside the menu, or the back key,
        // close it.
        setFocusable(true);
        setOutsideTouchable(true);
        // A background drawable, even a transparent one, is what lets PopupWindow handle outside
        // touches on older platform releases.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }
}
