/*
 * Builds a COS put request for one local file and either starts the upload or reports failure
 * through the caller's handler; CosUploadManager.init must already have created cosClient.
 */
package com.cyrilix.utils;

import android.os.Handler;
import android.os.Message;

import com.cyrilix.app.AppContext;
import com.tencent.cos.model.PutObjectRequest;

public class CosUploadHelper {
    public static void uploadFile(AppContext appContext, CosUploadManager manager, String cosPath, String localPath, Handler callbackHandler) {
        PutObjectRequest request = new PutObjectRequest();
        request.setBucket(manager.bucket);
        request.setCosPath(cosPath);
        request.setSrcPath(localPath);
        request.setInsertOnly("1");
        String mSign = manager.fetchSign(appContext, cosPath);
        // With no server-issued signature no upload is attempted and 2000 goes to the handler;
        // UploadListener later sends 2001 or 2002 for started uploads.
        if (EmptyUtils.isEmpty(mSign)) {
            Message msg = callbackHandler.obtainMessage();
            msg.what = 2000;
            callbackHandler.sendMessage(msg);
        } else {
            request.setSign(mSign);
            request.setListener(new UploadListener(callbackHandler));
            manager.cosClient.putObject(request);
        }
    }
}
