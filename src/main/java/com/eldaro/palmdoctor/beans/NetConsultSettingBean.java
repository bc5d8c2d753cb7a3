/*
 * Holds an on/off service flag and a price string for one setting. It passes them between Android
 * components as a Parcelable, writing the flag first and the price second.
 */
package com.eldaro.palmdoctor.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.kingter.common.utils.ParcelUtils;

public class NetConsultSettingBean implements Parcelable {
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

    public NetConsultSettingBean() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flag travels as "1" or "0"; reading turns only "1" into true, so any other string
        // gives false.
        ParcelUtils.writeStringToParcel(dest, isService ? "1" : "0");
        ParcelUtils.writeStringToParcel(dest, price);
    }

    /**
     * Android uses this static field to turn a parcel back into a bean through the protected
     * constructor.
     */
    public static final Parcelable.Creator<NetConsultSettingBean> CREATOR = new Parcelable.Creator<NetConsultSettingBean>() {
        @Override
        public NetConsultSettingBean createFromParcel(Parcel source) {
            return new NetConsultSettingBean(source);
        }

        @Override
        public NetConsultSettingBean[] newArray(int size) {
            return new NetConsultSettingBean[size];
        }
    };

    /**
     * Reads in write order, flag then price; reversing them would put the price text into the flag
     * check.
     */
    protected NetConsultSettingBean(Parcel in) {
        this.isService = ParcelUtils.readStringFromParcel(in).equals("1") ? true : false;
        this.price = ParcelUtils.readStringFromParcel(in);
    }
}
