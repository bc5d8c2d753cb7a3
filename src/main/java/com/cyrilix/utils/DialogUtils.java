/*
 * Factories for alert dialog builders wrapped in a themed context, and for date pickers built from
 * a yyyy-MM-dd string or from separate year, month and day.
 */
package com.cyrilix.utils;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Build;
import android.view.ContextThemeWrapper;

public class DialogUtils {

    public static AlertDialog.Builder createAlertDialog(
            Context context,
            boolean lightTheme) {
        return new AlertDialog.Builder(
                new ContextThemeWrapper(context, getDialogTheme(lightTheme)));
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static int getDialogTheme(boolean lightTheme) {
        // Holo dialog themes exist from Honeycomb on; older devices get the plain dialog theme
        // whatever the flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            return lightTheme
                    ? android.R.style.Theme_Holo_Light_Dialog
                    : android.R.style.Theme_Holo_Dialog;
        }
        return android.R.style.Theme_Dialog;
    }

    // 生成DataPicker dialog
    public static DatePickerDialog createDatePickerDialogFromString(
            Context context,
            boolean lightTheme,
            DatePickerDialog.OnDateSetListener callBack,
            String date) {
        // Null or blank input falls back to ProjectUtils.getCurrentDate, whose result must also be
        // year-month-day text for the parsing below.
        if (EmptyUtils.isEmpty(date)) {
            date = ProjectUtils.getCurrentDate();
        }
        // Fewer than three parts throws ArrayIndexOutOfBoundsException, and a part that is not a
        // number throws NumberFormatException.
        String strs[] = date.split("-");
        int year = Integer.parseInt(strs[0]);
        // DatePickerDialog counts months from zero; e.g. parts 03 and 07 give month 2 and day 7.
        int month = Integer.parseInt(strs[1]) - 1;
        int day = Integer.parseInt(strs[2]);
        return new DatePickerDialog(context, callBack, year, month, day);
    }

    public static DatePickerDialog createDatePickerDialog(
            Context context,
            boolean lightTheme,
            DatePickerDialog.OnDateSetListener callBack,
            int year, int monthOfYear, int dayOfMonth) {
        return new DatePickerDialog(context, callBack, year, monthOfYear, dayOfMonth);
    }

}
