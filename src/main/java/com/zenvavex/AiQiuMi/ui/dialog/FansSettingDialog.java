/*
 * A two-button dialog for fans: one button reports a quit-team request to the registered
 * OnFansSettingListener, and the other only closes. The constructor sets the layout before
 * initView looks up the buttons, because findViewById needs the content view, and initEvent then
 * routes both buttons to onClick.
 */
package com.zenvavex.AiQiuMi.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.zenvavex.AiQiuMi.R;

public class FansSettingDialog extends Dialog implements View.OnClickListener{
	 
	private Button btn_quit_team;
	private Button btn_cancel;
	private OnFansSettingListener listener;
	private Context context;
	
	public FansSettingDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.popup_fans_setting);
		this.context = context;
		initView();
	    initEvent();
	}
	
	public void initView() {
        btn_quit_team = (Button) findViewById(R.id.btn_quit_team);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);
    }

	private void initEvent() {
		btn_quit_team.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_quit_team:
			// The listener is optional; the dialog is dismissed whether or not one was set.
			if (listener != null) {
				listener.quitTeam();
			}
			dismiss();
			break;
		case R.id.btn_cancel:
			dismiss();
			break;
		default:
			break;
		}
	}

	public void setListener(OnFansSettingListener listener) {
		this.listener = listener;
	}

	/**
	 * Implemented by the caller to carry out the actual quit when the quit button is tapped.
	 */
	public interface OnFansSettingListener {
		void quitTeam();
	}
	
}
