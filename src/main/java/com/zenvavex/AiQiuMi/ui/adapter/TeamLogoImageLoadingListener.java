/*
 * Places a loaded team logo beside a TextView as a compound drawable, on the left or right side as
 * chosen at construction. When no bitmap arrives, it uses the default team drawable instead.
 */
package com.zenvavex.AiQiuMi.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.zenvavex.AiQiuMi.R;

public class TeamLogoImageLoadingListener extends SimpleImageLoadingListener {
	private boolean isLeft = true;
	private TextView tv;
	private Context context;

	public TeamLogoImageLoadingListener(Context context, TextView tv,
			boolean isLeft) {
		this.isLeft = isLeft;
		this.tv = tv;
		this.context = context;
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		Drawable d = null;
		// The logo is drawn as a square whose side is the match_team_logo_size dimension,
		// truncated to whole pixels.
		int size = (int) context.getResources().getDimension(
				R.dimen.match_team_logo_size);
		if (loadedImage != null) {
			d = new BitmapDrawable(loadedImage);
		} else {
			if (isLeft) {
				d = context.getResources().getDrawable(
						R.drawable.defult_team);
			} else {
				d = context.getResources().getDrawable(
						R.drawable.defult_team);
			}
		}
		// setCompoundDrawables draws with the drawable's own bounds, so the bounds must be set
		// first for the image to appear at the intended size.
		d.setBounds(0, 0, size, size);
		if (isLeft) {
			tv.setCompoundDrawables(d, null, null, null);
		} else {
			tv.setCompoundDrawables(null, null, d, null);
		}
	}
	
}
