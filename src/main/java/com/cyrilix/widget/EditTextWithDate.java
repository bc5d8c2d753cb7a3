/*
 * Shows a date as text with an icon on its right. Typing is disabled, and releasing a touch inside
 * the hit area opens a date picker whose choice goes to DateSetListener. setCalendar stores a
 * Calendar, copies its year, month and day into the fields, and rewrites the text.
 */
package com.cyrilix.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.cyrilix.utils.DialogUtils;
import com.eldaro.palmdoctor.R;

import java.util.Calendar;

/**
 * 带日历监听器的EditText
 *
 */
public class EditTextWithDate extends EditText {

    Calendar calendar;
    /**
     * Calendar months are 0-based, so month holds 0 to 11.
     */
    int year, month, day;

    private Drawable icon;

    private boolean datePickerEnabled = true;

    private Context context;

    public EditTextWithDate(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    public EditTextWithDate(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public EditTextWithDate(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public Calendar getCalendar() {
        return this.calendar;
    }

    public void setCalendar(Calendar calendar) {
        this.calendar = calendar;
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);

        setText(getDateString());
    }

    final StringBuilder getDateString() {
        // Adds 1 to the month and pads month and day to two digits, so month 0 and day 7 follow
        // the year as -01-07.
        return new StringBuilder().append("").append(year).append("-").append(String.format("%02d", month + 1))
                .append("-").append(String.format("%02d", day)).append("");
    }

    private void initView() {
        icon = context.getResources().getDrawable(R.drawable.app_icon_date);
        icon.setBounds(-11, 0, 40, 40); // icon长和宽
        setCompoundDrawables(null, null, icon, null); // 设置图标在文字框的右面
        calendar = Calendar.getInstance();
        Calendar mc = Calendar.getInstance();
        year = mc.get(Calendar.YEAR);
        month = mc.get(Calendar.MONTH);
        day = mc.get(Calendar.DAY_OF_MONTH);
        // Disabling blocks keyboard entry, but Android still delivers touches to onTouchEvent,
        // which opens the picker.
        this.setEnabled(false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (icon != null && event.getAction() == MotionEvent.ACTION_UP) {
            int x = (int) event.getRawX();
            int y = (int) event.getRawY();
            int xr = 0;
            Rect rect = new Rect();
            this.getGlobalVisibleRect(rect);
            // Setting the left edge to 0 stretches the hit area from the coordinate origin to the
            // view's right edge, within the view's vertical span.
            rect.left = xr;
            if (rect.contains(x, y) && datePickerEnabled) {
                // 弹出日历对话框
                showDatePicker();
            }
        }

        return super.onTouchEvent(event);
    }

    public void showDatePicker() {
        // The picker is seeded from calendar rather than from the year, month and day fields.
        DialogUtils.createDatePickerDialog(context, false, new DateSetListener(this),
                this.calendar.get(Calendar.YEAR), this.calendar.get(Calendar.MONTH), this.calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    public void setDatePickerEnabled(boolean enabled) {
        this.datePickerEnabled = enabled;
    }
}
