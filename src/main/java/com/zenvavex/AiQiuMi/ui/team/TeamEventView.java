/*
 * Inflates the team battle header layout, keeps the activity, and injects any annotated fields
 * from the new view tree, which getRootView returns for the caller to attach.
 */
package com.zenvavex.AiQiuMi.ui.team;

import android.view.LayoutInflater;
import android.view.View;

import com.ralvarex.view.ViewUtils;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.ui.base.BaseActivity;

public class TeamEventView{

    private View rootView;
    protected BaseActivity activity;

    public TeamEventView(BaseActivity context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.person_team_battle_detale_header_layout, null);
        activity = context;
        ViewUtils.inject(this,rootView);
    }
    public View getRootView() {
        return rootView;
    }

}
