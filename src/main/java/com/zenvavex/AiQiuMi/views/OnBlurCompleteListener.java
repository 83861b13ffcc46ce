package com.zenvavex.AiQiuMi.views;

/**
 * Carries no result; it only signals that blurring has finished.
 */
public interface OnBlurCompleteListener {

	/**
	 * Called when the blurring is finished.
	 */
	public void onBlurComplete();
}
