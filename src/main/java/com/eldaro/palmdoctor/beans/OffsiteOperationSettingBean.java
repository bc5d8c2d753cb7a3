/*
 * Holds a boolean flag and a price string and moves both through an Android Parcel. writeToParcel
 * and the protected Parcel constructor must handle the two values in the same order, flag first
 * and price second, and CREATOR passes the Parcel to that constructor.
 */
package com.eldaro.palmdoctor.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.kingter.common.utils.ParcelUtils;

public class OffsiteOperationSettingBean implements Parcelable {
    /**
     * 是否提供服务。
     */
    private boolean isService;
    /**
     * 手术费用
     */
    private String price;

    public boolean getIsService() {
        return isService;
    }

    public void setIsService(boolean service) {
        this.isService = service;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public OffsiteOperationSettingBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flag is written as the string "1" or "0", not as a primitive, so the reader has to
        // decode it with a string comparison.
        ParcelUtils.writeStringToParcel(dest, isService ? "1" : "0");
        ParcelUtils.writeStringToParcel(dest, price);
    }

    protected OffsiteOperationSettingBean(Parcel in) {
        // Only an exact "1" gives true, so a flag written as true reads back true and one written
        // as false reads back false.
        isService = ParcelUtils.readStringFromParcel(in).equals("1");
        price = ParcelUtils.readStringFromParcel(in);
    }

    public static final Parcelable.Creator<OffsiteOperationSettingBean> CREATOR = new Parcelable.Creator<OffsiteOperationSettingBean>() {
        @Override
        public OffsiteOperationSettingBean createFromParcel(Parcel source) {
            return new OffsiteOperationSettingBean(source);
        }

        @Override
        public OffsiteOperationSettingBean[] newArray(int size) {
            return new OffsiteOperationSettingBean[size];
        }
    };
}
