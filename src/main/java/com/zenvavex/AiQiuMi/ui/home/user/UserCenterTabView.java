/*
 * Inflates a strip of three text-button tabs, binds them to the fields through annotation
 * injection, and routes each tap to a TabChangeListener. After each tap the tapped button turns
 * black and the other two turn the grey color resource, so exactly one tab looks selected. Callers
 * build the view, attach what getView returns, and must call setTabChangeListener before the first
 * tap, because every click handler calls the listener directly.
 */
package com.zenvavex.AiQiuMi.ui.home.user;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ralvarex.view.ViewUtils;
import com.ralvarex.view.annotation.ViewInject;
import com.ralvarex.view.annotation.event.OnClick;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.common.EventUtils;

public class UserCenterTabView {

    protected Context context;
    protected View rootView;
    @ViewInject(R.id.button_m_push)
    protected  TextView button_m_push;
    @ViewInject(R.id.button_follow)
    protected TextView button_follow;
    @ViewInject(R.id.button_m_friends)
    protected TextView button_m_friends;
    protected TabChangeListener tabChangeListener;



    public UserCenterTabView(Context context){
       init(context);
    }

    protected void init(Context context){
        this.context = context;
        // The layout is inflated with no parent, so it is not attached here; the caller adds
        // rootView to its own container.
        rootView = LayoutInflater.from(context).inflate(R.layout.user_center_tab_item_layout, null);
        // Injection must come after inflation, because the annotated fields and OnClick methods
        // are looked up by id inside rootView.
        ViewUtils.inject(this, rootView);
    }

    public View getView() {
        return rootView;
    }

    @OnClick(R.id.button_m_push)
    public void clickMyPushPost(View view){
        EventUtils.setEvent("PersonalDetail", "mypostButtonTap");
        // The listener gets the tapped view's id, for example R.id.button_follow, so one callback
        // can tell the three tabs apart.
        tabChangeListener.tabChange(view.getId());
        button_m_push.setTextColor(Color.BLACK);
        button_follow.setTextColor(context.getResources().getColor(R.color.color_929599));
        button_m_friends.setTextColor(context.getResources().getColor(R.color.color_929599));
    }

    @OnClick(R.id.button_follow)
    public void clickMyFollow(View view){
        EventUtils.setEvent("PersonalDetail", "myfollowButtonTap");
        tabChangeListener.tabChange(view.getId());
        button_follow.setTextColor(Color.BLACK);
        button_m_push.setTextColor(context.getResources().getColor(R.color.color_929599));
        button_m_friends.setTextColor(context.getResources().getColor(R.color.color_929599));
    }

    @OnClick(R.id.button_m_friends)
    public void clickMyFriends(View view){
        EventUtils.setEvent("PersonalDetail", "myfriendsButtonTap");
        tabChangeListener.tabChange(view.getId());
       button_m_friends.setTextColor(Color.BLACK);
        button_m_push.setTextColor(context.getResources().getColor(R.color.color_929599));
        button_follow.setTextColor(context.getResources().getColor(R.color.color_929599));

    }

    public void loadAlertNewView(){

    }

    public  void setTabChangeListener(TabChangeListener tabChangeListener){
        this.tabChangeListener = tabChangeListener;
    }
}
