/*
 * Acts as a pass-through screen opened with a data URI: it only logs that URI, opens
 * ChatFootballActivity and finishes itself straight away. If HomeActivity is already launched, the
 * chat screen starts in a new task. Otherwise TaskStackBuilder first places the target's declared
 * parent activities under it, so Back from the chat screen leads into the app rather than out of
 * it.
 */
package com.zenvavex.AiQiuMi.ui.activity.web;

import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.app.ui.activity.BaseActivity;
import com.zenvavex.AiQiuMi.ui.activity.home.HomeActivity;
import com.zenvavex.AiQiuMi.ui.activity.team.ChatFootballActivity;
import com.zenvavex.AiQiuMi.utils.LogUtil;
import com.zenvavex.AiQiuMi.utils.Util;

public class H5ToAppActivity extends BaseActivity{
    private Context context;
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        context = this;
        String url = getIntent().getDataString();
        LogUtil.d("devlog111", "11111111111111111111111 " + url);
        Intent intent=new Intent(context,ChatFootballActivity.class);
        if (Util.isLaunchedActivity(this, HomeActivity.class)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            TaskStackBuilder.create(this)
                    .addParentStack(intent.getComponent())
                    .addNextIntent(intent)
                    .startActivities();
        }
        // Finishing here keeps this screen out of the back stack in both branches.
        finish();
    }
}
