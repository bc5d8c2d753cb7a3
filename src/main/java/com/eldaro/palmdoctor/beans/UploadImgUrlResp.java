package com.eldaro.palmdoctor.beans;

import com.cyrilix.beans.SimpleResp;

/**
 * Reply to saving an uploaded image: its thumbnail and original addresses.
 */
public class UploadImgUrlResp extends SimpleResp {
    private String thumbUrl;

    public String getThumbUrl() {
        return thumbUrl;
    }

    private String originalUrl;

    public String getOriginalUrl() {
        return originalUrl;
    }
}
