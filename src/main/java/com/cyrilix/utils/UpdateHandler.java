/*
 * Turns download status codes into UI changes on the thread that built the UpdateManager. Code 0
 * closes the progress dialog with a warning toast, 1 refreshes the bar and text, and 2 closes the
 * dialog and installs.
 */
package com.cyrilix.utils;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class UpdateHandler extends Handler {

    final UpdateManager manager;

    UpdateHandler(UpdateManager manager) {
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {

            case 0: // 下载失败
                manager.downloadDialog.dismiss();
                Toast.makeText(manager.context, "无法下载安装文件，请检查SD卡是否挂载",
                        Toast.LENGTH_LONG).show();
                break;
            case 1: // 下载中
                // Reads the manager's shared fields at the moment the message is handled, so the
                // text shows the latest stored strings as downloaded/total.
                manager.downloadProgressBar.setProgress(manager.downloadProgress);
                manager.downloadProgressText.setText(manager.downloadedSize + "/" + manager.totalSize);
                break;
            case 2: // 下载成功
                manager.downloadDialog.dismiss();
                manager.installApk();
                break;
            default:
                break;
        }

    }
}
