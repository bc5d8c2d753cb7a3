package com.eldaro.palmdoctor.beans;

/**
 * Latest version of the app as the server reports it.
 */
public class VersionBean {
    private String url;

    public String getUrl() {
        return url;
    }

    private String content;

    public String getContent() {
        return content;
    }

    private int versionCode;

    public int getVersionCode() {
        return versionCode;
    }

    private String versionName;

    public String getVersionName() {
        return versionName;
    }
}
