/*
 * Extends a photo bean with an int type and an image index, and keeps both through parceling. The
 * superclass writes and reads its own part first, and this class appends its two ints after it.
 */
package com.eldaro.palmdoctor.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class MultiTypePhotoBean extends PhotoBean {
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    private int imgIndex;

    public int getImgIndex() {
        return imgIndex;
    }

    public void setImgIndex(int imgIndex) {
        this.imgIndex = imgIndex;
    }

    public MultiTypePhotoBean() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Superclass data must come first so the constructor can call super(in) before reading
        // type and imgIndex.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.type);
        dest.writeInt(this.imgIndex);
    }

    public static final Parcelable.Creator<MultiTypePhotoBean> CREATOR = new Parcelable.Creator<MultiTypePhotoBean>() {
        @Override
        public MultiTypePhotoBean createFromParcel(Parcel source) {
            return new MultiTypePhotoBean(source);
        }

        @Override
        public MultiTypePhotoBean[] newArray(int size) {
            return new MultiTypePhotoBean[size];
        }
    };

    /**
     * super(in) consumes the parent's part of the parcel, which leaves the two ints this class
     * wrote last.
     */
    protected MultiTypePhotoBean(Parcel in) {
        super(in);
        this.type = in.readInt();
        this.imgIndex = in.readInt();
    }
}
