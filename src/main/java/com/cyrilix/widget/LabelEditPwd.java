/*
 * Extends the labelled input row so its inner field masks typed characters with the platform
 * password transformation, while the text read back stays unmasked.
 */
package com.cyrilix.widget;

import android.content.Context;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;

/**
 * Desc: 密码框
 */
public class LabelEditPwd extends LabelEditText {

    public LabelEditPwd(Context context, AttributeSet paramAttributeSet) {
        super(context, paramAttributeSet);

        // 设置输入框密码类型
        getEditView().setTransformationMethod(
                PasswordTransformationMethod.getInstance());
    }
}
