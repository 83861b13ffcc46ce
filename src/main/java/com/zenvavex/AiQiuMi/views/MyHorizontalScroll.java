/*
 * Wraps a horizontal LinearLayout that holds one name label per added contact, with a map from
 * each contact to its label. add ignores a contact already in the map, appends a label with the
 * contact's real name and scrolls to the right end. remove drops the contact's label if one is
 * present.
 */
package com.zenvavex.AiQiuMi.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvavex.AiQiuMi.HttpClient.bean.AddressBookBean;

import java.util.HashMap;
import java.util.Map;

/**
 * Row of the contacts picked so far: each added contact shows by name at the end of the row,
 * which scrolls to it; remove takes the contact out again.
 */
public class MyHorizontalScroll extends HorizontalScrollView {

    private final LinearLayout container;
    /**
     * Keyed by the beans' equals and hashCode, so these decide when two beans count as the same
     * contact.
     */
    private final Map<AddressBookBean, View> views = new HashMap<AddressBookBean, View>();

    public MyHorizontalScroll(Context context) {
        this(context, null);
    }

    public MyHorizontalScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setGravity(Gravity.CENTER_VERTICAL);
        addView(container, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        setHorizontalScrollBarEnabled(false);
    }

    public void add(AddressBookBean bean) {
        if (views.containsKey(bean)) {
            return;
        }
        TextView name = new TextView(getContext());
        name.setText(bean.getMobile_realname());
        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        name.setTextColor(0xFF333333);
        // 6dp converted to pixels for this screen, used as left and right padding.
        int padding = (int) (6 * getResources().getDisplayMetrics().density);
        name.setPadding(padding, 0, padding, 0);
        container.addView(name);
        views.put(bean, name);
        // Posted so the scroll runs after the new label has been laid out; scrolling at once would
        // use the old width.
        post(new Runnable() {
            @Override
            public void run() {
                fullScroll(FOCUS_RIGHT);
            }
        });
    }

    public void remove(AddressBookBean bean) {
        View view = views.remove(bean);
        if (view != null) {
            container.removeView(view);
        }
    }
}
