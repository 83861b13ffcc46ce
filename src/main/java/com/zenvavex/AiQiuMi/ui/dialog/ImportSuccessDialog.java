/*
 * Shows a caller-supplied import-success message and closes when the bottom area is tapped. That
 * tap notifies the optional ImportSuccessListener and also posts a MainMessage with
 * refreshPlayerList set on the default EventBus, so subscribers elsewhere can reload their player
 * list.
 */
package com.zenvavex.AiQiuMi.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.event.MainMessage;
import com.zenvavex.AiQiuMi.utils.LogUtil;

import org.greenrobot.eventbus.EventBus;

public class ImportSuccessDialog extends Dialog implements View.OnClickListener{
	
	private RelativeLayout rl_bottom;
	private ImportSuccessListener listener;
	private Context context;
	private TextView tv_info;
	private String info;
	
	public ImportSuccessDialog(Context context,String info, int theme) {
		super(context, theme);
		setContentView(R.layout.ft_dialog_import_success);
		
		this.context = context;
		// Must be stored before initView runs, because initView copies it into tv_info.
		this.info = info;
		initView();
	}

	private void initView() {
		tv_info = (TextView) findViewById(R.id.tv_info);
		rl_bottom = (RelativeLayout) findViewById(R.id.rl_bottom);
		rl_bottom.setOnClickListener(this);
		tv_info.setText(info);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_bottom:
			if (listener != null) {
				listener.confirm();
			}
			// The event is posted whether or not a listener is set, so the refresh does not depend
			// on the caller registering one.
			MainMessage mainMessage = new MainMessage();
			mainMessage.setRefreshPlayerList(true);
			LogUtil.d("tester", "111111111111111111111111 ");
			EventBus.getDefault().post(mainMessage);
			dismiss();
			break;

		default:
			break;
		}
	}
	
	public void setListener(ImportSuccessListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Optional callback fired before the refresh event is posted and the dialog is dismissed.
	 */
	public interface ImportSuccessListener{
		void confirm();
	}

}
