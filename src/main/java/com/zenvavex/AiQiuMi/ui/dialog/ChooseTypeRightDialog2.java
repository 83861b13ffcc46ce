/*
 * Full-screen dialog that offers two labelled radio choices. Checking either one closes the dialog
 * and reports 1 or 2 to the listener. Tapping the outer click area only closes it. The titles and
 * listener are stored by the constructor and applied to the views in onCreate through initView, so
 * the layout must contain the group, both radio buttons and the click area.
 */
package com.zenvavex.AiQiuMi.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zenvavex.AiQiuMi.R;

public class ChooseTypeRightDialog2 extends Dialog implements RadioGroup.OnCheckedChangeListener {

	/**
	 * Used without a null check when a choice is checked, so it must be set before the user picks
	 * an option.
	 */
	private OnTypeClickListener2 listener;

	private RadioButton radioButton1;
	private RadioButton radioButton2;
	private RadioGroup radio;
	private String title1;
	private String title2;

	public ChooseTypeRightDialog2(Context context, String title1,
			String title2, OnTypeClickListener2 listener) {
		super(context, R.style.Dialog_Fullscreen);
		this.title1 = title1;
		this.title2 = title2;
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_choose_right_type2);
		initView();
	}

	private void initView() {
		radio = (RadioGroup) findViewById(R.id.rg_tab);
		radio.setOnCheckedChangeListener(this);
		radioButton1 = (RadioButton) findViewById(R.id.rb_share);
		radioButton2 = (RadioButton) findViewById(R.id.rb_edit_profile);
		radioButton1.setText(title1);
		radioButton2.setText(title2);

		// Tapping the layout's click area closes the dialog without notifying the listener.
		findViewById(R.id.rl_click).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dismiss();
			}
		});

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.rb_share:
			// The dialog is dismissed before the callback runs; flag 1 belongs to the button
			// showing title1, and flag 2 below to title2.
			dismiss();
			listener.OnTypeClick(1);
			break;

		case R.id.rb_edit_profile:
			dismiss();
			listener.OnTypeClick(2);
			break;
		// Checked ids other than the two buttons are ignored.
		default:
			break;
		}
	}

	public void setTypeClickListener(OnTypeClickListener2 listener) {
		this.listener = listener;
	}

	public interface OnTypeClickListener2 {
		void OnTypeClick(int typeFlag);
	}
}
