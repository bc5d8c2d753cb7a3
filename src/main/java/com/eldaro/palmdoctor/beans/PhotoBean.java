package com.eldaro.palmdoctor.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.kingter.common.utils.ParcelUtils;

/**
 * An uploaded image: thumbnail and original addresses, the record it belongs to and its date.
 */
public class PhotoBean implements Parcelable {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    private String thumbUrl;

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    private String originalUrl;

    public String getOriginalUrl() {
        return originalUrl;
    }

    public void setOriginalUrl(String originalUrl) {
        this.originalUrl = originalUrl;
    }

    private String createDate;

    public String getCreateDate() {
        return createDate;
    }

    private String recordId;

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public PhotoBean() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeStringToParcel(dest, id);
        ParcelUtils.writeStringToParcel(dest, thumbUrl);
        ParcelUtils.writeStringToParcel(dest, originalUrl);
        ParcelUtils.writeStringToParcel(dest, createDate);
        ParcelUtils.writeStringToParcel(dest, recordId);
    }

    public static final Parcelable.Creator<PhotoBean> CREATOR = new Parcelable.Creator<PhotoBean>() {
        @Override
        public PhotoBean createFromParcel(Parcel source) {
            return new PhotoBean(source);
        }

        @Override
        public PhotoBean[] newArray(int size) {
            return new PhotoBean[size];
        }
    };

    protected PhotoBean(Parcel in) {
        this.id = ParcelUtils.readStringFromParcel(in);
        this.thumbUrl = ParcelUtils.readStringFromParcel(in);
        this.originalUrl = ParcelUtils.readStringFromParcel(in);
        this.createDate = ParcelUtils.readStringFromParcel(in);
        this.recordId = ParcelUtils.readStringFromParcel(in);
    }
}
