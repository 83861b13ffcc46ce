/*
 * A colour picker dialog: a grid filled by SelectColorAdapter from the backColor array, plus a
 * clear icon. Tapping a cell reports its position to OnSelectColorListener, tapping the clear icon
 * calls onClear, and both then dismiss. The listener has to be set before the user can tap,
 * because neither handler checks it for null.
 */
package com.zenvavex.AiQiuMi.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.ui.adapter.team.SelectColorAdapter;

public class SelectColorDialog extends Dialog implements View.OnClickListener,AdapterView.OnItemClickListener{

	private GridView gv_select_color;
	private ImageView iv_clear;
	private Context context;
	private OnSelectColorListener listener;
	/**
	 * Handed to the adapter in initView; the positions passed to onSelectColor are grid positions
	 * of that adapter.
	 */
	private Integer[] backColor;
	
	public SelectColorDialog(Context context,int theme,Integer[] backColor) {
		super(context, theme);
		setContentView(R.layout.ft_dialog_select_color);
		this.context = context;
		this.backColor = backColor;
		initView();
	}

	private void initView() {
		gv_select_color = (GridView) findViewById(R.id.gv_select_color);
		gv_select_color.setOnItemClickListener(this);
		// A transparent selector removes the grid's default press highlight from the colour cells.
		gv_select_color.setSelector(new ColorDrawable(Color.TRANSPARENT));
		iv_clear = (ImageView) findViewById(R.id.iv_clear);
		iv_clear.setOnClickListener(this);
		
		SelectColorAdapter adapter = new SelectColorAdapter(context,backColor);
		gv_select_color.setAdapter(adapter);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_clear:
			// The listener is called without a null check here, so setListener must be called
			// before the dialog is shown.
			listener.onClear();
			dismiss();
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position is the zero-based grid index of the tapped cell, passed through unchanged.
		listener.onSelectColor(position);
		dismiss();
	}
	
	public void setListener(OnSelectColorListener listener) {
		this.listener = listener;
	}
	
	public interface OnSelectColorListener{
		/**
		 * Receives the zero-based grid position of the chosen colour.
		 */
		void onSelectColor(int position);
		void onClear();
	}

}
