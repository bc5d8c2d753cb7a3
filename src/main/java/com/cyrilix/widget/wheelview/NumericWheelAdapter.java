/*
 * Supplies a WheelView with consecutive integers between two bounds. The item count, each label
 * and the column width are all worked out from those bounds.
 */
package com.cyrilix.widget.wheelview;

/**
 * Whole numbers from min to max, both included. Item i is min + i.
 */
public class NumericWheelAdapter implements WheelAdapter {

	private int minValue;
	private int maxValue;

	public NumericWheelAdapter(int minValue, int maxValue) {
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	@Override
	public int getItemsCount() {
		return maxValue - minValue + 1;
	}

	@Override
	public String getItem(int index) {
		if (index >= 0 && index < getItemsCount()) {
			return String.valueOf(minValue + index);
		}
		return null;
	}

	@Override
	public int getMaximumLength() {
		// The width is the longer of the two bound texts, and a minus sign counts as a character:
		// (-10, 5) gives 3.
		return Math.max(String.valueOf(minValue).length(), String.valueOf(maxValue).length());
	}
}
