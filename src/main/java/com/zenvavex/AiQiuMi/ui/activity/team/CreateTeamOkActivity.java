/*
 * Confirmation screen that receives team details in its intent and offers a continue button and a
 * share button. The int extra flag chooses the mode. A value of 1 swaps the bottom picture, sends
 * the continue button to HomeActivity and shares a badge page. Any other value opens that team's
 * home and shares a team invitation. A broadcast receiver registered in initView lets another
 * screen close this one once sharing succeeds, and onDestroy unregisters it.
 */
package com.zenvavex.AiQiuMi.ui.activity.team;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvarex.view.ViewUtils;
import com.ralvarex.view.annotation.ViewInject;
import com.umeng.socialize.UMShareAPI;
import com.zenvavex.AiQiuMi.FootballApplication;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.ui.activity.BaseActivity;
import com.zenvavex.AiQiuMi.ui.activity.home.HomeActivity;
import com.zenvavex.AiQiuMi.umeng.UmengShare;

public class CreateTeamOkActivity extends BaseActivity implements View.OnClickListener {

    private MyBroadcastReciver myBroadcastReciver;
    private String teamId;
    private String teamName;
    private String teamLogo;
    @ViewInject(R.id.tv_iknow)
    private TextView tv_iknow;

    @ViewInject(R.id.tv_share_to_weixin)
    private TextView tv_share_to_weixin;

    @ViewInject(R.id.rl_bottom)
    private RelativeLayout rl_bottom;

    /**
     * A value of 1 selects the alternate mode handled in onClick; it defaults to 0 when the extra
     * is absent.
     */
    private int flag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ft_activity_create_team_ok);
        initView();

    }

    private void initView(){
        ViewUtils.inject(this);
        flag = getIntent().getIntExtra("flag", 0);
        if (flag == 1) {
            rl_bottom.setBackgroundResource(R.drawable.ft_pic_ruzhuqiudui);
        }
        registerBroadReceiver();
        tv_iknow.setOnClickListener(this);
        tv_share_to_weixin.setOnClickListener(this);

        // teamId, teamName and teamLogo are read from extras and used only to build the share text
        // and links.
        teamId = getIntent().getStringExtra("teamId");
        teamName = getIntent().getStringExtra("teamName");
        teamLogo = getIntent().getStringExtra("teamLogo");

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_iknow:
                // In mode 1 HomeActivity is opened and this screen stays on the back stack.
                // Otherwise the team home gets teamId under the key team_id, and this screen
                // finishes.
                if (flag == 1) {
                    Intent intent = new Intent();
                    intent.setClass(context, HomeActivity.class);
                    startActivity(intent);
                    break;
                }
                Intent intent = new Intent();
                intent.setClass(context, TeamHomeActivity.class);
                intent.putExtra("team_id", getIntent().getStringExtra("teamId"));
                context.startActivity(intent);
                this.finish();
                break ;
            case R.id.tv_share_to_weixin:
                if (flag == 1) {
                    UmengShare.ShareAction(null, false, false, this, "我在爱球迷~爱踢足球的球迷都在这里", "我在爱球迷~爱踢足球的球迷都在这里", "https://server.teamshare.example/share/badge?gopage=share&uid=" + FootballApplication.userInfo.getUid() + "&type=2", teamLogo, teamLogo, null);
                    break;
                }
                // The invitation title starts with the user's real name, or the nickname when the
                // real name is an empty string, followed by the team name. teamLogo is passed for
                // both image arguments.
                UmengShare.ShareAction(null, false, false, this, (FootballApplication.userInfo.getRealname().equals("") ? FootballApplication.userInfo.getNickname(): FootballApplication.userInfo.getRealname())+"邀请你加入【"+teamName+"】", "我在爱球迷~爱踢足球的球迷都在这里", "https://m.teamshare.example/webapps/share/pages/team.html?" + "&team_id=" + teamId + "&uid=" + FootballApplication.userInfo.getUid(),teamLogo, teamLogo, null);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in initView, so the receiver does not outlive the activity.
        unregisterReceiver(myBroadcastReciver);
        UMShareAPI.get(this).release();
    }

    private void registerBroadReceiver(){
        myBroadcastReciver = new MyBroadcastReciver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zenvavex.AiQiuMi.finish_create_team_ok");
        context.registerReceiver(myBroadcastReciver, filter);
    }

    private class MyBroadcastReciver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only a finish_create_team_ok broadcast whose share_ok extra is true closes the
            // screen; other broadcasts with that action are ignored.
            if (intent.getAction().equals("com.zenvavex.AiQiuMi.finish_create_team_ok")) {
                if (intent.getBooleanExtra("share_ok", false)){
                    CreateTeamOkActivity.this.finish();
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands the result to the Umeng share SDK so it can complete a share flow that went out to
        // another app.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

}
