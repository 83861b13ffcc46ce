/*
 * Shows one image, loaded with Universal Image Loader from the "imagePath" extra, full screen with
 * center-crop on a white background. The activity closes with a fade either when tapped or 3000 ms
 * after it resumes.
 */
package com.zenvavex.AiQiuMi.ui.home;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class AdvertPicActivity extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ImageView picImageView = new ImageView(this);
		picImageView.setBackgroundColor(Color.WHITE);
		picImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		String url = getIntent().getStringExtra("imagePath");
		ImageLoader.getInstance().displayImage(url, picImageView);
		picImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AdvertPicActivity.this.finish();
				// The transition is set right after finish so the fade replaces the default exit
				// animation.
				AdvertPicActivity.this.overridePendingTransition(android.R.anim.fade_in,
						android.R.anim.fade_out);
			}
		});
		setContentView(picImageView);
	}
	
	
	@Override
	protected void onPostResume() {
		super.onPostResume();	
		Handler handler = new Handler();
		// Posted on each onPostResume, so every resume schedules another finish 3000 ms later. A
		// tap can close the screen sooner.
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				AdvertPicActivity.this.finish();
				AdvertPicActivity.this.overridePendingTransition(android.R.anim.fade_in,
						android.R.anim.fade_out);
				
			}
		},3000);
		
	}

}
