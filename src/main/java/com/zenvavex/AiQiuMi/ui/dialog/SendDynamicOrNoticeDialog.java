/*
 * Presents a team action menu as a full activity over a blurred background. onCreate reads the
 * team fields and a RoleBean from the launching Intent. initView binds a cancel icon and six tiles
 * to the shared onClick. initAnimation then greys out the icons the RoleBean forbids and grows
 * every tile from zero scale into a two-row grid. A tile click either starts a target activity or
 * group chat and finishes, or, when the role lacks that permission, shows a toast and leaves the
 * menu open; the roleBean extra must be present because both initAnimation and onClick read it
 * directly.
 */
package com.zenvavex.AiQiuMi.ui.dialog;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.app.RongCloudEvent;
import com.umeng.analytics.MobclickAgent;
import com.zenvavex.AiQiuMi.HttpClient.bean.RoleBean;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.ui.activity.schedule.CreateScheduleActivity;
import com.zenvavex.AiQiuMi.ui.activity.team.InviteNewPlayerActivity;
import com.zenvavex.AiQiuMi.ui.activity.team.PublishActivity;
import com.zenvavex.AiQiuMi.utils.EaseUtils;
import com.zenvavex.AiQiuMi.utils.ToastUtil;
import com.zenvavex.AiQiuMi.utils.UIUtils;
import com.zenvavex.AiQiuMi.views.BlurBehind;
import com.zenvavex.AiQiuMi.widget.wheel.TextUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

