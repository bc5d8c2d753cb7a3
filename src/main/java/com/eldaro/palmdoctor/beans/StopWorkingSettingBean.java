/*
 * Holds a start date, an end date and an isEffective flag, and makes them Parcelable. The dates
 * stay Strings, while the flag is turned into text for the parcel and back.
 */
package com.eldaro.palmdoctor.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.kingter.common.utils.ParcelUtils;

public class StopWorkingSettingBean implements Parcelable {

    private String startDate;
    private String endDate;
    private boolean isEffective;


    public String getStartDate() { return startDate; }

    public void setStartDate(String startDate) { this.startDate = startDate; }

    public String getEndDate() { return endDate; }

    public void setEndDate(String endDate) { this.endDate = endDate; }

    public boolean getIsEffective() { return isEffective; }

    public void setIsEffective(boolean effective) { isEffective = effective; }

    public StopWorkingSettingBean() { }


    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeStringToParcel(dest, startDate);
        ParcelUtils.writeStringToParcel(dest, endDate);
        // The boolean is encoded as the string "1" for true and "0" for false, so it can go
        // through the same string helper as the dates.
        ParcelUtils.writeStringToParcel(dest, isEffective ? "1" : "0");
    }

    protected StopWorkingSettingBean(Parcel in) {
        startDate = ParcelUtils.readStringFromParcel(in);
        endDate = ParcelUtils.readStringFromParcel(in);
        // Only the exact string "1" yields true: for example, "0" and "true" both become false.
        // The read order startDate, endDate, flag mirrors writeToParcel.
        isEffective = ParcelUtils.readStringFromParcel(in).equals("1");
    }

    public static final Creator<StopWorkingSettingBean> CREATOR = new Creator<StopWorkingSettingBean>() {
        @Override
        public StopWorkingSettingBean createFromParcel(Parcel in) {
            return new StopWorkingSettingBean(in);
        }

        @Override
        public StopWorkingSettingBean[] newArray(int size) {
            return new StopWorkingSettingBean[size];
        }
    };
}
