/*
 * Shows a short series of full-screen help images as the background of one FrameLayout, picked by
 * the integer "type" extra of the launching intent. Each tap moves a shared index forward through
 * the chosen image array. Once the index passes the last image, the activity fades out and
 * finishes. A type other than 1 or 2 sets no image and no click listener.
 */
package com.zenvavex.AiQiuMi.ui.load;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.ui.base.BaseActivity;

/**
 * 
 * 页面说明：帮助
 *
 */
public class HelpActivity extends BaseActivity {
	/**
	 * Index of the image on screen; both click listeners share it, and it starts at 0.
	 */
	private int flag = 0;
	int[] imvs1 = { R.drawable.help1, R.drawable.help2, R.drawable.help3 };
	int[] imvs2 = { R.drawable.help9 };
	private FrameLayout help;
	private int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);
		type = getIntent().getExtras().getInt("type");
		help = (FrameLayout) findViewById(R.id.help);
		switch (type) {
		case 1:
			help.setBackgroundResource(imvs1[flag]);
			help.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					flag++;
					// With three images, taps move the index to 1, 2, then 3, and the third tap
					// finishes the activity.
					if (flag < imvs1.length) {
						help.setBackgroundResource(imvs1[flag]);
					} else {
						overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
						finish();
					}
				}
			});
			break;
		case 2:
			help.setBackgroundResource(imvs2[flag]);
			help.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					flag++;
					// With a single image, the first tap makes flag 1, so the activity finishes at
					// once.
					if (flag < imvs2.length) {
						help.setBackgroundResource(imvs2[flag]);
					} else {
						overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
						finish();
					}
				}
			});
			break;
		default:
			break;
		}
	}

}