public class SendDynamicOrNoticeDialog extends Activity implements View.OnClickListener {
    private static final String TAG = "SendDynamicOrNoticeDialog";
    /**
     * Milliseconds used by the cancel-icon rotation and all six tile animations, so every piece of
     * the opening motion ends at the same moment.
     */
    public static final long duration = 300;
    private Context context;
    private ImageView iv_2;
    private ImageView iv_3;
    private ImageView iv_4;
    private ImageView iv_5;
    private ImageView iv_cancel;
    private OnSelectListener listener;
    private LinearLayout rl_1;
    private LinearLayout rl_2;
    private LinearLayout rl_3;
    private LinearLayout rl_4;
    private LinearLayout rl_5;
    /**
     * teamId keeps the raw String extra that is passed to most targets and used as the chat group
     * id; team_id is its parsed int, stays 0 when the extra is missing or empty, and only the rl_1
     * branch sends it.
     */
    private String teamId;
    private int team_id;
    private String teamName;
    private String team_logo;
    private boolean is_admin;
    private boolean is_fans;
    /**
     * Filled from EaseUtils in onCreate rather than from the Intent, and forwarded only by the
     * rl_3 branch.
     */
    private boolean is_super;
    private LinearLayout rl_6;
    /**
     * Supplies the four permission flags that decide both which icons are swapped for their greyed
     * versions and whether taps on rl_2 to rl_5 proceed; rl_1 and rl_6 never consult it.
     */
    private RoleBean roleBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ft_dialog_send_dynamic_or_notice);

        teamId = getIntent().getStringExtra("team_id");
        // Integer.parseInt throws NumberFormatException for non-numeric text, so a non-empty extra
        // has to hold digits; for example "12" gives team_id 12.
        if (!TextUtil.isEmpty(teamId))
        {
            team_id = Integer.parseInt(teamId);
        }
        teamName = getIntent().getStringExtra("team_name");
        team_logo = getIntent().getStringExtra("team_logo");
        is_admin = getIntent().getBooleanExtra("is_admin", false);
        is_fans = getIntent().getBooleanExtra("is_fans", false);
        roleBean = (RoleBean) getIntent().getSerializableExtra("roleBean");
        BlurBehind.getInstance().withAlpha(50).withFilterColor(Color.parseColor("#ff666666")).setBackground(this);
        // context is assigned before EaseUtils.getIsTeaSuper receives it on the next line, and
        // onClick uses it for every Intent and toast.
        context = this;
        is_super = EaseUtils.getIsTeaSuper(context);
        // initView has to run first, because initAnimation dereferences the iv_ and rl_ fields it
        // fills.
        initView();
        initAnimation();
    }

    /**
     * Only the cancel icon and the six rl_ tiles get this activity as click listener; iv_2 to iv_5
     * are bound solely so initAnimation can swap their images.
     */
    private void initView() {
        iv_2 = (ImageView) findViewById(R.id.iv_2);
        iv_3 = (ImageView) findViewById(R.id.iv_3);
        iv_4 = (ImageView) findViewById(R.id.iv_4);
        iv_5 = (ImageView) findViewById(R.id.iv_5);

        iv_cancel = (ImageView) findViewById(R.id.iv_cancel);
        iv_cancel.setOnClickListener(this);

        rl_1 = (LinearLayout) findViewById(R.id.rl_1);
        rl_1.setOnClickListener(this);
        rl_2 = (LinearLayout) findViewById(R.id.rl_2);
        rl_2.setOnClickListener(this);
        rl_3 = (LinearLayout) findViewById(R.id.rl_3);
        rl_3.setOnClickListener(this);
        rl_4 = (LinearLayout) findViewById(R.id.rl_4);
        rl_4.setOnClickListener(this);
        rl_5 = (LinearLayout) findViewById(R.id.rl_5);
        rl_5.setOnClickListener(this);
        rl_6 = (LinearLayout) findViewById(R.id.rl_6);
        rl_6.setOnClickListener(this);
    }

    /**
     * Rotates the cancel icon, replaces the icons of denied actions, then starts six independent
     * tile animators that run in parallel for the same duration.
     */
    private void initAnimation() {
        ObjectAnimator animator;
        // Only an end value is given, so the icon turns from whatever rotation the layout set up
        // to -45 degrees.
        PropertyValuesHolder h1 = PropertyValuesHolder.ofFloat(View.ROTATION, -45);
        animator = ObjectAnimator.ofPropertyValuesHolder(iv_cancel, h1);
        animator.setDuration(duration);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addListener(new ObjectAnimator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                animator.cancel();
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            
            }
        });
        animator.start();

        // Half of this width appears in every tile's X offset, so the grid lands relative to the
        // screen size rather than a fixed pixel distance.
        int screenWidth = UIUtils.getScreenWidthPixels(this);

        // Grey out the entries the current role may not use
        if (!roleBean.isCreateSchedule())
        {
            iv_2.setImageResource(R.drawable.no_ft_publish_notice);
        }
        if (!roleBean.isInvitePlayer())
        {
            iv_3.setImageResource(R.drawable.no_ft_add_friend);
        }
        if (!roleBean.isInviteFans())
        {
            iv_4.setImageResource(R.drawable.no_ft_add_fans);
        }
        if (!roleBean.isPlayerChat())
        {
            iv_5.setImageResource(R.drawable.no_team_chat_room);
        }


        // Only end values are given for translation, so each tile moves from its laid-out
        // position. The four columns use -(screenWidth / 2 + d) with d = 95, 5, -85 and -175 dp,
        // steps of 90 dp; row one rises 175 dp and row two 75 dp. Example: on a 1080 px screen
        // where dip2px(95) returns 285, rl_1 ends at X = -(540 + 285) = -825 px; screenWidth / 2
        // is integer division, so 1081 px also gives 540.
        PropertyValuesHolder p1 = PropertyValuesHolder.ofFloat(View.TRANSLATION_X, -(screenWidth / 2 + UIUtils.dip2px(95)));
        PropertyValuesHolder p2 = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, -UIUtils.dip2px(175));
        // Both scales run from 0 to 1, so each tile grows from nothing to full size while it
        // moves.
        PropertyValuesHolder p3 = PropertyValuesHolder.ofFloat(View.SCALE_X, 0, 1);
        PropertyValuesHolder p4 = PropertyValuesHolder.ofFloat(View.SCALE_Y, 0, 1);
        animator = ObjectAnimator.ofPropertyValuesHolder(rl_1, p1, p2, p3, p4);
        animator.setDuration(duration);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();

        p1 = PropertyValuesHolder.ofFloat(View.TRANSLATION_X, -(screenWidth / 2 + UIUtils.dip2px(5)));
        p2 = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, -UIUtils.dip2px(175));
        p3 = PropertyValuesHolder.ofFloat(View.SCALE_X, 0, 1);
        p4 = PropertyValuesHolder.ofFloat(View.SCALE_Y, 0, 1);
        animator = ObjectAnimator.ofPropertyValuesHolder(rl_2, p1, p2, p3, p4);
        animator.setDuration(duration);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();

        p1 = PropertyValuesHolder.ofFloat(View.TRANSLATION_X, -(screenWidth / 2 - UIUtils.dip2px(85)));
        p2 = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, -UIUtils.dip2px(175));
        p3 = PropertyValuesHolder.ofFloat(View.SCALE_X, 0, 1);
        p4 = PropertyValuesHolder.ofFloat(View.SCALE_Y, 0, 1);
        animator = ObjectAnimator.ofPropertyValuesHolder(rl_3, p1, p2, p3, p4);
        animator.setDuration(duration);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();

        p1 = PropertyValuesHolder.ofFloat(View.TRANSLATION_X, -(screenWidth / 2 - UIUtils.dip2px(175)));
        p2 = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, -UIUtils.dip2px(175));
        p3 = PropertyValuesHolder.ofFloat(View.SCALE_X, 0, 1);
        p4 = PropertyValuesHolder.ofFloat(View.SCALE_Y, 0, 1);
        animator = ObjectAnimator.ofPropertyValuesHolder(rl_4, p1, p2, p3, p4);
        animator.setDuration(duration);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();

        // rl_5 reuses rl_1's column offset in the second row, 100 dp below the first.
        p1 = PropertyValuesHolder.ofFloat(View.TRANSLATION_X, -(screenWidth / 2 + UIUtils.dip2px(95)));
        p2 = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, -UIUtils.dip2px(75));
        p3 = PropertyValuesHolder.ofFloat(View.SCALE_X, 0, 1);
        p4 = PropertyValuesHolder.ofFloat(View.SCALE_Y, 0, 1);
        animator = ObjectAnimator.ofPropertyValuesHolder(rl_5, p1, p2, p3, p4);
        animator.setDuration(duration);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();

        // rl_6 sits under rl_2, taking rl_2's column offset and the second-row height.
        p1 = PropertyValuesHolder.ofFloat(View.TRANSLATION_X, -(screenWidth / 2 + UIUtils.dip2px(5)));
        p2 = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, -UIUtils.dip2px(75));
        p3 = PropertyValuesHolder.ofFloat(View.SCALE_X, 0, 1);
        p4 = PropertyValuesHolder.ofFloat(View.SCALE_Y, 0, 1);
        animator = ObjectAnimator.ofPropertyValuesHolder(rl_6, p1, p2, p3, p4);
        animator.setDuration(duration);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();
    }

    /**
     * Dispatches on view id. Every branch that opens something finishes this activity afterwards,
     * so the menu closes on success. Denied branches only show a short toast, which lets the user
     * pick another tile.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_cancel:
                finish();
                break;
            // Has no role check and is the only branch that sends the int team_id, together with
            // constant from_id and show_id values of 2.
            case R.id.rl_1:
            {
                Intent intent = new Intent();
                intent.putExtra("team_id", team_id);
                intent.putExtra("from_id", 2);
                intent.putExtra("show_id", 2);
                intent.setClass(context, PublishActivity.class);
                startActivity(intent);
                // Each analytics event is logged after startActivity and before finish, and only
                // when the action actually goes ahead.
                MobclickAgent.onEvent(context,"466009");
                finish();
                break;
            }
            case R.id.rl_2:
                // Uses the same isCreateSchedule flag that chose iv_2's greyed image, so the icon
                // and the gate always agree.
                if (roleBean.isCreateSchedule())
                {
                    Intent intent = new Intent(context, CreateScheduleActivity.class);
                    intent.putExtra("team_id", teamId);
                    startActivity(intent);
                    MobclickAgent.onEvent(context,"466031");
                    finish();
                } else
                {
                    ToastUtil.showShortToast(context, "只有球队管理员才能发布球队日程");
                }
                break;
            case R.id.rl_3:
            {
                // is_fans is sent as the constant false here, not as the value read from the
                // Intent, so InviteNewPlayerActivity always gets player mode from this tile.
                if (roleBean.isInvitePlayer())
                {
                    Intent intent = new Intent(context, InviteNewPlayerActivity.class);
                    intent.putExtra("isFromTeamPlayerActivity", true);
                    intent.putExtra("is_super", is_super);
                    intent.putExtra("is_admin", is_admin);
                    intent.putExtra("team_id", teamId);
                    intent.putExtra("team_name", teamName);
                    intent.putExtra("team_logo", team_logo);
                    intent.putExtra("is_fans", false);
                    startActivity(intent);
                    MobclickAgent.onEvent(context,"466028");
                    finish();
                } else
                {
                    ToastUtil.showShortToast(context, "只有队员才能邀请新队员入队");
                }
                break;
            }
            case R.id.rl_4:
            {
                // Opens the same activity as rl_3 with is_fans true and without is_super or
                // is_admin, and it logs the same event id as rl_3.
                if (roleBean.isInviteFans())
                {
                    Intent intent = new Intent(context, InviteNewPlayerActivity.class);
                    intent.putExtra("isFromTeamPlayerActivity", true);
                    intent.putExtra("team_id", teamId);
                    intent.putExtra("team_name", teamName);
                    intent.putExtra("team_logo", team_logo);
                    intent.putExtra("is_fans", true);
                    startActivity(intent);
                    MobclickAgent.onEvent(context,"466028");
                    finish();
                } else
                {
                    ToastUtil.showShortToast(context, "只有球迷才能邀请新球迷入队");
                }
                break;
            }
            case R.id.rl_5:
            {
                if (roleBean.isPlayerChat())
                {
                    // When RongIM.getInstance() returns null nothing happens at all: no chat, no
                    // toast, and the menu stays open.
                    if (RongIM.getInstance() != null)
                    {
                        RongIM.getInstance().startGroupChat(context, teamId, "更衣室");
                        // Passes false to RongCloudEvent.setConverstionNotif for this GROUP
                        // conversation right after the chat is started, with the same teamId.
                        RongCloudEvent.setConverstionNotif(context, Conversation.ConversationType.GROUP, teamId, false);
                        MobclickAgent.onEvent(context,"466012");
                        finish();
                    }
                } else
                {
                    ToastUtil.showShortToast(context, "只有队员才能进入更衣室");
                }
                break;
            }
            case R.id.rl_6:
            {
                // Fan chat group id is the team id prefixed with "t_"
                if (RongIM.getInstance() != null)
                {
                    RongIM.getInstance().startGroupChat(context, "t_" + teamId, "球迷聊天");
                    finish();
                }
                break;
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public interface OnSelectListener {
        void onSelectAddFriend();

        void onSelectPublishDynamic();

        void onSelectPublishNotice();
    }

    public void setListener(OnSelectListener listener) {
        this.listener = listener;
    }
}
