/*
 * Builds a row made of a text label followed by a time input field, created in code and styled
 * from XML attributes. The constructor reads the field's styleable group and then the label's,
 * applying each attribute by index. Unset attributes fall back to an 18sp size and the
 * textview_main0 colour. It then centres the label vertically on the left and places the field to
 * its right. Afterwards the row exposes the field's text, watchers, and calendar, which is passed
 * straight through to the time field.
 */
package com.cyrilix.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldaro.palmdoctor.R;

import java.util.Calendar;

/**
 * description: 输入框 + 时间选择
 */
public class LabelEditTime extends RelativeLayout {
    /**
     * Default left padding in dp. Unlike the sibling rows, it serves as the fallback for both the
     * field and the label.
     */
    private static int defaultPaddingDp = 8;
    private int paddingPx;
    /**
     * Widths in pixels, or the negative layout constants as defaults. They are cast to int when
     * the layout params are built.
     */
    private float labelWidth;
    private float editWidth;

    private EditTextWithTime editView;
    private TextView label;
    private Context context;
    /**
     * Remembers only the last watcher set. Previously added watchers remain on the field.
     */
    private TextWatcher textWatcher;

    public LabelEditTime(Context context, AttributeSet paramAttributeSet) {
        super(context, paramAttributeSet);
        this.context = context;
        // Truncated pixel value of 8dp. For example, density 1.5 gives 12 and density 1.33125
        // gives 10.
        this.paddingPx = ((int) (defaultPaddingDp * context.getResources()
                .getDisplayMetrics().density));
        label = new TextView(context);
        editView = new EditTextWithTime(context);
        // Each index of the styleable is handled once whether or not XML sets it, so defaults
        // apply to any missing attribute. Case numbers must follow the styleable's declaration
        // order.
        TypedArray editTextArr = context.obtainStyledAttributes(paramAttributeSet,
                R.styleable.attr_edit_text);
        int editTextLength = editTextArr.length();
        for (int i = 0; i < editTextLength; i++) {
            switch (i) {
                case 0:
                    // A positive id marks a resource reference, which is resolved through
                    // Resources. Otherwise the inline value or the default is taken. The same rule
                    // holds in every case below.
                    int id0 = editTextArr.getResourceId(i, 0);
                    if (id0 > 0) {
                        editView.setTextColor(getResources().getColor(id0));
                    } else {
                        editView.setTextColor(editTextArr.getColor(i,
                                getResources().getColor(R.color.textview_main0)));
                    }
                    break;
                case 1:
                    int id1 = editTextArr.getResourceId(i, 0);
                    if (id1 > 0) {
                        editView.setHint(getResources().getString(id1));
                    } else {
                        // getString gives null when the hint is absent, which leaves the field
                        // without a hint.
                        editView.setHint(editTextArr.getString(i));
                    }
                    break;
                case 2:
                    int id2 = editTextArr.getResourceId(i, 0);
                    if (id2 > 0) {
                        // The size is applied in PX because getDimension returns pixels. For the
                        // fallback, 18sp at a scaled density of 2.0 yields 36px.
                        editView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(id2));
                    } else {
                        // An unset size falls back to 18sp, converted to pixels.
                        editView.setTextSize(TypedValue.COMPLEX_UNIT_PX, editTextArr.getDimension(i,
                                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                                        getResources().getDisplayMetrics())));
                    }
                    break;
                case 3:
                    int id3 = editTextArr.getResourceId(i, 0);
                    if (id3 > 0) {
                        editView.setHintTextColor(getResources().getColor(id3));
                    } else {
                        editView.setHintTextColor(editTextArr.getColor(i,
                                Color.GRAY));
                    }
                    break;
                case 4:
                    int id4 = editTextArr.getResourceId(i, 0);
                    if (id4 > 0) {
                        editWidth = getResources().getDimension(id4);
                    } else {
                        // MATCH_PARENT is -1 and stays -1 when cast, so by default the field
                        // stretches from the label to the row's end.
                        editWidth = editTextArr.getDimension(i,
                                LayoutParams.MATCH_PARENT);
                    }
                    break;
                case 5:
                    // 获得左边距
                    int id5 = editTextArr.getResourceId(i, 0);
                    if (id5 > 0) {
                        // Only the left side gets padding, and the field's other paddings become
                        // 0.
                        editView.setPadding(
                                getResources().getDimensionPixelOffset(id5), 0,
                                0, 0);
                    } else {
                        editView.setPadding(editTextArr.getDimensionPixelOffset(i, paddingPx), 0, 0, 0);
                    }
                    break;
                case 6:
                    editView.setSingleLine(editTextArr.getBoolean(i, true));// 默认为单行
                    break;
                case 7:
                    int id7 = editTextArr.getResourceId(i, 0);
                    if (id7 > 0) {
                        editView.setBackgroundResource(id7);
                    } else {
                        // With no background resource the field is made transparent, replacing its
                        // default background.
                        editView.setBackgroundColor(Color.TRANSPARENT);
                    }
                    break;
                case 8:
                    int id8 = editTextArr.getResourceId(i, 0);
                    if (id8 > 0) {
                        Drawable drawable = getResources().getDrawable(id8);
                        // Shows the drawable at the left at its intrinsic size. Nothing is set
                        // when no resource is given.
                        editView.setCompoundDrawablesWithIntrinsicBounds(
                                drawable, null, null, null);
                    }
                    break;
            }
        }
        // Recycled before the label group is obtained, and not used afterwards.
        editTextArr.recycle();

        // 以下是获取lable中的属性
        TypedArray labelTextArr = context.obtainStyledAttributes(
                paramAttributeSet, R.styleable.attr_label);
        // Same index-driven pass for the label. Index 6 is the background and index 7 is the left
        // drawable.
        int labelLength = labelTextArr.length();
        for (int i = 0; i < labelLength; i++) {
            switch (i) {
                case 0:
                    int id0 = labelTextArr.getResourceId(i, 0);
                    if (id0 > 0) {
                        label.setText(getResources().getString(id0));
                    } else {
                        label.setText(labelTextArr.getString(i));
                    }
                    break;
                case 1:
                    int id1 = labelTextArr.getResourceId(i, 0);
                    if (id1 > 0) {
                        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(id1));
                    } else {
                        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelTextArr.getDimension(i,
                                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                                        getResources().getDisplayMetrics())));
                    }
                    break;
                case 2:
                    int id2 = labelTextArr.getResourceId(i, 0);
                    if (id2 > 0) {
                        label.setTextColor(getResources().getColor(id2));
                    } else {
                        label.setTextColor(labelTextArr.getColor(i, getResources()
                                .getColor(R.color.textview_main0)));
                    }
                    break;
                case 3:
                    int id3 = labelTextArr.getResourceId(i, 0);
                    if (id3 > 0) {
                        labelWidth = getResources().getDimension(id3);
                    } else {
                        // WRAP_CONTENT (-2) by default, so the label fits its text. A fixed width
                        // lines up the fields of stacked rows.
                        labelWidth = labelTextArr.getDimension(i,
                                LayoutParams.WRAP_CONTENT);
                    }
                    break;
                case 4:
                    int id4 = labelTextArr.getResourceId(i, 0);
                    if (id4 > 0) {
                        label.setPadding(getResources()
                                .getDimensionPixelOffset(id4), 0, 0, 0);
                    } else {
                        // Here the label's left padding falls back to paddingPx, so by default it
                        // is indented like the field.
                        label.setPadding(
                                labelTextArr.getDimensionPixelOffset(i, paddingPx), 0,
                                0, 0);
                    }
                    break;
                case 5:
                    label.setSingleLine(labelTextArr.getBoolean(i, true));// 默认为单行
                    break;
                case 6:
                    int id7 = labelTextArr.getResourceId(i, 0);
                    if (id7 > 0) {
                        label.setBackgroundResource(id7);
                    } else {
                        label.setBackgroundColor(Color.TRANSPARENT);
                    }
                    break;
                case 7:
                    int id8 = labelTextArr.getResourceId(i, 0);
                    if (id8 > 0) {
                        Drawable drawable = getResources().getDrawable(id8);
                        label.setCompoundDrawablesWithIntrinsicBounds(drawable,
                                null, null, null);
                    }
                    break;
            }
        }

        // The label's height wraps its text, and the label is centred vertically in the row.
        RelativeLayout.LayoutParams labelparm = new LayoutParams(
                (int) labelWidth, LayoutParams.WRAP_CONTENT);
        labelparm.addRule(CENTER_VERTICAL, TRUE);
        label.setGravity(Gravity.LEFT);
        // Must equal the id used in the field's RIGHT_OF rule. The rule is resolved only among
        // this row's children.
        label.setId(101);
        label.setLayoutParams(labelparm);

        RelativeLayout.LayoutParams editparm = new LayoutParams(
                (int) editWidth, LayoutParams.WRAP_CONTENT);
        editparm.addRule(CENTER_VERTICAL, TRUE);
        editparm.addRule(RIGHT_OF, 101);
        editView.setLayoutParams(editparm);
        editView.setVerticalScrollBarEnabled(true);

        // Added in this order, and the field's placement depends on the label's id.
        addView(label);
        addView(editView);

        // The label array is released after the layout setup, and no values are read from it
        // beyond the loop.
        labelTextArr.recycle();
    }

    /**
     * Exposes the inner time field directly.
     */
    public EditTextWithTime getEditView() {
        return editView;
    }

    /**
     * Returns the trimmed text, so surrounding spaces are dropped and an all-space field gives "".
     */
    public String getEditText() {
        return editView.getText().toString().trim();
    }

    /**
     * Sets the text without trimming, and attached watchers observe the change.
     */
    public void setEditTxt(String paramString) {
        this.editView.setText(paramString);
    }

    public TextView getLable() {
        return label;
    }

    /**
     * Every call attaches one more listener, so repeated calls stack watchers.
     */
    public void setTextWatcher(TextWatcher paramTextWatcher) {
        this.textWatcher = paramTextWatcher;
        getEditView().addTextChangedListener(textWatcher);
    }

    /**
     * Forwards to the time field, because the row stores no calendar itself.
     */
    public Calendar getCalendar() {
        return getEditView().getCalendar();
    }

    /**
     * Hands the calendar to the time field unchanged.
     */
    public void setCalendar(Calendar paramCalendar) {
        getEditView().setCalendar(paramCalendar);
    }
}
