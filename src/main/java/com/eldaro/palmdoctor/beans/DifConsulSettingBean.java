/*
 * Parcelable holder for two settings: a service on/off flag and a price kept as a string.
 * writeToParcel encodes the flag as the string "1" or "0", followed by the price. The protected
 * parcel constructor reads both back in that order, so the two sides must change together.
 */
package com.eldaro.palmdoctor.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.kingter.common.utils.ParcelUtils;

public class DifConsulSettingBean implements Parcelable {

    private boolean isService;
    private String price;

    public boolean getIsService() {
        return isService;
    }

    public void setIsService(boolean isService) {
        this.isService = isService;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public DifConsulSettingBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flag goes through the string helper as "1" or "0" rather than as a byte, so the
        // reader below must decode a string.
        ParcelUtils.writeStringToParcel(dest, isService ? "1" : "0");
        ParcelUtils.writeStringToParcel(dest, price);
    }

    protected DifConsulSettingBean(Parcel source) {
        // Comparing against "1" restores the flag written above; any other string reads as false.
        this.isService = ParcelUtils.readStringFromParcel(source).equals("1");
        this.price = ParcelUtils.readStringFromParcel(source);

    }

    public static final Creator<DifConsulSettingBean> CREATOR = new Creator<DifConsulSettingBean>() {
        @Override
        public DifConsulSettingBean createFromParcel(Parcel source) {
            return new DifConsulSettingBean(source);
        }

        @Override
        public DifConsulSettingBean[] newArray(int size) {
            return new DifConsulSettingBean[size];
        }
    };
}
