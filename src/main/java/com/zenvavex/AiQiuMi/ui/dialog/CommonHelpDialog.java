package com.zenvavex.AiQiuMi.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zenvavex.AiQiuMi.R;

/**
 * Help notice with a way out: shows the content with Cancel and Call. Call closes the dialog and
 * calls onSure; Cancel only closes it.
 */
public class CommonHelpDialog extends Dialog implements View.OnClickListener {

    private OnSubClickListener listener;

    public CommonHelpDialog(Context context, String content, int theme) {
        super(context, theme);
        setContentView(R.layout.commondialog);
        ((TextView) findViewById(R.id.commondialog_content)).setText(content);
        TextView sure = (TextView) findViewById(R.id.commondialog_sure);
        sure.setText(R.string.commonhelpdialog_call);
        sure.setOnClickListener(this);
        findViewById(R.id.commondialog_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v.getId() == R.id.commondialog_sure && listener != null) {
            listener.onSure();
        }
    }

    public void setListener(OnSubClickListener listener) {
        this.listener = listener;
    }

    public interface OnSubClickListener {
        void onSure();
    }
}
