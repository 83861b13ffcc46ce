package com.zenvavex.AiQiuMi.ui.dialog;

import android.content.Context;

import com.zenvavex.AiQiuMi.R;

/**
 * Help notice with a way out: CommonDialog with Cancel and Call. Call closes the dialog and calls
 * onSure; Cancel only closes it.
 */
public class CommonHelpDialog extends CommonDialog {

    public CommonHelpDialog(Context context, String content, int theme) {
        super(context, content, theme);
        sureView.setText(R.string.commonhelpdialog_call);
    }
}
