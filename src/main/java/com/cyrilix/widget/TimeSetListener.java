/*
 * Callback for a TimePickerDialog bound to one EditTextWithTime. The picked hour (0 to 23) and
 * minute go into its fields and its calendar, leaving the calendar's date untouched, and then the
 * text is reset from getTimeString.
 */
package com.cyrilix.widget;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import java.util.Calendar;

/**
 * Stores the picked time in the EditTextWithTime and shows it as HH:mm.
 */
class TimeSetListener implements TimePickerDialog.OnTimeSetListener {

    final EditTextWithTime editText;

    TimeSetListener(EditTextWithTime editText) {
        this.editText = editText;
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        editText.hour = hourOfDay;
        editText.minute = minute;
        editText.calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        editText.calendar.set(Calendar.MINUTE, minute);
        editText.setText(editText.getTimeString());
    }
}
