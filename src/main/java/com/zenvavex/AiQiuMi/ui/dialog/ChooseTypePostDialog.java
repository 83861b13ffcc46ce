/*
 * Offers a set of post types as radio buttons and reports the chosen one as a numeric code through
 * OnTypeClickListener. The layout is inflated in onCreate, so the views exist only once the dialog
 * is first shown. Tapping the rl_click area records an analytics event and closes the dialog
 * without making a choice.
 */
package com.zenvavex.AiQiuMi.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import com.umeng.analytics.MobclickAgent;
import com.zenvavex.AiQiuMi.R;

public class ChooseTypePostDialog extends Dialog implements RadioGroup.OnCheckedChangeListener{
    private RadioGroup radio;
    private OnTypeClickListener listener;

    public ChooseTypePostDialog(Context context, int theme,OnTypeClickListener listener) {
        super(context, theme);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_choose_type);
        initView();

    }

    private void initView() {
        radio = (RadioGroup) findViewById(R.id.rg_tab);
        radio.setOnCheckedChangeListener(this);


        findViewById(R.id.rl_click).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends a fixed event id to the analytics library before dismissing.
                MobclickAgent.onEvent(getContext(),"461005");
                dismiss();

            }
        });
    }



    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each button has a fixed code: rb_last_repay 1, rb_find_ball_friend 2, rb_last_post 3,
        // rb_find_court 4, rb_ball_friend_welfare 5; any other id does nothing. The dialog closes
        // before the listener runs, and the listener is called without a null check. RadioGroup
        // reports only changes, so tapping the option that is already checked fires nothing.
        switch (checkedId) {
            case R.id.rb_last_repay:
                dismiss();
                listener.OnTypeClick(1);
                break;
            case R.id.rb_find_ball_friend:
                dismiss();
                listener.OnTypeClick(2);
                break;
            case R.id.rb_last_post:
                dismiss();
                listener.OnTypeClick(3);
                break;
            case R.id.rb_find_court:
                dismiss();
                listener.OnTypeClick(4);
                break;
            case R.id.rb_ball_friend_welfare:
                dismiss();
                listener.OnTypeClick(5);
                break;
        }
    }

    /**
     * Replaces the listener passed to the constructor.
     */
    public void setTypeClickListener(OnTypeClickListener listener) {
        this.listener = listener;
    }
    public interface OnTypeClickListener {
        void OnTypeClick(int types);

    }
}
