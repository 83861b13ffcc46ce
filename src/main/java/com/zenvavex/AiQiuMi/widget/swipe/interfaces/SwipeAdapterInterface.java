/*
 * Lets an adapter name the swipe layout resource for each position.
 */
package com.zenvavex.AiQiuMi.widget.swipe.interfaces;

public interface SwipeAdapterInterface {
	public int getSwipeLayoutResourceId(int position);
}
