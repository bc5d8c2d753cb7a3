/*
 * Handles the avatar source choice: item 0 opens the image picker with request code 1. Item 1
 * starts the camera with request code 2. Other indexes do nothing.
 */
package com.eldaro.palmdoctor.ui;

import android.content.DialogInterface;

import com.cyrilix.utils.ProjectUtils;
import com.eldaro.palmdoctor.R;

class AvatarPickDialogListener implements DialogInterface.OnClickListener {
    final ActPatientModifyBasicInf activity;

    AvatarPickDialogListener(ActPatientModifyBasicInf activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            //相册选择获取
            ProjectUtils.pickImage(activity, 1);
        } else if (which == 1) {
            //用户重新拍照
            String path = ProjectUtils.getCacheDir(activity.appContext) + String.format("%d.jpg", R.id.btn_add);
            ProjectUtils.takePhoto(activity, path, 2);
        }
    }
}
