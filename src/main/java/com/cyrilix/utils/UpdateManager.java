/*
 * Runs the in-app update flow through one shared instance. checkUpdate reads the installed version
 * and starts VersionCheckThread, whose message reaches CheckResultHandler, which shows either the
 * update prompt or a result dialog. Confirming the prompt opens a progress dialog and runs
 * ApkDownloadTask on a new thread, and UpdateHandler then refreshes progress or calls installApk.
 * The helper classes read and write this object's package-private fields directly.
 */
package com.cyrilix.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyrilix.app.AppContext;
import com.cyrilix.beans.Update;
import com.eldaro.palmdoctor.R;

import java.io.File;

/**
 * 版本更新工具类
 *
 */
public class UpdateManager {

    private static UpdateManager instance;

    /**
     * Set by every checkUpdate call and used for all dialogs, layouts and the install intent, so
     * checkUpdate must come before any other method here.
     */
    Context context;

    private Dialog messageDialog;

    private Dialog updateDialog;

    ProgressDialog checkingDialog;

    Dialog downloadDialog;

    Update update;

    /** 最新版本的更新日志 */
    String updateLog = "";

    /** 最新版本APK的下载地址 */
    String downloadUrl = "";

    /** 当前版本的版本名称 */
    private String versionName = "";

    /** 当前版本的版本号 */
    private int versionCode;

    String title = "";

    String apkPath = "";

    String notice = "";

    /*************** 下载相关变量 *********************/
    ProgressBar downloadProgressBar;

    TextView downloadProgressText;

    /** 下载进度值 */
    int downloadProgress;

    /** 已下载资源大小 */
    String downloadedSize;

    /** 资源总大小 */
    String totalSize;

    /** 停止下载标志 */
    boolean cancelled;

    /** 下载线程 */
    private Thread downloadThread;

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this object, and
     * download status messages are handled on that thread.
     */
    Handler updateHandler = new UpdateHandler(this);

    private Runnable downloadTask = new ApkDownloadTask(this);

    /**
     * Every call clears cancelled, so a new caller starts with downloading allowed even after an
     * earlier cancel.
     */
    public static UpdateManager getInstance() {
        if (instance == null) {
            instance = new UpdateManager();
        }
        instance.cancelled = false;
        return instance;
    }

    /** 检测软件更新 */
    public void checkUpdate(Context ctx, boolean isShowResult) {
        if (!AppContext.getInstance().isNetworkConnected())
            return;

        this.context = ctx;
        loadVersionInfo();

        // A visible checking dialog or message dialog means a manual check is running or its
        // answer is on screen, so a repeated request is ignored.
        if (isShowResult) {
            // 显示检测对话框
            if (checkingDialog == null)
                checkingDialog = ProgressDialog.show(context, null, "正在检测，请稍候...", true, true);
            else if (checkingDialog.isShowing())
                return;
            else if (messageDialog != null && messageDialog.isShowing()) {
                return;
            }
        }

        // 启动新线程进行版本检测
        Handler mHandler = new CheckResultHandler(this, isShowResult);
        // The result handler is created here on the calling thread, so checkUpdate must run on a
        // thread with a Looper, such as the UI thread.
        new VersionCheckThread(this, mHandler).start();
    }


    /** 区分是否为最新版本 */
    protected boolean isNewerVersion(int versionCode) {
        // The comparison is strict, so equal codes mean up to date. If the package lookup has
        // never succeeded, the local code is 0 and any positive remote code counts as newer.
        return versionCode > this.versionCode;
    }

    /** 显示对话框 */
    final void showResultDialog(int result) {
        if (messageDialog != null) {
            messageDialog.dismiss();
            messageDialog = null;
        }

        AlertDialog.Builder builder = DialogUtils.createAlertDialog(context, true);
        builder.setTitle("系统提示");

        // Result 0 means already up to date and 1 means the check failed; any other value builds a
        // dialog with no message.
        if (result == 0) {
            builder.setMessage("您当前已经是最新版本");
        } else if (result == 1) {
            builder.setMessage("无法获取版本更新信息");
        }
        builder.setPositiveButton("确定", null);
        messageDialog = builder.create();
        messageDialog.show();
    }

    /** 获取软件版本号 */
    private void loadVersionInfo() {
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName;
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace(System.err);
        }
    }

    /** 显示更新对话框 */
    final void showUpdateDialog() {
        AlertDialog.Builder builder = DialogUtils.createAlertDialog(context, true);
        builder.setTitle("软件版本更新");
        builder.setMessage(updateLog);
        builder.setPositiveButton("立即更新", new ConfirmClickListener(this));
        builder.setNegativeButton("以后再说", new CancelClickListener(this));
        updateDialog = builder.create();
        updateDialog.show();
    }

    /** 显示下载进度框并开始下载 */
    final void showDownloadDialog() {
        AlertDialog.Builder builder = DialogUtils.createAlertDialog(context, true);
        builder.setTitle("正在下载新版本");

        View contentView = LayoutInflater.from(context).inflate(R.layout.app_update_progress, null);
        // The progress views are stored before the download starts because UpdateHandler writes
        // into them on every progress message.
        downloadProgressBar = (ProgressBar) contentView.findViewById(R.id.update_progress);
        downloadProgressText = (TextView) contentView.findViewById(R.id.update_progress_text);
        builder.setView(contentView);
        builder.setNegativeButton("取消", new CancelOnClickListener(this));
        builder.setOnCancelListener(new CancelOnCancelListener(this));
        downloadDialog = builder.create();
        downloadDialog.setCanceledOnTouchOutside(false);
        downloadDialog.show();

        // The download starts only after the dialog is shown, so the first status message already
        // finds a dialog to update or dismiss.
        startDownload();

    }

    /** 开始下载 */
    private void startDownload() {
        // 启动下载
        downloadThread = new Thread(downloadTask);
        downloadThread.start();
    }

    final void installApk() {
        File apkfile = new File(apkPath);
        if (!apkfile.exists()) {
            return;
        }
        Intent i = new Intent(Intent.ACTION_VIEW);
        int sdkVersion = Build.VERSION.SDK_INT;
        // From Android 7.0 a file Uri may not be handed to another app, so the APK is shared
        // through a FileProvider with read permission granted. Its authority is the package name
        // plus ".FileProvider".
        if (sdkVersion >= Build.VERSION_CODES.N) {//7.0以上
            // setFlags replaces all flags, so this branch carries only the read grant and the
            // other branch only FLAG_ACTIVITY_NEW_TASK.
            i.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri contentUri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".FileProvider", apkfile);
            i.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            i.setDataAndType(Uri.fromFile(apkfile), "application/vnd.android.package-archive");
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(i);
        // The app's own process ends right after the installer activity is launched.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

}
