/*
 * Fetches the latest published version on a background thread through the app helper with an empty
 * request map. It copies the result into an Update and always posts exactly one Message to the
 * given handler.
 */
package com.cyrilix.utils;

import android.os.Handler;
import android.os.Message;

import com.cyrilix.app.AppContext;
import com.cyrilix.app.AppException;
import com.cyrilix.beans.Update;
import com.eldaro.palmdoctor.beans.VersionBean;

import org.springframework.util.LinkedMultiValueMap;

class VersionCheckThread extends Thread {

    final UpdateManager manager;

    final Handler handler;

    VersionCheckThread(UpdateManager manager, Handler handler) {
        this.manager = manager;
        this.handler = handler;
    }

    @Override
    public void run() {
        // what defaults to 0, which CheckResultHandler treats as failure; it becomes 1 only when a
        // VersionBean arrives.
        Message msg = new Message();
        try {
            AppContext app = (AppContext) manager.context.getApplicationContext();
            LinkedMultiValueMap<String, String> reqMap = new LinkedMultiValueMap<>();
            VersionBean bean = app.getHelper().getLatestVersion(app, reqMap).getObj();
            if (bean != null) {
                Update update = new Update();
                update.setDownloadUrl(bean.getUrl());
                update.setUpdateLog(bean.getContent());
                update.setVersionCode(bean.getVersionCode());
                update.setVersionName(bean.getVersionName());

                msg.what = 1;
                msg.obj = update;
            }
        } catch (AppException e) {
            // An AppException is only logged, and the empty message is still sent so that a manual
            // check can show its failure dialog.
            e.printStackTrace();
        }
        handler.sendMessage(msg);
    }
}
