/*
 * Shows a menu of actions on a team member: the roles leader, coach, captain, common, staff and
 * admin, plus removing the player. The layout is set in the constructor before initView looks up
 * its views, and initEvent then routes every button to onClick. isAdmin and isMe decide which
 * button groups appear. Each action button except cancel calls the matching listener method if a
 * listener was set, and every handled button dismisses the dialog.
 */
package com.zenvavex.AiQiuMi.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zenvavex.AiQiuMi.R;

public class ChoosePlayerSettingDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private Button btn_leader, btn_coach, btn_captain, btn_common, btn_staff, btn_admin, btn_kick, btn_cancel;
    private OnChosePlayerSettingListener listener;
    private LinearLayout ll_admin, ll_super;
    /**
     * isAdmin decides whether the admin section is shown at all; together with it, isMe hides the
     * ll_super group and the kick button.
     */
    private boolean isAdmin;
    private boolean isMe;

    public ChoosePlayerSettingDialog(Context context, int theme,boolean isAdmin,boolean isMe) {
        super(context, theme);
        // Set before initView so that findViewById can find the buttons; calling initView first
        // would leave every field null.
        setContentView(R.layout.popup_choose_player_setting);

        this.context = context;
        this.isAdmin = isAdmin;
        this.isMe = isMe;
        initView();
        initEvent();
    }

    public void initView() {
        ll_admin = (LinearLayout) findViewById(R.id.ll_admin);
        btn_leader = (Button) this.findViewById(R.id.btn_leader);
        btn_coach = (Button) this.findViewById(R.id.btn_coach);
        btn_captain = (Button) this.findViewById(R.id.btn_captain);
        btn_common = (Button) this.findViewById(R.id.btn_common);
        btn_staff = (Button) this.findViewById(R.id.btn_staff);
        btn_admin = (Button) this.findViewById(R.id.btn_admin);
        btn_kick = (Button) this.findViewById(R.id.btn_kick);
        btn_cancel = (Button) this.findViewById(R.id.btn_cancel);
        ll_super = (LinearLayout) this.findViewById(R.id.ll_super);

        // There are three cases. A non-admin hides ll_admin only and leaves ll_super and btn_kick
        // at their layout visibility. An admin acting on themselves sees ll_admin but not ll_super
        // or kick. An admin acting on someone else sees all three.
        if(isAdmin){
            if(isMe){
                ll_admin.setVisibility(View.VISIBLE);
                ll_super.setVisibility(View.GONE);
                btn_kick.setVisibility(View.GONE);
            }else{
                ll_admin.setVisibility(View.VISIBLE);
                ll_super.setVisibility(View.VISIBLE);
                btn_kick.setVisibility(View.VISIBLE);
            }
        }else{
            ll_admin.setVisibility(View.GONE);
        }
    }

    public void initEvent() {
        btn_leader.setOnClickListener(this);
        btn_coach.setOnClickListener(this);
        btn_captain.setOnClickListener(this);
        btn_common.setOnClickListener(this);
        btn_staff.setOnClickListener(this);
        btn_admin.setOnClickListener(this);
        btn_kick.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every action case runs in the same order: notify the listener if present, then dismiss,
        // so the listener runs while the dialog is still showing.
        switch (v.getId()) {
            case R.id.btn_cancel:
                this.dismiss();
                break;
            case R.id.btn_leader:
                if (listener != null) {
                    listener.setLeader();
                }
                this.dismiss();
                break;
            case R.id.btn_coach:
                if (listener != null) {
                    listener.setCoach();
                }
                this.dismiss();
                break;
            case R.id.btn_captain:
                if (listener != null) {
                    listener.setCaptain();
                }
                this.dismiss();
                break;
            case R.id.btn_common:
                if (listener != null) {
                    listener.setCommon();
                }
                this.dismiss();
                break;
            case R.id.btn_staff:
                if (listener != null) {
                    listener.setStaff();
                }
                this.dismiss();
                break;
            case R.id.btn_admin:
                if (listener != null) {
                    listener.setAdmin();
                }
                this.dismiss();
                break;
            case R.id.btn_kick:
                if (listener != null) {
                    listener.kickPlayer();
                }
                this.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Can be called any time before a button is pressed; without it, the buttons only close the
     * dialog.
     */
    public void setListener(OnChosePlayerSettingListener listener) {
        this.listener = listener;
    }

    /**
     * One method per action button; cancel has no callback.
     */
    public interface OnChosePlayerSettingListener {
        void setLeader();
        void setCoach();
        void setCaptain();
        void setCommon();
        void setStaff();
        void setAdmin();
        void kickPlayer();
    }
}
