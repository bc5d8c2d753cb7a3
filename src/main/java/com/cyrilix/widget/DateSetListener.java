/*
 * Callback for a DatePickerDialog bound to one EditTextWithDate. It writes the picked year, month
 * and day into both that field's own fields and its calendar, then resets the text from
 * getDateString.
 */
package com.cyrilix.widget;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * Stores the picked date in the EditTextWithDate and shows it as yyyy-MM-dd.
 */
class DateSetListener implements DatePickerDialog.OnDateSetListener {

    final EditTextWithDate editText;

    DateSetListener(EditTextWithDate editText) {
        this.editText = editText;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        editText.year = year;
        // DatePicker months are zero-based, as Calendar expects; getDateString adds one.
        editText.month = monthOfYear;
        editText.day = dayOfMonth;
        editText.calendar.set(Calendar.YEAR, year);
        editText.calendar.set(Calendar.MONTH, monthOfYear);
        editText.calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        // Set last, once both the fields and the calendar hold the new date.
        editText.setText(editText.getDateString());
    }
}
