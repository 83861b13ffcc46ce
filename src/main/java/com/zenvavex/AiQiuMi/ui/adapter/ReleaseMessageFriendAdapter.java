/*
 * Lists friends with a name and a checkbox each, for choosing whom a new message mentions. The
 * checked state comes from a set held by the caller. Each row is checked exactly when that set
 * contains its person.
 */
package com.zenvavex.AiQiuMi.ui.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ralvarex.adapter.CommonAdapter;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.bean.NearbyPeople;

import java.util.ArrayList;
import java.util.HashSet;

public class ReleaseMessageFriendAdapter extends CommonAdapter<NearbyPeople> {

    /**
     * Holds the caller's set by reference, so changes to it show after the next redraw. When it is
     * null, no row is checked.
     */
    private HashSet<NearbyPeople> atFriends ;

    public ReleaseMessageFriendAdapter(ArrayList<NearbyPeople> datas, Context context) {
        super(datas, context);

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.list_multiple_item_layout;
    }

    @Override
    protected int[] getViewsId() {
        return new int[]{R.id.name_view, R.id.check_box};
    }

    @Override
    protected void addData2View(SparseArray<View> viewMap,
                                NearbyPeople nearbyPeople, int position) {
        if(nearbyPeople != null) {
            TextView textView = (TextView)viewMap.get(R.id.name_view);
            textView.setText(nearbyPeople.uname);
            CheckBox checkBox = (CheckBox) viewMap.get(R.id.check_box);
            // Keeps the list row clickable instead of letting the checkbox take focus.
            checkBox.setFocusable(false);
            // Membership uses HashSet.contains, so it follows NearbyPeople's equals and hashCode.
            // Both states are set because rows are recycled.
            if(atFriends != null && atFriends.contains(nearbyPeople)) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }
        }
    }


    /**
     * Redraws right away so the checkboxes match the new set.
     */
    public void setAtFriends(HashSet<NearbyPeople> atFriends) {
        this.atFriends = atFriends;
        notifyDataSetChanged();
    }
}
