/*
 * A dialog showing the enterscoredialog layout, whose cancel view dismisses it; nothing else is
 * wired here.
 */
package com.zenvavex.AiQiuMi.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.zenvavex.AiQiuMi.R;

/**
 * Box for entering a match's scoring code; the cross closes it.
 */
public class EnterScoreDialog extends Dialog {

    public EnterScoreDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.enterscoredialog);
        // The cross is the only control this class gives a listener.
        findViewById(R.id.enterscoredialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
