/*
 * Three-button dialog that forwards each button press to an optional OnSendFuliClickListener and
 * then dismisses itself. The constructor inflates the layout and binds the buttons, so the dialog
 * can respond before show() is called. setListener may be called any time before a click; with no
 * listener a press simply closes the dialog.
 */
package com.zenvavex.AiQiuMi.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.zenvavex.AiQiuMi.R;

public class SendFuliDialog extends Dialog implements View.OnClickListener {

    private Button btn_pinglun;
    private Button btn_no;
    private Button btn_no_tixing;
    private OnSendFuliClickListener listener;
    public SendFuliDialog(Context context, int theme) {
        super(context,theme);
        setContentView(R.layout.dialog_send_fuli);
        initView();
    }
    private void initView() {
        btn_pinglun = (Button) findViewById(R.id.btn_pinglun);
        btn_pinglun.setOnClickListener(this);
        btn_no = (Button) findViewById(R.id.btn_no);
        btn_no.setOnClickListener(this);
        btn_no_tixing = (Button) findViewById(R.id.btn_no_tixing);
        btn_no_tixing.setOnClickListener(this);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
	switch (v.getId()) {
	case R.id.btn_pinglun:

        if (listener != null) {
            listener.onPingLun();
        }

	    break;
	case R.id.btn_no:
        if (listener != null) {
            listener.onNo();
        }
	   
	    break;
	case R.id.btn_no_tixing:
	    if (listener != null) {
            listener.onNoTiXing();
        }
	    break;

	default:
	    break;
	}
	// Runs after the switch for every click, including the default branch, so the callback has
	// already fired when the dialog closes.
	dismiss();
    }
    
    public void setListener(OnSendFuliClickListener listener) {
        this.listener = listener;
    }

    public interface OnSendFuliClickListener {
	void onPingLun();
	void onNoTiXing();
	void onNo();
    }

    
}
