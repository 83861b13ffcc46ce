/*
 * Shows a titled dialog with confirm and cancel buttons around a content view, either supplied by
 * the caller or a text view built from a string. The constructors only store the title, the
 * content and the listener. onCreate inflates the layout, applies the stored button visibilities,
 * inserts the content and wires both buttons to the listener. The visibility setters work before
 * or after the dialog is shown, because they update the stored values and also the buttons once
 * these exist.
 */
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

public class CustomDialog extends Dialog {

	private Context context;
	private Button btn_confir;
	private Button btn_cancel;
	private int okVisibility = View.VISIBLE;
	private int cancelVisibility = View.VISIBLE;
	private String title;
	private View view;
	private OnButtonsClickListener onButtonsClickListener;

	/**
	 * Receives each button click with this dialog and the clicked button. Nothing here dismisses
	 * the dialog, so a callback that should close it must do so itself.
	 */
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

	public CustomDialog(Context context, String title,String content,OnButtonsClickListener onClickListener) {
		super(context, R.style.MyDialog);
		this.context = context;
		this.title = title;
        // Wraps plain text in a 16 sp black TextView, so both constructors leave a View in the
        // view field.
        TextView textView = new TextView(context);
        textView.setTextSize(16);
        textView.setText(content);
        textView.setTextColor(Color.BLACK);
		this.view = textView;
		this.onButtonsClickListener = onClickListener;
	}

    /**
     * Returns the content view; for the string constructor this is the TextView built there.
     */
    public View getView() {
        return view;
    }

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custom_dialog);

		// The buttons are only assigned here, so visibilities set earlier are kept and applied now.
		btn_confir = (Button) findViewById(R.id.btn_confir);
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		btn_confir.setVisibility(okVisibility);
		btn_cancel.setVisibility(cancelVisibility);
		TextView textv_title = (TextView) findViewById(R.id.textv_title);
		textv_title.setText(title);
		LinearLayout mainLayout = (LinearLayout) findViewById(R.id.relayout_addview);
		// A null content view leaves the container empty. A non-null view must not already have a
		// parent, or addView throws.
		if (view != null) {
			mainLayout.addView(view);

		}

		btn_confir.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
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
		cancelVisibility = visiblility;
		if (btn_cancel != null) {
			btn_cancel.setVisibility(visiblility);
		}
	}
	public void setOkButtonVisibility(int visiblility){
		okVisibility = visiblility;
		if (btn_confir != null) {
			btn_confir.setVisibility(visiblility);
		}
	}

}
