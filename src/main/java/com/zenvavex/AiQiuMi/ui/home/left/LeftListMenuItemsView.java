/*
 * Builds the menu block of the left drawer from an inflated layout, and binds its views and click
 * handlers through annotation injection on the new instance. The owner pushes the logged-in user
 * into the public userInfor field and the credit text through setCreditToView. The profile,
 * account and circle clicks act only once that field is set and the login check passes, while the
 * settings click opens the settings screen unconditionally. The context handed in is cast to
 * Activity and BaseActivity, so it must be one.
 */
package com.zenvavex.AiQiuMi.ui.home.left;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.ralvarex.view.ViewUtils;
import com.ralvarex.view.annotation.ViewInject;
import com.ralvarex.view.annotation.event.OnClick;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.bean.CateInfo;
import com.zenvavex.AiQiuMi.bean.UserInfor;
import com.zenvavex.AiQiuMi.common.CommonMethod;
import com.zenvavex.AiQiuMi.common.EventUtils;
import com.zenvavex.AiQiuMi.ui.base.BaseActivity;
import com.zenvavex.AiQiuMi.ui.home.user.AttentCirclrActivity;
import com.zenvavex.AiQiuMi.ui.home.user.UserAccountInforActivity;
import com.zenvavex.AiQiuMi.ui.home.user.UserPersonInforActivity;
import com.zenvavex.AiQiuMi.ui.setting.SettingActivity;

import java.util.ArrayList;

public class LeftListMenuItemsView {
    @ViewInject(R.id.home_item_view)
    private TextView homeItemView;

    @ViewInject(R.id.alert_new_team_news)
    private ImageView alert_new_team_news;

    @ViewInject(R.id.my_credit)
    private TextView my_credit;

    private final View rootView;

    private int selectColor;

    /**
     * Stays null until the owner assigns it. Every click handler except settings does nothing
     * while it is null.
     */
    public UserInfor userInfor;

    private Context context;

    private ArrayList<CateInfo> cateList;

    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .showImageOnLoading(R.drawable.gray_rect)
            .showImageForEmptyUri(R.drawable.gray_rect)
            .showImageOnFail(R.drawable.gray_rect).build();

    public LeftListMenuItemsView(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.left_menu_heade_layout, null);
        // Injection has to follow inflation because it resolves the annotated view ids inside
        // rootView. Until it runs, fields such as my_credit are still null.
        ViewUtils.inject(this, rootView);
        this.context = context;
        selectColor = context.getResources().getColor(R.color.login_background);
    }

    public void setCreditToView(String count) {
        my_credit.setText(count);
    }

    public View getView(){
        return rootView;
    }

    public void refresh(ArrayList<CateInfo> cateList){
    }

    public void showTeamRed(Boolean show) {
    }

    @OnClick(R.id.personInforView)
    public void personInforClick(View v){

        // Needs both a passed login check and a non-null user, and the user rides along as an
        // extra. The screen is started for a result with request code 1, so its result comes back
        // to the hosting BaseActivity's onActivityResult.
        if(CommonMethod.isLogin((Activity) context) && userInfor!=null){
            EventUtils.setEvent("Personal", "infoButtonTap");
            Intent it = new Intent(context, UserPersonInforActivity.class);
            it.putExtra("userInfor",userInfor);
            ((BaseActivity)context).startActivityForResult(it, 1);
        }
    }

    @OnClick(R.id.personAccountView)
    public void personAccountClick(View v){

        // Uses the same guard and request code as the profile click; only the target screen and
        // the event label differ.
        if(CommonMethod.isLogin((Activity) context) && userInfor!=null){
            EventUtils.setEvent("Personal", "profileButtonTap");
            Intent it = new Intent(context, UserAccountInforActivity.class);
            it.putExtra("userInfor",userInfor);
            ((BaseActivity)context).startActivityForResult(it, 1);
        }
    }

    @OnClick(R.id.exit_user)
    public  void goToCircle(View v){
        // Unlike the two profile screens, this one receives only the user's uid and is started
        // without waiting for a result.
        if(CommonMethod.isLogin((Activity) context ) && userInfor!=null) {
            EventUtils.setEvent("Personal", "groupButtonTap");
            Intent intent = new Intent(context, AttentCirclrActivity.class);
            intent.putExtra("uid", userInfor.uid);
            context.startActivity(intent);
        }
    }

    @OnClick(R.id.setting_config)
    public  void settingClick(View v){
        // There is no login or user check here, so settings opens for logged-out users too.
        EventUtils.setEvent("Personal", "settingButton");
        context.startActivity(new Intent(context, SettingActivity.class));
    }
}
