package com.zenvavex.AiQiuMi.ui.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvavex.AiQiuMi.R;

/**
 * Dialog with a title, one caller-supplied content view and confirm/cancel buttons. Clicking a
 * button never dismisses it; the listener must do that.
 */
public class CustomDialog extends Dialog {

	private Context context;
	private Button btn_confir;
	private Button btn_cancel;
	private String title;
	private View view;
	private OnButtonsClickListener onButtonsClickListener;

	public interface OnButtonsClickListener {
		void confrim(Dialog dialog, View view);

		void cancel(Dialog dialog, View view);
	}

	public CustomDialog(Context context, String title, View view,OnButtonsClickListener onClickListener) {
		super(context, R.style.MyDialog);
		this.context = context;
		this.title = title;
		this.view = view;
		this.onButtonsClickListener = onClickListener;
	}

	/**
	 * Wraps plain text in a 16sp black TextView, so getView returns that TextView.
	 */
	public CustomDialog(Context context, String title,String content,OnButtonsClickListener onClickListener) {
		super(context, R.style.MyDialog);
		this.context = context;
		this.title = title;
        TextView textView = new TextView(context);
        textView.setTextSize(16);
        textView.setText(content);
        textView.setTextColor(Color.BLACK);
		this.view = textView;
		this.onButtonsClickListener = onClickListener;
	}

    public View getView() {
        return view;
    }

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custom_dialog);

		// The buttons are only assigned here, so the visibility setters below work only after
		// onCreate has run, i.e. after the dialog is first shown.
		btn_confir = (Button) findViewById(R.id.btn_confir);
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		TextView textv_title = (TextView) findViewById(R.id.textv_title);
		textv_title.setText(title);
		LinearLayout mainLayout = (LinearLayout) findViewById(R.id.relayout_addview);
		if (view != null) {
			mainLayout.addView(view);

		}

		btn_confir.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With a null listener both buttons do nothing.
				if (onButtonsClickListener != null) {
					onButtonsClickListener.confrim(CustomDialog.this, v);
				}
			}
		});
		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (onButtonsClickListener != null) {
					onButtonsClickListener.cancel(CustomDialog.this, v);

				}
			}
		});
	}
	
	public void setCancelButtonVisibility(int visiblility){
		btn_cancel.setVisibility(visiblility);
	}
	public void setOkButtonVisibility(int visiblility){
		btn_confir.setVisibility(visiblility);
	}

}
