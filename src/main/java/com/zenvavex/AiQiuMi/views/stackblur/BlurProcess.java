package com.zenvavex.AiQiuMi.views.stackblur;

import android.graphics.Bitmap;

/**
 * Common interface for StackBlur implementations
 */
interface BlurProcess {
	/**
	 * Implementations return the blurred image for the given radius.
	 */
	public Bitmap blur(Bitmap original, float radius);
}
