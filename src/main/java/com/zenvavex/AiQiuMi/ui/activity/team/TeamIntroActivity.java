/*
 * Shows a team's profile screen from values passed in the launching Intent: a logo, a name, an
 * optional family picture and an optional intro text. onCreate inflates and injects the views
 * first, then fills them from the extras, then wires the back button. The injected fields must be
 * bound before initData touches them.
 */
package com.zenvavex.AiQiuMi.ui.activity.team;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvarex.view.ViewUtils;
import com.ralvarex.view.annotation.ViewInject;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.ui.activity.BaseActivity;
import com.zenvavex.AiQiuMi.utils.BitmapCache;
import com.zenvavex.AiQiuMi.widget.wheel.TextUtil;

public class TeamIntroActivity extends BaseActivity {
    private static final String TAG = "TeamIntroActivity";
    @ViewInject(R.id.left_res)private ImageView left_res;
    @ViewInject(R.id.iv_team_logo)private ImageView iv_team_logo;
    @ViewInject(R.id.tv_team_name)private TextView  tv_team_name;
    @ViewInject(R.id.iv_family)private ImageView iv_family;
    @ViewInject(R.id.tv_team_intro)private TextView tv_team_intro;
    private String  team_logo;
    private String  team_name;
    private String  family_pic;
    private String  team_intro;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        bindListener();
    }

    /**
     * 初始化布局
     */
    protected void initView() {
        setContentView(R.layout.activity_team_intro);
        ViewUtils.inject(this);
    }

    /**
     * Reads the four string extras by key, and a missing key gives null. The logo goes through
     * BitmapCache and the name is set as it is. The family picture and the intro are each hidden
     * with GONE when TextUtil.isEmpty reports them empty, so no blank image or text block takes up
     * space.
     */
    protected void initData() {
        team_logo = getIntent().getStringExtra("team_logo");
        team_name = getIntent().getStringExtra("team_name");
        family_pic = getIntent().getStringExtra("family_pic");
        team_intro = getIntent().getStringExtra("team_intro");
        BitmapCache.display(team_logo,iv_team_logo);
        tv_team_name.setText(team_name);
        if(TextUtil.isEmpty(family_pic)){
            iv_family.setVisibility(View.GONE);
        } else {
            // Visibility is set in both branches, so the view always matches the current extra
            // rather than the layout default.
            iv_family.setVisibility(View.VISIBLE);
            BitmapCache.display(family_pic,iv_family);
        }
        if(TextUtil.isEmpty(team_intro)){
            tv_team_intro.setVisibility(View.GONE);
        } else {
            tv_team_intro.setVisibility(View.VISIBLE);
            tv_team_intro.setText(team_intro);
        }
    }

    protected void bindListener() {
        left_res.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
