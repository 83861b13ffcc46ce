/*
 * A message dialog with a single button; the message text and button label come from the
 * constructor. Pressing the button dismisses the dialog and then calls the optional onSure
 * callback.
 */
package com.zenvavex.AiQiuMi.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenvavex.AiQiuMi.R;

public class OneButtonDialog extends Dialog implements View.OnClickListener{
	
	private TextView tv_info;
	private Button btn_right;
	private OnSubClickListener listener;
	private Context context;
	private String title;
	private String sure;
	
	public OneButtonDialog(Context context,String title,String sure, int theme) {
		super(context, theme);
		setContentView(R.layout.ft_dialog_of_one_button);
		
		this.context = context;
		// title and sure are stored before initView, which writes them into tv_info and btn_right.
		this.title =title;
		this.sure = sure;
		initView();
	}

	private void initView() {
		tv_info = (TextView) findViewById(R.id.tv_info);
		tv_info.setText(title);
		btn_right = (Button) findViewById(R.id.btn_right);
		btn_right.setText(sure);
		btn_right.setOnClickListener(this);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_right:
			// The dismiss is requested before the callback, so onSure runs after the dialog has
			// begun closing.
			dismiss();
			if (listener != null) {
				listener.onSure();
			}
			break;

		default:
			break;
		}
	}
	
	public void setListener(OnSubClickListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Callback for the single button, set through setListener; with no listener the button only
	 * dismisses.
	 */
	public interface OnSubClickListener{
		void onSure();
	}

}
