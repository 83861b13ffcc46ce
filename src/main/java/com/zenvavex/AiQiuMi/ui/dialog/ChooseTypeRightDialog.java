/*
 * Shows a small menu of profile actions as radio buttons and reports the choice as a numeric code
 * through OnTypeClickListener. The content is set in onCreate, so the views exist only once the
 * dialog is shown. Tapping rl_click just closes it.
 */
package com.zenvavex.AiQiuMi.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import com.umeng.analytics.MobclickAgent;
import com.zenvavex.AiQiuMi.FootballApplication;
import com.zenvavex.AiQiuMi.R;

public class ChooseTypeRightDialog extends Dialog implements RadioGroup.OnCheckedChangeListener {
    private RadioGroup radio;
    private OnTypeClickListener listener;

    public ChooseTypeRightDialog(Context context, int theme, OnTypeClickListener listener) {
        super(context, theme);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_choose_right_type);
        initView();

    }

    private void initView() {
        radio = (RadioGroup) findViewById(R.id.rg_tab);
        radio.setOnCheckedChangeListener(this);


        findViewById(R.id.rl_click).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The codes are rb_share 1, rb_entry_report 2 and rb_edit_profile 3. Each case dismisses,
        // then calls the listener without a null check; the report and edit cases also send a
        // fixed analytics event id through the application instance. RadioGroup fires only when
        // the checked id changes, so choosing the option already checked does nothing.
        switch (checkedId) {

            case R.id.rb_entry_report:
                dismiss();
                listener.OnTypeClick(2);
                MobclickAgent.onEvent(FootballApplication.getInstance(), "466019");
                break;
            case R.id.rb_edit_profile:
                dismiss();
                listener.OnTypeClick(3);
                MobclickAgent.onEvent(FootballApplication.getInstance(), "466020");
                break;
            case R.id.rb_share:
                dismiss();
                listener.OnTypeClick(1);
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
