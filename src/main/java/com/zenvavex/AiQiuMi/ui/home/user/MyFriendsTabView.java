/*
 * Builds a row of four equal-weight tab items inside this LinearLayout. Each item is inflated from
 * one item layout and gets its position as its view id. The selected position lives in index;
 * tapping a different tab updates it, recolors every label and passes an offset position to the
 * registered TabChangeListener. Once the tabs exist, the second one shows or hides a badge based
 * on a count kept in shared preferences.
 */
package com.zenvavex.AiQiuMi.ui.home.user;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvarex.file.SharedPreferencesUtils;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.common.PreferencesKeyMenu;

import java.util.concurrent.atomic.AtomicInteger;

public class MyFriendsTabView extends LinearLayout implements View.OnClickListener{
	/**
	 * Label resources, one per tab; their length sets how many tabs init creates and what tabSize
	 * returns.
	 */
	private int[] tabNameRess = new int[]{R.string.my_attetion ,R.string.attetion_me, R.string.attetion_friend , R.string.black_list};
    /**
     * Backgrounds are matched to labels by position, so this array needs at least as many entries
     * as tabNameRess.
     */
    private int[] tabItemBackgrounds = new int[]{R.drawable.black_bottom_storke_rect ,R.drawable.black_three_storke_rect ,R.drawable.black_bottom_storke_rect  ,R.drawable.black_two_storke_rect };
	/**
	 * Selected tab position; starting at 0 means init highlights the first tab.
	 */
	public AtomicInteger index = new AtomicInteger(0);
    private TabChangeListener tabChangeListener;

	public MyFriendsTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

    public MyFriendsTabView(Context context,AttributeSet attrs,int defStyle){
        super(context,attrs,defStyle);
        init();
    }

    public MyFriendsTabView(Context context){
        super(context);
        init();
    }
	
	
	protected void init(){
		for (int i = 0; i < tabNameRess.length; i++) {
			// With a null parent the item root's own layout attributes are not applied; the params
			// built below decide its size.
			View tabItemView = LayoutInflater.from(getContext()).inflate(R.layout.my_friends_tab, null);
			TextView tabItemNameView = (TextView)tabItemView.findViewById(R.id.tab_name_view);
			// the tab position doubles as the view id, read back in onClick
			tabItemView.setId(i);
			tabItemView.setOnClickListener(this);
			tabItemView.setBackgroundResource(tabItemBackgrounds[i]);
			tabItemNameView.setText(tabNameRess[i]);
            tabItemView.setPadding(0, 20, 0, 20);
			if(i == index.get()){
				tabItemNameView.setTextColor(getResources().getColor(R.color.user_center_tab_item_press_textcolor));
			}
            LinearLayout.LayoutParams ll = new LayoutParams(LayoutParams.MATCH_PARENT , LayoutParams.WRAP_CONTENT);
			ll.weight = 1.0f;
			addView(tabItemView , ll);
		}
        // Runs after the loop because it reads child 1, which only exists once the tabs are added.
        loadAlertNewView();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// A tap on the tab that is already selected returns here, so it neither recolors the
		// labels nor calls the listener again.
		if(index.get() != id){
			index.set(id);
		}else{
			return;
		}
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View childView = getChildAt(i);
			if(childView != null){
				TextView nameView = (TextView)childView.findViewById(R.id.tab_name_view);
				if(i == id){
					nameView.setTextColor(getResources().getColor(R.color.user_center_tab_item_press_textcolor));
				}else{
					nameView.setTextColor(getResources().getColor(R.color.user_center_tab_item_textcolor));
				}
			}
		}
        if(tabChangeListener != null){
            // The listener gets position plus tabSize(): with four tabs that is position + 3, so
            // the first tab reports 3 and the last reports 6.
            tabChangeListener.tabChange(id + tabSize() );
        }
	}

    public void setTabChangeListener(TabChangeListener tabChangeListener) {
        this.tabChangeListener = tabChangeListener;
    }

    public int tabSize(){
        // One less than the tab count: 4 labels give 3.
        return tabNameRess.length - 1;
    }

    public void loadAlertNewView() {
        View alertNewView = getChildAt(1).findViewById(R.id.alert_new_view);
        SharedPreferencesUtils<String> utils = SharedPreferencesUtils.getInstance(getContext().getApplicationContext(), "app_system");
        // Reads followme_count from the app_system preferences; 0 or a missing key hides the
        // second tab's badge, and any other value shows it.
        int teamresulttCount = utils.getInt(PreferencesKeyMenu.followme_count.name(), 0);
        if(teamresulttCount == 0){
            alertNewView.setVisibility(View.GONE);
        }else{
            alertNewView.setVisibility(View.VISIBLE);
        }
    }
}
