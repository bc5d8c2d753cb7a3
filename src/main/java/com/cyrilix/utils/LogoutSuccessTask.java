/*
 * Runs on the UI thread after a successful logout. It closes the dialog, clears auto-login and the
 * password if asked, finishes all activities and opens the login screen.
 */
package com.cyrilix.utils;

import android.content.Intent;

import com.kingter.common.utils.AppManager;
import com.eldaro.palmdoctor.ui.ActLogin;

class LogoutSuccessTask implements Runnable {
    final LoginCallback owner;

    LogoutSuccessTask(LoginCallback callback) {
        owner = callback;
    }

    @Override
    public void run() {
        owner.dialog.dismiss();
        if (owner.clearCredentials) {
            SharedPrefs.setAutoLogin(false);// 改变非自动登录
            SharedPrefs.setPassword("");
        }

        // 释放所有Activity资源,退出界面
        AppManager.getAppManager().finishAllActivity();
        //跳转到登陆界面
        Intent intent = new Intent();
        // The activity being finished still serves as the context that starts the login screen.
        intent.setClass(owner.activity, ActLogin.class);
        owner.activity.startActivity(intent);
    }
}
