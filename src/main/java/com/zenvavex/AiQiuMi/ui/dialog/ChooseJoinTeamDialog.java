/*
 * Asks whether to join a team as a member or as a fan, and hides the fan button when
 * is_follow_team is true. Each button calls the matching OnChoseClickListener method when a
 * listener is set, then dismisses. Touches that reach the dialog's own onTouchEvent also dismiss
 * it.
 */
package com.zenvavex.AiQiuMi.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.zenvavex.AiQiuMi.R;

public class ChooseJoinTeamDialog extends Dialog implements View.OnClickListener{
    private Button btn_join_team;
    private Button btn_join_fans;

    public ChooseJoinTeamDialog(Context context, boolean is_follow_team, int theme) {
        super(context, theme);
        setContentView(R.layout.choose_join_team);
        this.context=context;
        // Fields are set before initView, which reads is_follow_team to decide whether the fan
        // button is visible.
        this.is_follow_team=is_follow_team;
        initView();
        initEvent();
    }

    public void initView(){
        btn_join_team = (Button) findViewById(R.id.btn_join_team);
        btn_join_fans = (Button) findViewById(R.id.btn_join_fans);
        if (is_follow_team){
            btn_join_fans.setVisibility(View.GONE);
        }else{
            btn_join_fans.setVisibility(View.VISIBLE);
        }
    }

    private void initEvent(){
        btn_join_team.setOnClickListener(this);
        btn_join_fans.setOnClickListener(this);
    }

    private Context context;
    private boolean is_follow_team;
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_join_team:
                // A missing listener is tolerated; the dialog still dismisses.
                if (listener != null){
                    listener.joinTeam();
                }
                ChooseJoinTeamDialog.this.dismiss();
                break;
            case R.id.btn_join_fans:
                if (listener != null){
                    listener.joinFans();
                }
                ChooseJoinTeamDialog.this.dismiss();
                break;
        }
    }

    //设置事件监听
    public interface OnChoseClickListener{
        void joinTeam();
        void joinFans();
    }
    private OnChoseClickListener listener;
    public void setListener(OnChoseClickListener listener){
        this.listener = listener;
    }

    /**
     * Dialog calls this for touches that no child view consumed, such as taps outside the content.
     * Returning false reports the event as unhandled.
     */
    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        dismiss();
        return false;
    }
}
