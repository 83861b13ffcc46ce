/*
 * Builds a two-button tab header from circle_header_layout and reports which button was tapped.
 * Each click turns the tapped button's text black and resets the other to base_background_color,
 * then passes the clicked view's id to the TabChangeListener, which CircleFragment uses to swap
 * adapters.
 */
package com.zenvavex.AiQiuMi.ui.home.cirlce;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.ralvarex.view.ViewUtils;
import com.ralvarex.view.annotation.ViewInject;
import com.ralvarex.view.annotation.event.OnClick;
import com.zenvavex.AiQiuMi.R;

public class CircleHeadView {

    @ViewInject(R.id.follow_button)
    private Button followItemButton;
    @ViewInject(R.id.friend_button)
    private Button friendItemButton;

    private View rootView;
    private Context mContext;
    private TabChangeListener tabChangeListener;

    /**
     * Injection runs after inflation because the buttons and click handlers are bound from
     * rootView; the listener may be null and is checked on every click.
     */
    public CircleHeadView(Context context, TabChangeListener tabChangeListener) {
        this.tabChangeListener = tabChangeListener;
        mContext = context;
        rootView =  LayoutInflater.from(context).inflate(R.layout.circle_header_layout, null);
        ViewUtils.inject(this, rootView);
    }

    /**
     * Inflated with no parent, so the caller must add this view to a layout itself.
     */
    public View getView() {
        return rootView;
    }

    @OnClick(R.id.follow_button)
    public void followItemClick(View view) {
        followItemButton.setTextColor(Color.BLACK);
        friendItemButton.setTextColor(mContext.getResources().getColor(R.color.base_background_color));
        if(tabChangeListener !=null ) {
            tabChangeListener.tabChange(view.getId());
        }
    }

    @OnClick(R.id.friend_button)
    public void friendItemClick(View view) {
        friendItemButton.setTextColor(Color.BLACK);
        followItemButton.setTextColor(mContext.getResources().getColor(R.color.base_background_color));
        if(tabChangeListener !=null ) {
            tabChangeListener.tabChange(view.getId());
        }
    }

    /**
     * The argument is the clicked button's view id, either follow_button or friend_button.
     */
    public interface TabChangeListener {
        public void tabChange(int id);
    }
}
