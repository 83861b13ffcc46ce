/*
 * Shows a full-width dialog anchored to the bottom of the screen. It holds either a view supplied
 * by the caller or a non-cyclic wheel of strings, and its cancel and ok buttons forward to a
 * CustomDialog.OnButtonsClickListener. The constructor configures the window, and onCreate builds
 * the content from whatever setView or setWheelData stored. Both setters must therefore run before
 * the first show. setCurrentItem and getSelectItemValue act on the wheel only after onCreate has
 * created it.
 */
package com.zenvavex.AiQiuMi.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;

import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.ui.views.dialog.CustomDialog;
import com.zenvavex.AiQiuMi.ui.views.wheel.ArrayWheelAdapter;
import com.zenvavex.AiQiuMi.ui.views.wheel.WheelView;

public class WheelDialog extends Dialog {
	

	private WheelView wheelView;
	/**
	 * With no listener set, both buttons do nothing and the dialog stays open.
	 */
	private CustomDialog.OnButtonsClickListener listener;
	private String[] datas;
	private View view;
	private int currentItem;

	public WheelDialog(Context context) {
		super(context, R.style.MyDialog);
		init(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wheel_dialog_layout);
		Button cancelbutton = (Button) findViewById(R.id.cancel_button);
		cancelbutton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.cancel(WheelDialog.this, v);
				}
			}
		});

		Button okbutton = (Button) findViewById(R.id.ok_button);
		okbutton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.confrim(WheelDialog.this, v);
				}
			}
		});
		// Runs after setContentView so that frame_view can be found in the inflated layout.
		initContentView();
	}

	protected void initContentView() {
		FrameLayout frameLayout = (FrameLayout) findViewById(R.id.frame_view);
		FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		// A custom view takes precedence over the string data; if neither is set, the frame stays
		// empty and wheelView remains null.
		if (view != null) {
			frameLayout.addView(view, fl);
		} else if (datas != null) {
			wheelView = new WheelView(getContext());
			// Five rows are visible at once, and the wheel stops at both ends instead of wrapping.
			wheelView.setVisibleItems(5);
			wheelView.setCyclic(false);
			ArrayWheelAdapter<String> wheelAdapter = new ArrayWheelAdapter<String>(
					getContext(), datas);
			wheelView.setViewAdapter(wheelAdapter);
			frameLayout.addView(wheelView, fl);
		}

	}

	/**
	 * get select value of wheelView
	 * 
	 * @return wheel select item value
	 */
	public String getSelectItemValue() {
		// Requires a wheel built from setWheelData; with a custom view or no data, wheelView is
		// null here.
		return (String) wheelView.getViewAdapter().getItem(
				wheelView.getCurrentItem());
	}
	
	public void setCurrentItem(int index){
		// Before onCreate has built the wheel, the index is dropped rather than stored.
		if (wheelView !=null ){
			wheelView.setCurrentItem(index);
		}
	}

	public void setWheelData(String[] datas) {
		this.datas = datas;
	}

	public void setView(View view) {
		this.view = view;
	}

	public void setListener(CustomDialog.OnButtonsClickListener listener) {
		this.listener = listener;
	}

	private void init(Context context) {
		Window dialogWindow = getWindow();
		dialogWindow.setWindowAnimations(R.style.WheelDialogAnimationStyle);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// Bottom gravity and full display width; the height is left as the layout decides.
		dialogWindow.setGravity(Gravity.BOTTOM);
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(dm);
		lp.width = dm.widthPixels;
		dialogWindow.setAttributes(lp);
	}

}
