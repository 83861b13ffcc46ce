/*
 * Subclasses the platform ProgressDialog and passes the context through unchanged.
 */
package com.zenvavex.AiQiuMi.ui.views.dialog;

import android.app.ProgressDialog;
import android.content.Context;

public class CustomProgressDialog extends ProgressDialog {


	public CustomProgressDialog(Context context) {
		super(context);
	}

}
