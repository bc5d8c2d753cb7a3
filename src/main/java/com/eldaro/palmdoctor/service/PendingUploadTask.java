/*
 * Runs on a worker thread started by uploadPendingFile and uploads one local file to a destination
 * path that ProjectUtils builds from the row id, using the service's uploader and reporting back
 * through the service's handler.
 */
package com.eldaro.palmdoctor.service;

import com.cyrilix.app.AppContext;
import com.cyrilix.utils.CosUploadHelper;
import com.cyrilix.utils.ProjectUtils;

class PendingUploadTask implements Runnable {
    final UploadImgService service;
    final long fileId;
    final String localPath;

    PendingUploadTask(UploadImgService service, long fileId, String localPath) {
        this.service = service;
        this.fileId = fileId;
        this.localPath = localPath;
    }

    @Override
    public void run() {
        final String fileDestPath = ProjectUtils.getImageUploadPath(fileId);
        CosUploadHelper.uploadFile(AppContext.getInstance(), this.service.uploader, fileDestPath, this.localPath, this.service.handler);
    }
}
