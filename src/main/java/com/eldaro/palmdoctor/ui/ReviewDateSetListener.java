/*
 * Receives the date chosen in a DatePickerDialog, copies it into the shared Calendar and writes it
 * as text into the review date field of ActSendReviewTask.
 */
package com.eldaro.palmdoctor.ui;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

class ReviewDateSetListener implements DatePickerDialog.OnDateSetListener {

    final ActSendReviewTask task;
    final Calendar calendar;

    ReviewDateSetListener(final ActSendReviewTask task, 
            final Calendar calendar) {
        this.task = task;
        this.calendar = calendar;
    }

    @Override
    public void onDateSet(final DatePicker view, final int year,
        final int monthOfYear, final int dayOfMonth) {
    calendar.set(Calendar.YEAR, year);
    calendar.set(Calendar.MONTH, monthOfYear);
    calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
    // monthOfYear is zero-based, as in Calendar, so 1 is added for display; e.g. month 0 and day 5
    // show as Y-01-05.
    task.dateEdit.setEditTxt(String.format("%d-%02d-%02d", year, (monthOfYear + 1), dayOfMonth));
}
}
