/*
 * Progress dialog whose content comes from one layout, with the second constructor also writing a
 * message into its text view. The cancel flag from either constructor decides whether the back key
 * closes it, while the search and menu keys are always consumed.
 */
package com.zenvavex.AiQiuMi.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.widget.TextView;

import com.zenvavex.AiQiuMi.R;

public class SimleProgressDialog extends Dialog {
	private boolean needCancle=false;
	private boolean isBottom=false;
	
	public SimleProgressDialog(Context context,boolean isBottom,boolean isCancelable) {
		super(context, R.style.simple_dialog);
		this.isBottom=isBottom;
		setContentView(R.layout.frame_layout_simpleprogressdialog);
		needCancle=isCancelable;
	}

	public SimleProgressDialog(String str,Context context,boolean isBottom,boolean isCancelable) {
		super(context, R.style.simple_dialog2);
		this.isBottom=isBottom;
		setContentView(R.layout.frame_layout_simpleprogressdialog);
		needCancle=isCancelable;
		setCancelable(isCancelable);
		TextView tx = (TextView) findViewById(R.id.progress_msg);
		tx.setText(str);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_SEARCH||keyCode == KeyEvent.KEYCODE_MENU) {
			return true;
		} else if(keyCode == KeyEvent.KEYCODE_BACK){
			// When cancelable, the dialog dismisses first and still passes the key on to the
			// default handler.
			if(!needCancle){
				return true;
			}else{
				dismiss();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
