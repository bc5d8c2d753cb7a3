/*
 * Uploads the chosen avatar file under a new key built from a generated message id. It passes the
 * activity's uploadManager and handler on to CosUploadHelper.
 */
package com.eldaro.palmdoctor.ui;

import com.cyrilix.utils.CosUploadHelper;
import com.cyrilix.utils.ProjectUtils;

class PhotoUploadRunnable implements Runnable {
    final ActPatientModifyBasicInf activity;
    final String avatarPath;

    PhotoUploadRunnable(ActPatientModifyBasicInf inf, String avatarPath) {
        this.activity = inf;
        this.avatarPath = avatarPath;
    }

    @Override
    public void run() {
        // A fresh id per run gives each upload its own storage key.
        String key = ProjectUtils.getImageUploadPath(ProjectUtils.generateMsgId());
        CosUploadHelper.uploadFile(activity.appContext, activity.uploadManager, key, avatarPath, activity.handler);
    }
}
