package com.zenvavex.AiQiuMi.ui.home.message;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvarex.file.SharedPreferencesUtils;
import com.ralvarex.view.ViewUtils;
import com.ralvarex.view.annotation.ViewInject;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.common.EventUtils;
import com.zenvavex.AiQiuMi.common.PreferencesKeyMenu;
import com.zenvavex.AiQiuMi.reciver.AiQiuMiMessageReciver;
import com.zenvavex.AiQiuMi.ui.team.PersonalTeamMessageActivity;

public class MessageHeaderView {
    private final Activity mActivity;
    private View headerView;
    @ViewInject(R.id.alert_new_view1)
    private ImageView alertNewView1;
    @ViewInject(R.id.alert_new_view2)
    private ImageView alertNewView2;
    @ViewInject(R.id.alert_new_view3)
    private ImageView alertNewView3;
    @ViewInject(R.id.alert_new_view4)
    private ImageView alertNewView4;

    private SharedPreferencesUtils<String> sharedPreferencesUtils;

    public MessageHeaderView(final Activity activity) {
        this.mActivity = activity;
        headerView = LayoutInflater.from(activity).inflate(R.layout.message_list_head_layout, null);
        sharedPreferencesUtils = SharedPreferencesUtils.getInstance(mActivity, "app_system");
        ViewUtils.inject(this, headerView);

        TextView at_me_ciricle_view = (TextView) headerView.findViewById(R.id.at_me_ciricle_view);
        at_me_ciricle_view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                EventUtils.setEvent("Message", "atMeButtonTap");
                sharedPreferencesUtils.putInt(PreferencesKeyMenu.atmepost.name(), 0);
                Intent it = new Intent(activity, AtMeCircleListActivity.class);
                activity.startActivity(it);
            }
        });
        TextView at_me_comment_view = (TextView) headerView.findViewById(R.id.at_me_comment_view);
        at_me_comment_view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                EventUtils.setEvent("Message", "commentMeButton");
                Intent it = new Intent(activity, AtMeCommentListActivity.class);
                sharedPreferencesUtils.putInt(PreferencesKeyMenu.atmereply.name(), 0);
                activity.startActivity(it);
            }
        });

        TextView my_battle_comment_view = (TextView) headerView.findViewById(R.id.my_battle_comment_view);
        my_battle_comment_view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                EventUtils.setEvent("Message", "recordCommentButtonTap");
                Intent it = new Intent(activity, AtMeBattleListtActivity.class);
                sharedPreferencesUtils.putInt(PreferencesKeyMenu.battle_comment_count.name(), 0);
                activity.startActivity(it);
            }
        });

        TextView teamMessage = (TextView) headerView.findViewById(R.id.team_message);
        teamMessage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent it = new Intent(activity, PersonalTeamMessageActivity.class);
                activity.startActivity(it);
            }
        });
    }

    private void dealMesAlert() {
        int atmepost = sharedPreferencesUtils.getInt(PreferencesKeyMenu.atmepost.name(), 0);
        int atmereply = sharedPreferencesUtils.getInt(PreferencesKeyMenu.atmereply.name(), 0);
        int atBattle = sharedPreferencesUtils.getInt(PreferencesKeyMenu.battle_comment_count.name(), 0);
        int teamresulttCount = sharedPreferencesUtils.getInt(PreferencesKeyMenu.teamresultt_count.name(), 0);

        if(atBattle == 0 && atmepost == 0 && atmereply == 0 && teamresulttCount == 0){
            sharedPreferencesUtils.putInt(PreferencesKeyMenu.msg_alert_count.name(), 0);
            LocalBroadcastManager.getInstance(mActivity).sendBroadcast(AiQiuMiMessageReciver.getAlertNewIntent());
        }
    }

    public View getView() {
        return headerView;
    }

    public void loadNewAlert() {
        int atmepost = sharedPreferencesUtils.getInt(PreferencesKeyMenu.atmepost.name(), 0);
        int atmereply = sharedPreferencesUtils.getInt(PreferencesKeyMenu.atmereply.name(), 0);
        int atBattle = sharedPreferencesUtils.getInt(PreferencesKeyMenu.battle_comment_count.name(), 0);
        int teamresulttCount = sharedPreferencesUtils.getInt(PreferencesKeyMenu.teamresultt_count.name(), 0);

        if(atmepost > 0){
            alertNewView1.setVisibility(View.VISIBLE);
        }else {
            alertNewView1.setVisibility(View.GONE);
        }

        if(atmereply > 0){
            alertNewView2.setVisibility(View.VISIBLE);
        }else {
            alertNewView2.setVisibility(View.GONE);
        }

        if(atBattle > 0){
            alertNewView3.setVisibility(View.VISIBLE);
        }else {
            alertNewView3.setVisibility(View.GONE);
        }

        if(teamresulttCount > 0){
            alertNewView4.setVisibility(View.VISIBLE);
        }else {
            alertNewView4.setVisibility(View.GONE);
        }

    }



}
