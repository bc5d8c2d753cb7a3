/*
 * Builds a five-wheel date and time picker inside a given root view and formats the selection as
 * text. initDateTime must run before getFormattedDateTime, because it looks up the wheels, fills
 * their adapters and attaches the year and month listeners. Those listeners keep the day wheel's
 * range matched to the chosen month and year. They read yearWheel, monthWheel, dayWheel and
 * minYear directly, so these fields are package-visible.
 */
package com.cyrilix.widget.wheelview;

import android.view.View;

import com.eldaro.palmdoctor.R;

import java.util.Arrays;
import java.util.List;

public class WheelDateTimePicker {
	
	private View rootView;
	WheelView yearWheel;
	WheelView monthWheel;
	WheelView dayWheel;
	private WheelView hourWheel;
	private WheelView minuteWheel;
	/**
	 * Shared by the minute wheel and getFormattedDateTime, which uses it to turn a wheel position
	 * back into a minute.
	 */
	MinuteAdapter minuteAdapter = new MinuteAdapter(0, 45);

	/**
	 * Year wheel position 0 is this year; each position maps to a year by adding it, here and in
	 * both change listeners.
	 */
	static int minYear = 1990;
	private static int maxYear = 2100;
	
	/**
	 * initDateTime reads this to size the wheel text, so it must be set before that call.
	 */
	public int textUnit;
	private boolean compact;

	public WheelDateTimePicker(View rootView, boolean compact) {
		this.rootView = rootView;
		this.compact = compact;
		setRootView(rootView);
	}

	public void setRootView(View rootView) {
		this.rootView = rootView;
	}
	
	/**
	 * Takes month as a zero-based index, with 0 for January, and day as a 1-based day of the
	 * month.
	 */
	public void initDateTime(int year, int month, int day, int hour, int minute) {
		final String[] months_big = {"1", "3", "5", "7", "8", "10", "12"};
		final String[] months_little = {"4", "6", "9", "11"};
		final List<String> list_big = Arrays.asList(months_big);
		final List<String> list_little = Arrays.asList(months_little);
		
		yearWheel = (WheelView) rootView.findViewById(R.id.year);
		NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(
				minYear, maxYear);
		yearWheel.setAdapter(numericWheelAdapter1);
		yearWheel.setCyclic(true);
		yearWheel.setLabel("年");
		// The year becomes a wheel position by subtracting minYear, so 2024 becomes 34.
		yearWheel.setCurrentItem(year - minYear);

		monthWheel = (WheelView) rootView.findViewById(R.id.month);
		NumericWheelAdapter numericWheelAdapter2 = new NumericWheelAdapter(1, 12);
		monthWheel.setAdapter(numericWheelAdapter2);
		monthWheel.setCyclic(true);
		monthWheel.setLabel("月");
		monthWheel.setCurrentItem(month);

		dayWheel = (WheelView) rootView.findViewById(R.id.day);
		dayWheel.setCyclic(true);
		// Picks the first day range the same way the listeners do later: month index 1 becomes
		// "2", which is in neither list, so February gets 29 or 28 from the leap-year test on
		// year.
		if (list_big.contains(String.valueOf(month + 1))) {
			dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
		} else if (list_little.contains(String.valueOf(month + 1))) {
			dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
		} else {
			if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0)
				dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
			else
				dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
		}
		dayWheel.setLabel("日");
		// Day wheel positions start at 0, so day 15 becomes position 14.
		dayWheel.setCurrentItem(day - 1);
		
		hourWheel = (WheelView) rootView.findViewById(R.id.hour);
		minuteWheel = (WheelView) rootView.findViewById(R.id.mins);
		NumericWheelAdapter hourWheelAdapter = new NumericWheelAdapter(0, 23);
		hourWheel.setAdapter(hourWheelAdapter);
		hourWheel.setCyclic(true);
		hourWheel.setLabel("时");
		hourWheel.setCurrentItem(hour);
		minuteWheel.setAdapter(minuteAdapter);
		minuteWheel.setCyclic(true);
		minuteWheel.setLabel("分");
		// Minutes snap to one of four quarter-hour positions; see toMinuteIndex.
		int minutePosition = toMinuteIndex(minute);
		minuteWheel.setCurrentItem(minutePosition);
		
		// Both listeners share the same two month lists, so the day range follows any later change
		// of either wheel.
		OnWheelChangedListener listener = new YearChangeListener(this, list_big, list_little);
		OnWheelChangedListener wheelListener_month = new MonthChangeListener(this, list_big, list_little);
		yearWheel.addChangingListener(listener);
		monthWheel.addChangingListener(wheelListener_month);
		// Integer division drops the remainder first: textUnit 700 gives 5 * 4 = 20, and any
		// textUnit below 140 gives 0.
		int textSize = 0;
		if (compact) {
			textSize = (textUnit / 140) * 4;
		} else {
			textSize = (textUnit / 140) * 4;
		}
		dayWheel.textSize = textSize;
		monthWheel.textSize = textSize;
		yearWheel.textSize = textSize;
		hourWheel.textSize = textSize;
		minuteWheel.textSize = textSize;
	}
	
	/**
	 * Maps a minute to its position on the cyclic minute wheel; values outside 0-59 are returned unchanged.
	 */
	public int toMinuteIndex(int minute) {
		// Each quarter-hour range maps to one fixed position: 20 falls in 15 < m <= 30 and returns
		// 122, 50 returns 120, and 0 to 15 return 121.
		if (45 < minute && minute < 60) {
			minute = 120;
		} else if (minute >=0 && minute <= 15) {
			minute = 121;
		} else if(15 < minute && minute <= 30){
			minute = 122;
		} else if(30 < minute && minute <= 45){
			minute = 123;
		}
		
		return minute;
	}

	/**
	 * Reads the five wheels back as year-month-day, two spaces, then hour:minute, zero-padding
	 * each part below 10. For example, month position 2, day position 4, hour 9 and minute 5 give
	 * "-03-05  09:05" after the year.
	 */
	public String getFormattedDateTime() {
		StringBuffer sb_ = new StringBuffer();
		
		int m = monthWheel.getCurrentItem() + 1;
		int day = dayWheel.getCurrentItem() + 1;
		int h = hourWheel.getCurrentItem();
		// The minute comes from the adapter's item at the current position, parsed with
		// Integer.valueOf, which throws NumberFormatException if that item is not a plain number.
		int min = Integer.valueOf(minuteAdapter.getItem(minuteWheel.getCurrentItem()));
		String M = m < 10 ? ("0" + m) : String.valueOf(m);
		String D = day < 10 ? ("0" + day) : String.valueOf(day);
		String H = h < 10 ? ("0" + h) : String.valueOf(h);
		String Min = min < 10 ? ("0" + min) : String.valueOf(min);
		if(!compact){
			sb_.append((yearWheel.getCurrentItem() + minYear))
			.append("-").append(M).append("-").append(D)
			.append("  ").append(H).append(":").append(Min);
		}else {
			sb_.append((yearWheel.getCurrentItem() + minYear))
			.append("-").append(M).append("-").append(D)
			.append("  ").append(H).append(":").append(Min);
		}
		return sb_.toString();
	}
}
