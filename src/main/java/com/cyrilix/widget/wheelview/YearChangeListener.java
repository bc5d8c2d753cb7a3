/*
 * Recomputes the day wheel's range when the year wheel changes, reading the month from the
 * picker's month wheel and using the year only for February. It replaces the day adapter and does
 * not move the day wheel's current item.
 */
package com.cyrilix.widget.wheelview;

import java.util.List;

class YearChangeListener implements OnWheelChangedListener {
    final WheelDateTimePicker picker;
    final List thirtyOneDayMonths;
    final List thirtyDayMonths;

    YearChangeListener(WheelDateTimePicker wheelDateTimePicker, List longMonths, List shortMonths) {
        super();
        picker = wheelDateTimePicker;
        thirtyOneDayMonths = longMonths;
        thirtyDayMonths = shortMonths;
    }

    @Override
    public void onChanged(WheelView yearWheel, int oldValue, int newValue) {
        // Position 10 gives 1990 + 10 = 2000.
        int year = WheelDateTimePicker.minYear + newValue;
        if (thirtyOneDayMonths.contains(String.valueOf(1 + picker.monthWheel.getCurrentItem()))) {
            picker.dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
        } else if (thirtyDayMonths.contains(String.valueOf(1 + picker.monthWheel.getCurrentItem()))) {
            picker.dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
        } else if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) {
            picker.dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
        } else {
            picker.dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
        }
    }
}
