/*
 * A Button that keeps its Context and a Calendar set to the current time at construction. It can
 * hold one date-choose listener, whose interface declares no callbacks.
 */
package com.cyrilix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import java.util.Calendar;

public class DateChooseButton extends Button {

    private Context context;

    private Calendar calendar;

    private OnDateChooseListener listener;

    public DateChooseButton(Context context) {
        super(context);
        init(context);
    }

    public DateChooseButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init( context);
    }

    private void init(Context context) {
        this.context = context;
        this.calendar = Calendar.getInstance();


    }

    public void setOnDateChooseListener(OnDateChooseListener listener) {
        // Only the first non-null listener is kept, and later calls are ignored while one is held.
        if (this.listener == null)
            this.listener = listener;
    }

    public interface OnDateChooseListener {

    }
}
