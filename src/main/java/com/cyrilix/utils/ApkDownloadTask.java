/*
 * Downloads an update APK on a worker thread and reports through the fields and handler of its
 * UpdateManager owner. It builds the update directory and file names from the owner's version name
 * and writes them back into owner.title, owner.apkPath and owner.notice. It then streams the
 * download into a .tmp file, refreshing the size and percent fields and sending message 1 for each
 * chunk. At end of stream it renames the file to .apk and sends message 2. Message 0 reports
 * unmounted storage or an I/O failure. If the .apk already exists, the network is skipped and the
 * file is installed at once.
 */
package com.cyrilix.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;

class ApkDownloadTask implements Runnable {

    /**
     * Shared with the cancel listeners: they set owner.cancelled, which the download loop checks
     * after each chunk.
     */
    final UpdateManager owner;

    ApkDownloadTask(UpdateManager manager) {
        owner = manager;
    }

    @Override
    public void run() {
        try {
            // Both names come from the version name; e.g. version 1.2 gives App_1.2.apk and
            // App_1.2.tmp. Only a finished download ever carries the .apk name.
            String apkName = (new StringBuilder("App_"))
                    .append(owner.update.getVersionName()).append(".apk").toString();
            String tmpApk = (new StringBuilder("App_"))
                    .append(owner.update.getVersionName()).append(".tmp").toString();

            // 判断SD卡是否存在，并且是否具有读写权限
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                owner.title = (new StringBuilder(ProjectUtils.getAppRootPath(owner.context)))
                        .append("Update/").toString();
                File dir = new File((new StringBuilder(String
                        .valueOf(owner.title))).toString());

                if (!dir.exists())
                    dir.mkdirs();

                owner.apkPath = (new StringBuilder(owner.title))
                        .append(apkName).toString();
                owner.notice = (new StringBuilder(owner.title))
                        .append(tmpApk).toString();
            }
            // 没有挂载SD卡，无法下载文件
            if (owner.apkPath == null || owner.apkPath == "") {
                owner.updateHandler.sendEmptyMessage(0);
                return;
            }
            File file = new File((new StringBuilder(String
                    .valueOf(owner.apkPath))).toString());
            // An existing .apk counts as a finished download; only when it is missing is anything
            // fetched.
            if (!file.exists()) {
                File tmpFile = new File((new StringBuilder(String
                        .valueOf(owner.notice))).toString());
                FileOutputStream fos = new FileOutputStream(tmpFile);
                URL url = new URL(com.cyrilix.app.ApiClient.serverUrl(owner.downloadUrl));
                HttpURLConnection conn = (HttpURLConnection) url
                        .openConnection();
                conn.connect();
                // Total byte count, used both for the size shown and as the denominator of the
                // percentage.
                int length = conn.getContentLength();
                InputStream is = conn.getInputStream();

                // 显示文件大小格式：2个小数点显示
                DecimalFormat df = new DecimalFormat("0.00");
                // e.g. 5242880 bytes gives 5242880 / 1024 / 1024 = 5.00, shown as 5.00MB.
                owner.totalSize = (new StringBuilder(String.valueOf(df
                        .format((float) length / 1024 / 1024)))).append("MB")
                        .toString();

                int count = 0;
                byte buf[] = new byte[1024];

                int numread;

                // Each pass reads up to 1024 bytes, updates the downloaded size and percent, and
                // posts message 1 before writing, so the final empty read also posts an update.
                do {
                    numread = is.read(buf);
                    count += numread;
                    owner.downloadedSize = (new StringBuilder(String
                            .valueOf(df.format((float) count / 1024 / 1024))))
                            .append("MB").toString();
                    // e.g. 262144 of 1048576 bytes gives 0.25 * 100 = 25.
                    owner.downloadProgress = (int) (((float) count / length) * 100);
                    // 更新进度
                    owner.updateHandler
                            .sendEmptyMessage(1);

                    // A read of zero or less ends the stream; message 2 is sent only if the temp
                    // file is renamed to the .apk.
                    if (numread <= 0) {
                        // 下载完成-将临时下载文件转成需要安装的文件
                        if (tmpFile.renameTo(file)) {
                            owner.updateHandler
                                    .sendEmptyMessage(2);
                        }
                        break;
                    }
                    fos.write(buf, 0, numread);
                } while (!owner.cancelled);// 点击取消就停止下载
                // Reached after completion and after cancel; a cancelled run leaves the partial
                // .tmp, which the next run truncates when it opens a new FileOutputStream on it.
                fos.close();
                is.close();
                return;
            }

            // 如果下载文件已经存在 则关闭下载进度对话框
            // 直接安装
            owner.downloadDialog.dismiss();
            owner.installApk();

        } catch (MalformedURLException e) {
            e.printStackTrace();
            // A malformed URL is reported as message 0, the same as missing storage or any other
            // I/O error.
            owner.updateHandler.sendEmptyMessage(0);
        } catch (IOException e) {
            e.printStackTrace();
            owner.updateHandler.sendEmptyMessage(0);
        }
    }
}
