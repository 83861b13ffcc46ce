package com.zenvavex.AiQiuMi.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Shows toasts through one shared Toast object in the four short and long methods, so a new
 * message replaces the one on screen instead of queuing behind it. The centered variant builds a
 * fresh toast each time and gives it a custom background.
 */
public class ToastUtil {
	public static Toast myToast;

	public static void showShortToast(Context context, String content) {
		// Created once, from the first caller's context, and kept in a static field; later calls
		// only change the duration and text, so their context argument is unused.
		if (myToast == null) {
			myToast = Toast.makeText(context, content, Toast.LENGTH_SHORT);
		}
		myToast.setDuration(Toast.LENGTH_SHORT);
		myToast.setText(content);
		myToast.show();
	}

	public static void showLongToast(Context context, String content) {
		if (myToast == null) {
			myToast = Toast.makeText(context, content, Toast.LENGTH_LONG);
		}
		myToast.setDuration(Toast.LENGTH_LONG);
		myToast.setText(content);
		myToast.show();
	}

	public static void showShortToast(Context context, int ResId) {
		if (myToast == null) {
			myToast = Toast.makeText(context, ResId, Toast.LENGTH_SHORT);
		}
		myToast.setDuration(Toast.LENGTH_SHORT);
		myToast.setText(ResId);
		myToast.show();
	}

	public static void showLongToast(Context context, int ResId) {
		if (myToast == null) {
			myToast = Toast.makeText(context, ResId, Toast.LENGTH_LONG);
		}
		myToast.setDuration(Toast.LENGTH_LONG);
		myToast.setText(ResId);
		myToast.show();
	}
	@SuppressLint("ShowToast")
	public static void showLongToastCenter(Context context, int ResId,
			int bgId) {
		Toast toast = Toast.makeText(context, ResId, Toast.LENGTH_LONG);
		View toastView = toast.getView();
		// When the toast has no view, restyling is skipped and the toast still shows centered with
		// its text. Otherwise the message TextView gets bgId and the surrounding view turns
		// transparent, so only that background shows.
		if (toastView != null) {
			TextView textView = (TextView) toastView
					.findViewById(android.R.id.message);
			textView.setBackgroundResource(bgId);// 设置这个view的背景，或是运行时设置背景
			toastView.setBackgroundColor(Color.TRANSPARENT);// 将值设为透明
		}
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setText(ResId);
		toast.show();
	}
}
