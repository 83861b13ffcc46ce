/*
 * Two-button confirmation dialog with a title and a plain message. The constructor turns the
 * message into a TextView right away and keeps it with the title and listener. onCreate, which
 * runs when the dialog is first shown, inflates the layout, fills in the title and inserts that
 * TextView into the layout's container. Both buttons only forward to the listener, handing it the
 * dialog so it can dismiss it; the dialog never closes itself on a click.
 */
package com.zenvavex.AiQiuMi.common;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvavex.AiQiuMi.R;

public class LocalFollowTeamAlertDialog extends Dialog{
    private View view;
    private String title;
    private OnButtonsClickListener onButtonsClickListener;
    public LocalFollowTeamAlertDialog(Context context,String title,String content,OnButtonsClickListener onButtonsClickListener) {
        super(context, R.style.MyDialog);
        this.title = title;
        TextView tv = new TextView(context);
        tv.setTextSize(16);
        tv.setText(content);
        tv.setTextColor(Color.BLACK);
        // Kept until onCreate, because the container it goes into does not exist before
        // setContentView.
        this.view = tv;
        this.onButtonsClickListener = onButtonsClickListener;
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.local_follow_team_alert_dialog);
		Button btn_confir = (Button) findViewById(R.id.btn_confir);
		Button btn_cancel = (Button) findViewById(R.id.btn_cancel);
		TextView textv_title = (TextView) findViewById(R.id.textv_title);
		textv_title.setText(title);
		LinearLayout mainLayout = (LinearLayout) findViewById(R.id.relayout_addview);
		if(view != null)
		mainLayout.addView(view);
		btn_confir.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			    // With no listener, neither button does anything and the dialog stays open.
			    if(onButtonsClickListener != null){
			        onButtonsClickListener.confrim(LocalFollowTeamAlertDialog.this, v);
			    }
			}
		});
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
	             if(onButtonsClickListener != null){
                     onButtonsClickListener.cancel(LocalFollowTeamAlertDialog.this, v);
                 }           
			}
		});
	}
	/**
	 * Receives the dialog and the clicked button; confrim answers the confirm button and cancel
	 * the cancel button.
	 */
	public interface OnButtonsClickListener{
	    public void confrim(Dialog dialog, View v);
	    public void cancel(Dialog dialog, View v);
	}
}
