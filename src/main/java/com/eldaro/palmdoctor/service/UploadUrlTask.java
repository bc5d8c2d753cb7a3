/*
 * Carries the values that onUploadMessage gathers for one uploaded file and, when run on its own
 * worker thread, passes them unchanged to the service's uploadToServer, so the network call and
 * the database work that follows stay off the handler thread.
 */
package com.eldaro.palmdoctor.service;

import org.springframework.util.MultiValueMap;

class UploadUrlTask implements Runnable {
    final UploadImgService service;
    final MultiValueMap params;
    final String fileUrl;
    final String serviceId;
    final int serviceType;
    final String fileName;

    UploadUrlTask(UploadImgService service, MultiValueMap params, String fileUrl, String serviceId, int serviceType, String fileName) {
        this.service = service;
        this.params = params;
        this.fileUrl = fileUrl;
        this.serviceId = serviceId;
        this.serviceType = serviceType;
        this.fileName = fileName;
    }

    @Override
    public void run() {
        this.service.uploadToServer(this.params, this.fileUrl, this.serviceId, this.serviceType, this.fileName);
    }
}
