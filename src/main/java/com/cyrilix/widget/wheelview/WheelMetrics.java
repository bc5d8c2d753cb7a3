/*
 * Reads the width of the given activity's default display once, in the constructor, and returns
 * that stored value on every later call.
 */
package com.cyrilix.widget.wheelview;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Gives the picker its text unit: the screen width in pixels. WheelDateTimePicker turns it into a
 * text size of textUnit / 140 * 4 pixels, so a 720 px screen gives 20 px.
 */
public class WheelMetrics {

	/**
	 * Raw pixel width, not scaled for density.
	 */
	private int textUnit;

	public WheelMetrics(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		textUnit = dm.widthPixels;
	}

	public int getTextUnit() {
		return textUnit;
	}
}
