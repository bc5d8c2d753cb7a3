/*
 * Fetches follow-up reminders from the server with the given parameters. When any arrive, it
 * writes them in one batch through the model message DAO and broadcasts MSG_MODEL_MSG_CHANGED.
 */
package com.cyrilix.utils;

import com.cyrilix.app.AppContext;
import com.cyrilix.app.AppException;
import com.cyrilix.db.DatabaseHelper;
import com.eldaro.palmdoctor.beans.FollowupremindFindListBySyncResp;

import java.util.ArrayList;

import org.springframework.util.MultiValueMap;

final class FollowupSyncTask implements Runnable {
    final AppContext appContext;
    final MultiValueMap params;
    final DatabaseHelper listener;

    FollowupSyncTask(AppContext context, MultiValueMap params, DatabaseHelper listener) {
        this.appContext = context;
        this.params = params;
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            FollowupremindFindListBySyncResp resp = appContext.getHelper().findFollowupRemindListBySync(appContext, params);
            // Only code 0 with a non-empty list reaches the database; any other reply is dropped
            // without a broadcast.
            if (resp.getCode() == 0
                    && resp.getDatas() != null
                    && resp.getDatas().size() > 0) {
                ArrayList models = resp.getDatas();
                DatabaseHelper.applyBatch(listener.getModelMessageDao(), models);
                ProjectUtils.sendActionBroadcast(appContext, "MSG_MODEL_MSG_CHANGED");
            }
        } catch (AppException e) {
            e.printStackTrace();
        }
    }
}
