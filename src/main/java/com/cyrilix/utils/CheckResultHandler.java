/*
 * Receives the version check result on the thread that called checkUpdate. It closes the checking
 * dialog when one was shown, then either shows the update prompt or reports the outcome.
 */
package com.cyrilix.utils;

import android.os.Handler;
import android.os.Message;

import com.cyrilix.beans.Update;

class CheckResultHandler extends Handler {

    final UpdateManager manager;
    final boolean isShowResult;

    CheckResultHandler(UpdateManager manager, boolean isShowResult) {
        this.manager = manager;
        this.isShowResult = isShowResult;
    }

    @Override
    public void handleMessage(Message msg) {
        // A checking dialog that exists but is no longer showing was cancelled by the user, so the
        // result is dropped without any dialog.
        if (manager.checkingDialog != null && !manager.checkingDialog.isShowing()) {
            return;// 对话框已经取消则返回
        }
        if (isShowResult) {
            if (manager.checkingDialog != null) {
                manager.checkingDialog.dismiss();
                manager.checkingDialog = null;
            }
        }
        // what is 1 only when the check thread received a version. A missing version or an
        // AppException leaves it at 0 and ends in the failure branch.
        if (msg.what == 1) {// 检查成功
            manager.update = (Update) msg.obj;
            if (manager.update != null) {
                if (manager.isNewerVersion(manager.update.getVersionCode())) {
                    manager.downloadUrl = manager.update.getDownloadUrl();
                    manager.updateLog = manager.update.getUpdateLog();
                    manager.showUpdateDialog();// 弹出更新提示框
                } else if (isShowResult) {
                    manager.showResultDialog(0);// 最新版本
                }
            }
        } else if (isShowResult) {
            manager.showResultDialog(1);// 获取更新信息失败
        }
    }
}
