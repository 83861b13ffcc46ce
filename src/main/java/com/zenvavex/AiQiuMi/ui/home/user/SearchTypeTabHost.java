/*
 * Draws a row of four equally weighted search tabs and reports which one is picked. init inflates
 * one view per tab and gives each an id of its position plus UNIT16_MARK. onClick turns the id
 * back into the position, restyles every tab, and calls the listener only when the choice changes.
 */
package com.zenvavex.AiQiuMi.ui.home.user;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvavex.AiQiuMi.R;

public class SearchTypeTabHost extends LinearLayout implements View.OnClickListener {
    public static final int SUBJECT_TYPE = 2;
    public static final int NEWS_TYPE = 3;
    /**
     * Labels in position order: user 0, circle 1, subject 2, news 3, matching the type constants.
     */
    private static final int[] ITEM_NAME_RESID = new int[]{R.string.user_label,
                                                                                                            R.string.circle_label,
                                                                                                            R.string.subject_lable,
                                                                                                            R.string.news_label};
    // Offset added to a tab's position to form its view id
    public static final int UNIT16_MARK = 292;
    public static final int USER_TYPE = 0;
    public static final int CIRCLE_TYPE = 1;

    private OnTabHostChangeListener onTabHostChangeListener;
    /**
     * Position of the selected tab. It starts at the user tab and is updated before the listener
     * is called, so the listener can read it through getLastIndex.
     */
    private int lastIndex = 0;

    public SearchTypeTabHost(Context context) {
        super(context);
        init();
    }

    public SearchTypeTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
       // Loops up to NEWS_TYPE inclusive, the last position, giving four tabs. Only the selected
       // tab is styled here; the others keep the item layout's defaults until the first click
       // restyles them.
       for(int i = 0; i <= NEWS_TYPE; i++){
            View tabView = LayoutInflater.from(getContext()).inflate(R.layout.search_type_item_layout, null);
            tabView.setOnClickListener(this);
            tabView.setBackgroundColor(Color.WHITE);
            tabView.setId(i+ UNIT16_MARK);
            TextView tabNameView = (TextView) tabView.findViewById(R.id.tab_name_view);
            if(i == lastIndex){
                tabView.findViewById(R.id.green_bar_view).setVisibility(View.GONE);
                tabNameView.setTextColor(Color.BLACK);
            }
            tabNameView.setText(ITEM_NAME_RESID[i]);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            params.weight = 1;
            addView(tabView, params);
        }
    }

    @Override
    public void onClick(View v) {
        int tabId = v.getId();
        // For example, a tab with id 294 gives position 2, the subject tab. Clicking the tab that
        // is already selected does nothing.
        int tabPos = tabId - UNIT16_MARK;
        if(lastIndex != tabPos ){
            lastIndex = tabPos;
            changeItemViewStatus(lastIndex);
            if(onTabHostChangeListener != null){
                onTabHostChangeListener.change(lastIndex);
            }
        }
    }

    public int getLastIndex() {
        return lastIndex;
    }
 
    public void setOnTabHostChangeListener(
			OnTabHostChangeListener onTabHostChangeListener) {
		this.onTabHostChangeListener = onTabHostChangeListener;
	}



	private void changeItemViewStatus(int tabId){
        int childCount = getChildCount();
        // Child index equals tab position because init adds only the tabs, in order. The selected
        // tab hides its green bar and turns black; the rest show the bar in the tab text color.
        for(int i = 0; i < childCount; i ++){
            View childAt = getChildAt(i);
            TextView tabNameView = (TextView) childAt.findViewById(R.id.tab_name_view);
            View greenBarView = childAt.findViewById(R.id.green_bar_view);
            if( i == tabId ){
                greenBarView.setVisibility(View.GONE);
                tabNameView.setTextColor(Color.BLACK);
            }else{
                greenBarView.setVisibility(View.VISIBLE);
                tabNameView.setTextColor(getResources().getColor(R.color.user_center_tab_item_textcolor));
            }
        }
    }
    
    public interface OnTabHostChangeListener{
    	void change(int id);
    }

}
