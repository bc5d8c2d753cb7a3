/*
 * Passes every message it receives to the service's onUploadMessage, after the default Handler
 * handling.
 */
package com.eldaro.palmdoctor.service;

import android.os.Handler;
import android.os.Message;

class UploadImgHandler extends Handler {
    final UploadImgService service;

    UploadImgHandler(UploadImgService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        this.service.onUploadMessage(msg);
    }
}
