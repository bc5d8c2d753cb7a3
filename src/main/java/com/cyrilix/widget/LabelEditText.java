/*
 * Builds a row made of a text label followed by a plain input field, both created in code and
 * styled from XML attributes. The constructor walks the field's styleable group and then the
 * label's, applying each value by its index with fixed fallbacks. It then places the label on the
 * left and the field to its right. Callers read the trimmed text, set text, attach watchers, and
 * use showErrorIfEmpty to stop on an empty field with a centred toast.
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
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldaro.palmdoctor.R;

/**
 * description: 输入框
 */
public class LabelEditText extends RelativeLayout {
    /**
     * Default left padding for the field, in dp, turned into pixels per instance.
     */
    private static int defaultPaddingDp = 8;
    private int paddingPx;
    /**
     * Pixel widths from attributes, or the negative layout constants used as defaults. Both are
     * truncated to int when the layout params are created.
     */
    private float labelWidth;
    private float editWidth;

    private EditText editView;
    private TextView label;
    /**
     * Kept so that showToast can create toasts after construction.
     */
    private Context context;

    /**
     * Holds only the latest watcher. Earlier ones are not removed from the field.
     */
    private TextWatcher textWatcher;

    public LabelEditText(Context context, AttributeSet paramAttributeSet) {
        super(context, paramAttributeSet);
        this.context = context;
        // 8dp multiplied by density and truncated. For example, density 2.0 gives 16px and density
        // 1.33125 gives 10px. This is the fallback for the field's left padding.
        this.paddingPx = ((int) (defaultPaddingDp * context.getResources().getDisplayMetrics().density));
        label = new TextView(context);
        editView = new EditText(context);
        // Every index in the styleable is visited, set or not, so each default takes effect when
        // XML omits that attribute. The case numbers depend on the order in which the styleable
        // declares its attributes.
        TypedArray editTextArr = context.obtainStyledAttributes(paramAttributeSet, R.styleable.attr_edit_text);
        int editTextLength = editTextArr.length();
        for (int i = 0; i < editTextLength; i++) {
            switch (i) {
                case 0:
                    int id0 = editTextArr.getResourceId(i, 0);
                    // A positive id means the value is a resource reference and is resolved
                    // through Resources. Zero means an inline value or no value. All cases below
                    // use this rule.
                    if (id0 > 0) {
                        editView.setTextColor(getResources().getColor(id0));
                    } else {
                        editView.setTextColor(editTextArr.getColor(i, getResources().getColor(R.color.textview_main1)));
                    }
                    break;
                case 1:
                    int id1 = editTextArr.getResourceId(i, 0);
                    if (id1 > 0) {
                        editView.setHint(getResources().getString(id1));
                    } else {
                        // An absent hint makes getString return null, so no hint is shown.
                        editView.setHint(editTextArr.getString(i));
                    }
                    break;
                case 2:
                    int id2 = editTextArr.getResourceId(i, 0);
                    if (id2 > 0) {
                        // Sizes are passed in PX because getDimension has already converted them.
                        // For the fallback, 16sp at a scaled density of 2.0 becomes 32px.
                        editView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(id2));
                    } else {
                        // An unset size falls back to 16sp, converted to pixels.
                        editView.setTextSize(TypedValue.COMPLEX_UNIT_PX, editTextArr.getDimension(i,
                                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics())));
                    }
                    break;
                case 3:
                    int id3 = editTextArr.getResourceId(i, 0);
                    if (id3 > 0) {
                        editView.setHintTextColor(getResources().getColor(id3));
                    } else {
                        editView.setHintTextColor(editTextArr.getColor(i, Color.GRAY));
                    }
                    break;
                case 4:
                    int id4 = editTextArr.getResourceId(i, 0);
                    if (id4 > 0) {
                        editWidth = getResources().getDimension(id4);
                    } else {
                        // A default of MATCH_PARENT (-1) stays -1 after the cast, so the field
                        // fills the row to the right of the label.
                        editWidth = editTextArr.getDimension(i, LayoutParams.MATCH_PARENT);
                    }
                    break;
                case 5:
                    // 获得左边距
                    int id5 = editTextArr.getResourceId(i, 0);
                    if (id5 > 0) {
                        // Sets left padding only, and zeroes the other three sides.
                        editView.setPadding(getResources().getDimensionPixelOffset(id5), 0, 0, 0);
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
                        // Runs whenever no background resource is given, so the field's default
                        // background is always replaced in that case.
                        editView.setBackgroundColor(Color.TRANSPARENT);
                    }
                    break;
                case 8:
                    int id8 = editTextArr.getResourceId(i, 0);
                    if (id8 > 0) {
                        Drawable drawable = getResources().getDrawable(id8);
                        // Places the drawable on the left at its intrinsic size. With no resource,
                        // the field gets no drawable.
                        editView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                    }
                    break;
            }
        }
        // Released here before the second array is obtained, and not touched again.
        editTextArr.recycle();

        // 以下是获取lable中的属性
        TypedArray labelTextArr = context.obtainStyledAttributes(paramAttributeSet, R.styleable.attr_label);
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
                                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics())));
                    }
                    break;
                case 2:
                    int id2 = labelTextArr.getResourceId(i, 0);
                    if (id2 > 0) {
                        label.setTextColor(getResources().getColor(id2));
                    } else {
                        label.setTextColor(labelTextArr.getColor(i, getResources().getColor(R.color.textview_main1)));
                    }
                    break;
                case 3:
                    int id3 = labelTextArr.getResourceId(i, 0);
                    if (id3 > 0) {
                        labelWidth = getResources().getDimension(id3);
                    } else {
                        // WRAP_CONTENT (-2) lets the label size to its text. A fixed dimension
                        // aligns the fields of stacked rows.
                        labelWidth = labelTextArr.getDimension(i, LayoutParams.WRAP_CONTENT);
                    }
                    break;
                case 4:
                    int id4 = labelTextArr.getResourceId(i, 0);
                    if (id4 > 0) {
                        label.setPadding(getResources().getDimensionPixelOffset(id4), 0, 0, 0);
                    } else {
                        // The label's left padding defaults to 0, not to paddingPx.
                        label.setPadding(labelTextArr.getDimensionPixelOffset(i, 0), 0, 0, 0);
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
                        label.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                    }
                    break;
            }
        }

        RelativeLayout.LayoutParams labelparm = new LayoutParams((int) labelWidth, LayoutParams.WRAP_CONTENT);
        labelparm.addRule(CENTER_VERTICAL, TRUE);
        label.setGravity(Gravity.LEFT);
        // The RIGHT_OF rule on the field refers to this id, so changing one requires changing the
        // other. RelativeLayout only looks among this row's children when resolving the rule.
        label.setId(101);
        label.setLayoutParams(labelparm);

        // The field matches the row's height, and the gravity set below keeps its text vertically
        // centred within that height.
        RelativeLayout.LayoutParams editparm = new LayoutParams((int) editWidth, LayoutParams.MATCH_PARENT);
        editparm.addRule(CENTER_VERTICAL, TRUE);
        editparm.addRule(RIGHT_OF, 101);
        editView.setLayoutParams(editparm);
        editView.setGravity(Gravity.CENTER_VERTICAL);
        editView.setVerticalScrollBarEnabled(true);

        // The label is added before the field, which is laid out relative to it.
        addView(label);
        addView(editView);

        // Recycled after the layout setup, because nothing reads the array past its loop.
        labelTextArr.recycle();
    }

    public EditText getEditView() {
        return editView;
    }

    /**
     * Trims surrounding whitespace, so a field holding only spaces gives "".
     */
    public String getEditTxt() {
        return editView.getText().toString().trim();
    }

    /**
     * Sets the text without trimming, and any attached watchers are notified.
     */
    public void setEditTxt(String paramString) {
        this.editView.setText(paramString);
    }

    public TextView getLable() {
        return label;
    }

    /**
     * Desc: 输入框为空时提示
     */
    public boolean showErrorIfEmpty(String paramString) {
        boolean isEmpty = false;
        if (getEditTxt().length() == 0) {
            isEmpty = true;
            showToast(paramString);
        }
        return isEmpty;
    }

    /**
     * Desc: 显示错误信息
     */
    public void showToast(String paramString) {
        // Uses the context saved by the constructor, with a short duration, and centres the toast
        // on screen.
        Toast toast = Toast.makeText(context, paramString, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public void setTextWatcher(TextWatcher paramTextWatcher) {
        // Adds the watcher on every call, so repeated calls stack watchers on the field.
        this.textWatcher = paramTextWatcher;
        getEditView().addTextChangedListener(textWatcher);
    }
}
