/*
 * Positive-button handler for the update prompt: it closes the prompt first and then opens the
 * download progress dialog, which also starts the download.
 */
package com.cyrilix.utils;

import android.content.DialogInterface;

/** 下载、安装消息对话框 */
class ConfirmClickListener implements DialogInterface.OnClickListener {

    final UpdateManager manager;

    ConfirmClickListener(UpdateManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        manager.showDownloadDialog();// 出现下载进度框
    }
}
