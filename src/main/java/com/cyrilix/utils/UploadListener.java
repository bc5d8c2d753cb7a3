/*
 * Receives COS upload callbacks, logs them, and reports outcomes to a handler: 2002 with the
 * PutObjectResult on success, 2001 on failure. Progress and cancel are only logged and send no
 * message.
 */
package com.cyrilix.utils;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.tencent.cos.model.COSRequest;
import com.tencent.cos.model.COSResult;
import com.tencent.cos.model.PutObjectResult;
import com.tencent.cos.task.listener.IUploadTaskListener;

final class UploadListener implements IUploadTaskListener {
    final Handler handler;

    UploadListener(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onProgress(COSRequest request, long totalSize, long burstSize) {

        double mProgress;
        long currentProgress;
        // e.g. totalSize 512 and burstSize 2048 give 100 * 512 / 2048 = 25, cut to a long; a
        // burstSize of 0 gives a non-finite double before the cast.
        mProgress = 100 * (double) totalSize / (double) burstSize;
        currentProgress = (long) mProgress;

        Log.w("XIAO", "progress =" + currentProgress + "%");
    }

    @Override
    public void onCancel(COSRequest request, COSResult cosResult) {
        Log.w("XIAO", "上传出错： ret =" + cosResult.code + "; msg =" + cosResult.msg);
    }

    @Override
    public void onSuccess(COSRequest cosRequest, COSResult cosResult) {
        // The cast requires the result passed in to be a PutObjectResult.
        PutObjectResult putObjectResult = (PutObjectResult) cosResult;
        Log.w("XIAO", " 上传结果： ret=" + putObjectResult.code + "; msg =" + putObjectResult.msg + "\n"
                + " access_url= " + (putObjectResult.access_url == null ? "null" : putObjectResult.access_url + "\n")
                + " source_url= " + (putObjectResult.source_url == null ? "null" : putObjectResult.source_url + "\n")
                + " resource_path= " + (putObjectResult.resource_path == null ? "null" : putObjectResult.resource_path + "\n")
                + " url= " + (putObjectResult.url == null ? "null" : putObjectResult.url));
        Message msg = handler.obtainMessage();
        msg.what = 2002;
        // The result travels in msg.obj, so the handler can read the returned URLs and resource
        // path.
        msg.obj = putObjectResult;
        handler.sendMessage(msg);
    }

    @Override
    public void onFailed(COSRequest request, COSResult cosResult) {
        Log.w("XIAO", "上传出错： ret =" + cosResult.code + "; msg =" + cosResult.msg);
        Message msg = handler.obtainMessage();
        // No result is attached; the code and message are only logged.
        msg.what = 2001;
        handler.sendMessage(msg);
    }
}
