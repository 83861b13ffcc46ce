/*
 * Dialog that collects a shirt number as text. The constructor inflates the layout, binds the
 * cancel icon, the number field and the action text, and then registers the click handlers. A tap
 * on the action hands the field's text to OnSettingPlayerNumberListener.setNumber.
 */
package com.zenvavex.AiQiuMi.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.utils.ToastUtil;
import com.zenvavex.AiQiuMi.widget.wheel.TextUtil;

public class SettingPlayerNumberDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private EditText edt_number;
    private ImageView iv_cancel;
    private OnSettingPlayerNumberListener listener;
    private TextView tv_action;

    public SettingPlayerNumberDialog(Context context, int theme, int i) {
        super(context, theme);
        setContentView(R.layout.ft_dialog_setting_player_number);
        this.context=context;
        initView();
        initEvent();
    }

    public void initView() {
        this.iv_cancel = (ImageView) findViewById(R.id.iv_cancel);
        this.edt_number = (EditText) findViewById(R.id.edt_number);
        this.tv_action = (TextView) findViewById(R.id.tv_action);
    }

    public void initEvent() {
        this.iv_cancel.setOnClickListener(this);
        // Clicks on the number field reach the default branch of onClick and do nothing.
        this.edt_number.setOnClickListener(this);
        this.tv_action.setOnClickListener(this);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            // Input is checked only when a listener is set; empty text shows a toast instead of
            // calling setNumber. The dialog dismisses in both cases, so a retry means showing it
            // again. Non-empty text is passed unchanged as a String, so "10" arrives as "10".
            case R.id.tv_action:
                if (listener != null) {
                    if (TextUtil.isEmpty(edt_number.getText().toString())) ToastUtil.showShortToast(context, "请输入正确的球衣号码");
                    else listener.setNumber(edt_number.getText().toString());
                }
                dismiss();
                break;
            case R.id.iv_cancel:
                dismiss();
                break;
            default:
                break;
        }
    }


    public interface OnSettingPlayerNumberListener {
        void setNumber(String number);
    }

    public void setListener(OnSettingPlayerNumberListener listener) {
        this.listener = listener;
    }
}
