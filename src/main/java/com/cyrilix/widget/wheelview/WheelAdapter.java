/*
 * Contract a WheelView reads to draw its rows, wrap or stop indices, and measure its width.
 */
package com.cyrilix.widget.wheelview;

/**
 * Items shown by a WheelView.
 */
public interface WheelAdapter {

	/**
	 * Number of rows. WheelView draws nothing when this is zero.
	 */
	int getItemsCount();

	/**
	 * Returns the text of item index, or null outside 0 to getItemsCount() - 1.
	 */
	String getItem(int index);

	/**
	 * Returns the length of the longest item text, used to size the wheel.
	 */
	int getMaximumLength();
}
