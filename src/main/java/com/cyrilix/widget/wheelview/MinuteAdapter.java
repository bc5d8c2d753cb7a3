/*
 * Supplies a WheelView with zero-padded minute labels that start at minValue and go up by STEP.
 * The item count, each label and the column width all follow from the two bounds given at
 * construction.
 */
package com.cyrilix.widget.wheelview;

/**
 * Minutes from min to max in steps of 15, shown with two digits. (0, 45) gives 00, 15, 30 and 45.
 */
public class MinuteAdapter implements WheelAdapter {

	private static final int STEP = 15;

	private int minValue;
	private int maxValue;

	public MinuteAdapter(int minValue, int maxValue) {
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	@Override
	public int getItemsCount() {
		// Integer division drops a partial step, so (0, 50) gives 50 / 15 + 1 = 4 items and the
		// last one is 45.
		return (maxValue - minValue) / STEP + 1;
	}

	@Override
	public String getItem(int index) {
		if (index >= 0 && index < getItemsCount()) {
			return String.format("%02d", minValue + index * STEP);
		}
		return null;
	}

	@Override
	public int getMaximumLength() {
		return 2;
	}
}
