/*
 * Shows a time of day as text with an icon on its right. Typing is disabled, and releasing a touch
 * near the right edge opens a 24-hour TimePickerDialog whose choice goes to TimeSetListener.
 * setCalendar copies a Calendar's hour and minute into the fields and rewrites the text.
 */
package com.cyrilix.widget;

import android.app.TimePickerDialog;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.eldaro.palmdoctor.R;

import java.util.Calendar;

public class EditTextWithTime extends EditText {
    
    int hour, minute;
    
    Calendar calendar;

    private Drawable icon;

    private boolean timePickerEnabled = true;

    private Context context;

    public EditTextWithTime(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    public EditTextWithTime(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public EditTextWithTime(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public Calendar getCalendar() {
        return this.calendar;
    }

    public void setCalendar(Calendar calendar) {
        this.calendar = calendar;
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);

        setText(getTimeString());
    }

    final StringBuilder getTimeString() {
        // Both parts are zero-padded, so hour 9 and minute 5 print as 09:05.
        return new StringBuilder().append("").append(String.format("%02d", hour)).append(":").append(String.format("%02d", minute));
    }

    private void initView() {
        icon = context.getResources().getDrawable(R.drawable.app_icon_time);
        icon.setBounds(-11, 0, 40, 40); // icon长和宽
        this.setCompoundDrawables(null, null, icon, null); // 设置图标在文字框的右面
        calendar = Calendar.getInstance();

        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
        this.setEnabled(false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (icon != null && event.getAction() == MotionEvent.ACTION_UP) {
            int x = (int) event.getRawX();
            int y = (int) event.getRawY();
            int xr = 81;
            Rect rect = new Rect();
            this.getGlobalVisibleRect(rect);
            // The hit area is the view's global visible rect cut down to its rightmost 81 pixels,
            // and it is compared with the raw touch position.
            rect.left = rect.right - xr;

            if (rect.contains(x, y) && timePickerEnabled) {
                // Unlike the date field, this picker is seeded from the hour and minute fields,
                // not from calendar.
                new TimePickerDialog(context, new TimeSetListener(this), hour, minute, true).show();
            }
        }

        return super.onTouchEvent(event);
    }

    public void setTimePickerEnabled(boolean enabled) {
        this.timePickerEnabled = enabled;
        // Turning the picker off also clears the text; turning it back on does not restore the
        // text.
        if (!enabled) {
            this.setText("");
        }
    }
}
