/*
 * Holds four values behind plain getters and setters: where to download, the change log text, the
 * integer versionCode and the display versionName. Nothing is checked or derived, and fields stay
 * null or 0 until set. versionCode is the only field that can be compared as a number.
 */
package com.cyrilix.beans;

/**
 * Latest version as the server reports it, handed from the check thread to the update manager.
 */
public class Update {
    private String downloadUrl;

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    private String updateLog;

    public String getUpdateLog() {
        return updateLog;
    }

    public void setUpdateLog(String updateLog) {
        this.updateLog = updateLog;
    }

    private int versionCode;

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    private String versionName;

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
