/*
 * ImageView for an arrow that can rotate half a turn about its own center. One animation turns it
 * from 0 to 180 degrees and the other from 180 to 360. Each lasts 300 ms and holds its end angle
 * through setFillAfter.
 */
package com.zenvavex.AiQiuMi.ui.home.cirlce;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

public class RotateRarrowImageView extends  ImageView {

	private boolean isInstead = false;
	public RotateRarrowImageView(Context context) {
		super(context);
	}

	public RotateRarrowImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RotateRarrowImageView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Flips isInstead between true and false on each call. The first call sets it to true.
	 */
	public void toggle(){
		this.isInstead = !this.isInstead;

	}



	private Animation createUpAnimation(){
		Animation rotateAnimation = new RotateAnimation(0,180,Animation.RELATIVE_TO_SELF,
                0.5f,Animation.RELATIVE_TO_SELF,0.5f);
		// Pivots of 0.5 relative to self place the rotation center at the view's middle.
		rotateAnimation.setDuration(300);
		rotateAnimation.setFillAfter(true);
		return rotateAnimation;
	}

	private Animation createDownAnimation(){
		Animation rotateAnimation = new RotateAnimation(180,360,Animation.RELATIVE_TO_SELF,
                0.5f,Animation.RELATIVE_TO_SELF,0.5f);
		rotateAnimation.setDuration(300);
		rotateAnimation.setFillAfter(true);
		return rotateAnimation;
	}
	
	
	
}
