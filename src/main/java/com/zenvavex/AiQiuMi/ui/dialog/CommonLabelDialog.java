/*
 * Dialog with one button and, when built by the second constructor, a message line; pressing the
 * button can close the dialog and then calls the listener's onSure. Both constructors set the
 * layout at once. The first only wires the button, while the second also fills the message and the
 * button label. When isUpdate is true, a button press leaves the dialog open, so the caller has to
 * close it.
 */
package com.zenvavex.AiQiuMi.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenvavex.AiQiuMi.R;

public class CommonLabelDialog extends Dialog implements View.OnClickListener {
	private Button btn_set_leader;
	private Context context;
	private OnSetLeaderClickListener listener;
	private TextView tv_info;
	private String title;
	private String content;
	/**
	 * False unless the second constructor sets it, so dialogs from the first constructor close on
	 * every button press.
	 */
	private boolean isUpdate;

	public CommonLabelDialog(Context context, int theme) {
		super(context, theme);

		setContentView(R.layout.ft_dialog_common_label);
		this.context = context;
		
		initView();
		

	}

	public CommonLabelDialog(Context context, int theme, String title,String content,boolean isUpdate) {
		super(context, theme);
		
		setContentView(R.layout.ft_dialog_common_label);
		this.context = context;
        this.title = title;
        this.content = content;
        this.isUpdate = isUpdate;
        // The title argument becomes the message text, and content becomes the button label rather
        // than body text.
        initView2(title,content);
		
	}

	private void initView() {
		btn_set_leader = (Button) findViewById(R.id.btn_set_leader);
		btn_set_leader.setOnClickListener(this);
	}
	
	private void initView2(String info,String buttonText) {
		tv_info = (TextView) findViewById(R.id.tv_info);
		tv_info.setText(info);
		btn_set_leader = (Button) findViewById(R.id.btn_set_leader);
		btn_set_leader.setOnClickListener(this);
		btn_set_leader.setText(buttonText);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_set_leader:
			// Dismissal happens before the callback; with isUpdate set, the dialog stays visible
			// and onSure still runs.
			if(!isUpdate){
				dismiss();
			}
			// The listener is optional; without one, a press only closes the dialog, or does
			// nothing when isUpdate is true.
			if (listener != null) {
				listener.onSure();
			}
			break;

		default:
			break;
		}

	}

	public void setListener(OnSetLeaderClickListener listener) {
		this.listener = listener;
	}

	public interface OnSetLeaderClickListener {
		void onSure();
	}

}
