package com.zenvavex.AiQiuMi.ui.dialog;

import android.app.Dialog;
import android.content.Context;

import com.zenvavex.AiQiuMi.R;

/**
 * "Loading" box with a spinner, shown while a request runs.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context, R.style.LoadingDialog);
        setContentView(R.layout.loadingdialog);
        setCanceledOnTouchOutside(false);
    }
}
