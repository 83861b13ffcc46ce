/*
 * Builds a two-button confirm box from the commondialog layout and routes both buttons to one
 * click handler.
 */
package com.zenvavex.AiQiuMi.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zenvavex.AiQiuMi.R;

/**
 * Asks to confirm: shows the content with Cancel and OK. OK closes the dialog and calls onSure;
 * Cancel only closes it.
 */
public class CommonDialog extends Dialog implements View.OnClickListener {

    private OnSubClickListener listener;
    protected final TextView contentView;
    /**
     * Protected so subclasses can relabel the OK button, as CommonHelpDialog does.
     */
    protected final TextView sureView;

    public CommonDialog(Context context, String content, int theme) {
        super(context, theme);
        setContentView(R.layout.commondialog);
        contentView = (TextView) findViewById(R.id.commondialog_content);
        sureView = (TextView) findViewById(R.id.commondialog_sure);
        contentView.setText(content);
        findViewById(R.id.commondialog_cancel).setOnClickListener(this);
        sureView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both buttons dismiss first, so the box is already closing when onSure runs; with no
        // listener set, OK behaves like Cancel.
        dismiss();
        if (v.getId() == R.id.commondialog_sure && listener != null) {
            listener.onSure();
        }
    }

    /**
     * May be set after construction or replaced; null turns OK into a plain close.
     */
    public void setListener(OnSubClickListener listener) {
        this.listener = listener;
    }

    public interface OnSubClickListener {
        void onSure();
    }
}
