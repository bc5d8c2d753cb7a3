/*
 * Keeps a service on/off flag and a price string. Parceling writes the flag, then the price, and
 * the Parcel constructor reads them in that order.
 */
package com.eldaro.palmdoctor.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.kingter.common.utils.ParcelUtils;

public class NetVisitSettingBean implements Parcelable {
    private boolean isService;

    public boolean getIsService() {
        return isService;
    }

    public void setIsService(boolean isService) {
        this.isService = isService;
    }

    private String price;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public NetVisitSettingBean() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean is sent as the string "1" or "0". On read, exactly "1" means true and
        // anything else means false.
        ParcelUtils.writeStringToParcel(dest, isService ? "1" : "0");
        ParcelUtils.writeStringToParcel(dest, price);
    }

    /**
     * Looked up by name when Android rebuilds the bean from a parcel.
     */
    public static final Parcelable.Creator<NetVisitSettingBean> CREATOR = new Parcelable.Creator<NetVisitSettingBean>() {
        @Override
        public NetVisitSettingBean createFromParcel(Parcel source) {
            return new NetVisitSettingBean(source);
        }

        @Override
        public NetVisitSettingBean[] newArray(int size) {
            return new NetVisitSettingBean[size];
        }
    };

    /**
     * The two reads must match the two writes in writeToParcel, flag first, price second.
     */
    protected NetVisitSettingBean(Parcel in) {
        this.isService = ParcelUtils.readStringFromParcel(in).equals("1") ? true : false;
        this.price = ParcelUtils.readStringFromParcel(in);
    }
}
