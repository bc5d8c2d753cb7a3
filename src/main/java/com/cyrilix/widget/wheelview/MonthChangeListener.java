/*
 * Resizes the day wheel's range when the month wheel changes. It uses the shared lists of 31-day
 * and 30-day month numbers, held as strings, and for February the year on the picker's year wheel.
 * It swaps the day wheel's adapter and leaves the day wheel's current item as it is.
 */
package com.cyrilix.widget.wheelview;

import java.util.List;

class MonthChangeListener implements OnWheelChangedListener {
    final WheelDateTimePicker picker;
    final List thirtyOneDayMonths;
    final List thirtyDayMonths;

    MonthChangeListener(WheelDateTimePicker wheelDateTimePicker, List longMonths, List shortMonths) {
        super();
        picker = wheelDateTimePicker;
        thirtyOneDayMonths = longMonths;
        thirtyDayMonths = shortMonths;
    }

    @Override
    public void onChanged(WheelView monthWheel, int oldValue, int newValue) {
        // Wheel positions are zero-based, so position 1 becomes month 2; the lists hold month
        // numbers as strings, so the number is converted before each lookup.
        int month = newValue + 1;
        if (thirtyOneDayMonths.contains(String.valueOf(month))) {
            picker.dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
        } else if (thirtyDayMonths.contains(String.valueOf(month))) {
            picker.dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
        } else if (((picker.yearWheel.getCurrentItem() + WheelDateTimePicker.minYear)
                % 4 == 0 && (picker.yearWheel.getCurrentItem()
                + WheelDateTimePicker.minYear) % 100 != 0)
                || (picker.yearWheel.getCurrentItem() + WheelDateTimePicker.minYear) % 400 == 0) {
            // Reached for February only when the year wheel's item plus minYear is a leap year:
            // item 10 gives 2000, which divides by 400, so 29 days; item 110 gives 2100, which
            // divides by 100 but not 400, so it falls to 28.
            picker.dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
        } else {
            picker.dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
        }
    }
}
