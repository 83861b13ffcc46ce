/*
 * Shows a full-screen menu whose buttons fly out from the last child of the menu group when the
 * dialog appears, and fly back into it before the dialog is cancelled. init inflates the layout,
 * sizes the window to the display and makes this class the click listener of every child of the
 * group. onShow animates all children except the last one outward, and cancelByAnimation animates
 * them back; this class's onAnimationEnd then cancels the dialog. isShowed becomes true when an
 * opening animation ends and false on cancel or dismiss, and toggle uses it to choose between
 * opening and animated closing.
 */
package com.zenvavex.AiQiuMi.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;

import com.ralvarex.view.ViewUtils;
import com.ralvarex.view.annotation.ViewInject;
import com.ralvarex.view.annotation.event.OnClick;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.common.CommonMethod;
import com.zenvavex.AiQiuMi.ui.home.message.ReleaseMessageActivity;

import java.io.File;
import java.io.IOException;

public class HomeMenuDialog extends Dialog implements
		DialogInterface.OnShowListener, Animation.AnimationListener,View.OnClickListener {
	/**
	 * Stays false until an opening animation has finished, so toggle during the fly-out calls show
	 * again instead of closing.
	 */
	private boolean isShowed = false;
	private ViewGroup rootView;
	private ViewGroup menuGroupView;
	/**
	 * Null until a logged-in user picks the camera item; each pick overwrites it with a new file
	 * path, which getCameraFilePath returns.
	 */
	private String cameraFilePath;
	/**
	 * Assigned only by the two-argument constructor; the camera capture is started through this
	 * fragment so its result is delivered there.
	 */
	private Fragment  nowFragment;

	public HomeMenuDialog(Context context, int theme) {
		super(context, theme);
		init();
	}

	public HomeMenuDialog(Context context,  Fragment nowFragment) {
		super(context, R.style.Home_MenuDialogStyle);
		init();
		// Assigned after init; nothing in init reads the fragment.
		this.nowFragment = nowFragment;
	}

	
	private void init() {
		// Registered before the window is shown so onShow can run the fly-out once the buttons are
		// laid out and have window positions.
		setOnShowListener(this);
		rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(
				R.layout.home_menu_layout, null);
		menuGroupView = (ViewGroup) rootView.findViewById(R.id.menu_group_view);
		// Binds the @ViewInject fields and the @OnClick handler onTouchOutSide against the
		// inflated root.
		ViewUtils.inject(this, rootView);
		Window window = getWindow();
		window.setContentView(rootView);
		// Zero turns off window enter and exit animations, so only the per-button translations are
		// seen.
		window.setWindowAnimations(0);
		WindowManager windowManager = (WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE);
		WindowManager.LayoutParams wl = window.getAttributes();
		DisplayMetrics dm = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(dm);
		// Width and height are set to the full display size in pixels, so the touch_outside view
		// can receive taps anywhere on the screen.
		wl.width = dm.widthPixels;
		wl.height = dm.heightPixels;
		window.setAttributes(wl);
		// This resolves to Dialog's own setOnCancelListener because the argument is a
		// DialogInterface listener, not the nested OnCancelListener declared below.
		setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				isShowed = false;
			}
        });
		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				isShowed = false;
			}
		});
		// The last child also gets this listener; it is the anchor that the other buttons animate
		// from and to.
		for (int i = 0; i < menuGroupView.getChildCount(); i++) {
			View buttonChild = menuGroupView.getChildAt(i);
			buttonChild.setOnClickListener(this);
		}
	}

	@Override
	public void onShow(DialogInterface dialog) {
		// The last child is the anchor; its window position is the point every other button flies
		// out from.
		ImageButton addMenu = (ImageButton) menuGroupView.getChildAt(menuGroupView.getChildCount()-1);
		int[] startLoaction = new int[2];
		addMenu.getLocationInWindow(startLoaction);
		addMenu.setImageResource(R.drawable.add_menu_press);
		for (int i = 0; i < menuGroupView.getChildCount()-1; i++) {
			final ImageButton buttonChild = (ImageButton) menuGroupView.getChildAt(i);
			int[] location = new int[2];
			buttonChild.getLocationInWindow(location);
			// Each button starts offset by anchor minus its own position and ends at rest, e.g.
			// anchor (540,1700) and button (300,1400) start it 240 right and 300 down from its
			// place.
			TranslateAnimation animation = new TranslateAnimation(startLoaction[0] - location[0],
					0,
					startLoaction[1] - location[1],
					0);
			// Tension 2 makes each button pass its place slightly and then settle back.
			animation.setInterpolator(new OvershootInterpolator(2));
			animation.setDuration(getContext().getResources().getInteger(R.integer.home_menu_dialog_duration));
			animation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// Each button's animation sets the flag, so it becomes true as soon as the
					// first one finishes.
					isShowed = true;
				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}
			});
			buttonChild.setAnimation(animation);
			buttonChild.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Back is consumed here so the dialog closes through the reverse animation rather than
		// cancelling at once.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			cancelByAnimation();
			result = true;
		}else{
			result  =  super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
	@OnClick(R.id.touch_outside)
	public void onTouchOutSide(View view){
		cancelByAnimation();
	}
	

	/**
	 * Opens or closes depending on isShowed; while an opening animation is still running, isShowed
	 * is false, so this calls show again.
	 */
	public void toggle() {
		if (isShowed) {
			cancelByAnimation();
		} else {
			show();
		}
	}

	/**
	 * Notifies the nested OnCancelListener first, then moves each button from its place onto the
	 * anchor; cancel runs from onAnimationEnd.
	 */
	public void cancelByAnimation() {
		if(onCancelListener!=null){
			onCancelListener.cancel();
		}
		ImageButton addMenu = (ImageButton) menuGroupView.getChildAt(menuGroupView.getChildCount()-1);
		int[] startLoaction = new int[2];
		addMenu.getLocationInWindow(startLoaction);
		for (int i = 0; i < menuGroupView.getChildCount() - 1; i++) {
			final ImageButton buttonChild = (ImageButton) menuGroupView.getChildAt(i);
			int[] location = new int[2];
			buttonChild.getLocationInWindow(location);
			// Mirrors onShow: from zero offset to the anchor's offset, so each button ends on top
			// of the add button.
			TranslateAnimation animation =new TranslateAnimation(
					0,
					startLoaction[0] - location[0],
					0,
					startLoaction[1] - location[1]);
			animation.setDuration(getContext().getResources().getInteger(R.integer.home_menu_dialog_duration));
			// The anticipate curve pulls each button back slightly before it moves toward the
			// anchor.
			animation.setInterpolator(new AnticipateInterpolator(2));
			buttonChild.setAnimation(animation);
			// This class listens to every button's closing animation, so onAnimationEnd runs once
			// per button.
			animation.setAnimationListener(this);
			buttonChild.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Cancelling fires the DialogInterface cancel listener registered in init, which resets
		// isShowed.
		this.cancel();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onClick(View v) {
		// Each item closes the menu through toggle first; the message and camera items then
		// proceed only for a logged-in user.
		switch (v.getId()) {
		case R.id.msg_menu:
			toggle();
			if(CommonMethod.isLogin(getOwnerActivity())){
				getOwnerActivity().startActivity(new Intent(getOwnerActivity(),ReleaseMessageActivity.class));
			}
			break;
		case R.id.camera_menu:
			toggle();
			if(CommonMethod.isLogin(getOwnerActivity())){
			    // Builds a path at the external storage root named "aiqiumi", the current
			    // milliseconds and ".jpg", so each capture gets its own file.
			    cameraFilePath = new StringBuilder(Environment.getExternalStorageDirectory().toString()).append(File.separator).append("aiqiumi"+System.currentTimeMillis()).append(".jpg").toString();
				Intent cameraIntent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				File mPhotoFile = new File(cameraFilePath);
				// If file creation fails, the stack trace is printed and the capture intent is
				// still sent.
				if(!mPhotoFile.exists()){
					try {
						mPhotoFile.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					} 
				}
				// EXTRA_OUTPUT asks the camera app to write the full-size photo to this file
				// instead of returning a thumbnail.
				cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mPhotoFile));
				// request code for the camera capture result
				nowFragment.startActivityForResult(cameraIntent, 8);
			}
			break;
		case R.id.cancel_menu:
			toggle();
			break;
		}
	}


	/**
	 * Separate from Dialog's cancel listener; cancelByAnimation invokes it before the closing
	 * animation starts.
	 */
	private OnCancelListener onCancelListener;

	public void setOnCancelListener(OnCancelListener onCancelListener) {
		this.onCancelListener = onCancelListener;
	}

	public interface OnCancelListener{
		public void cancel();
	}

	public String getCameraFilePath() {
			return cameraFilePath;
	}
	
	@ViewInject(R.id.cancel_menu)
	private ImageButton cancelMenu;
	
	@ViewInject(R.id.camera_menu)
	private ImageButton cameraMenu;
	
	@ViewInject(R.id.msg_menu)
	private ImageButton msgMenu;
}
