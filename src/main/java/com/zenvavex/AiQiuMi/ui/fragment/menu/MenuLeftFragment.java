/*
 * Inflates the right_menu layout once and keeps it in mView, so a later onCreateView returns the
 * same view. It then finds the two team buttons and attaches their click handlers. The join button
 * opens JoinTeamActivity and records an analytics event through MobclickAgent, while the add
 * button's handler does nothing.
 */
package com.zenvavex.AiQiuMi.ui.fragment.menu;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.umeng.analytics.MobclickAgent;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.ui.activity.team.JoinTeamActivity;
import com.zenvavex.AiQiuMi.ui.fragment.BaseFragment;

/**
 * 个人中心 创建和加入球队
 *
 */
public class MenuLeftFragment extends BaseFragment {

    private static final String TAG = "MenuLeftFragment";
    private View mView;
    private Button buttonAddTeam;
    private Button buttonJoinTeam;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Only the first call inflates; later calls reuse the cached view and look up the buttons
        // again on it.
        if (mView == null) {
            mView = inflater.inflate(R.layout.right_menu, container, false);
        }
        // The buttons are found in initData, not initView, so initData has to run before
        // bindListener or the listeners would be set on null references.
        initView();
        initData();
        bindListener();
        return mView;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void bindListener() {
        buttonAddTeam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        buttonJoinTeam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, JoinTeamActivity.class);
                startActivity(intent);
                // The event is logged under a fixed event id right after the activity is started.
                MobclickAgent.onEvent(context, "461006");
            }
        });

    }

    @Override
    protected void initData() {
        buttonAddTeam = (Button) mView.findViewById(R.id.button_add_team);
        buttonJoinTeam = (Button) mView.findViewById(R.id.button_join_team);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
