/*
 * Holds service settings made of an on/off flag, two integer counts and four price strings, and
 * lets Android pass them between components as a Parcelable. writeToParcel flattens the fields in
 * a fixed order, and the protected Parcel constructor, reached through CREATOR, reads them back in
 * that same order. Prices stay strings, so no numeric parsing or rounding happens here.
 */
package com.eldaro.palmdoctor.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.kingter.common.utils.ParcelUtils;

public class HomeDoctorSettingBean implements Parcelable {
    private boolean isService;

    public boolean getIsService() {
        return isService;
    }

    public void setIsService(boolean isService) {
        this.isService = isService;
    }

    private int videoNo;

    public int getVideoNo() {
        return videoNo;
    }

    public void setVideoNo(int videoNo) {
        this.videoNo = videoNo;
    }

    private int voiceNo;

    public int getVoiceNo() {
        return voiceNo;
    }

    public void setVoiceNo(int voiceNo) {
        this.voiceNo = voiceNo;
    }

    private String monthPrice;

    public String getMonthPrice() {
        return monthPrice;
    }

    public void setMonthPrice(String monthPrice) {
        this.monthPrice = monthPrice;
    }

    private String halfYearPrice;

    public String getHalfYearPrice() {
        return halfYearPrice;
    }

    public void setHalfYearPrice(String halfYearPrice) {
        this.halfYearPrice = halfYearPrice;
    }

    private String quarterPrice;

    public String getQuarterPrice() {
        return quarterPrice;
    }

    public void setQuarterPrice(String quarterPrice) {
        this.quarterPrice = quarterPrice;
    }

    private String yearPrice;

    public String getYearPrice() {
        return yearPrice;
    }

    public void setYearPrice(String yearPrice) {
        this.yearPrice = yearPrice;
    }

    public HomeDoctorSettingBean() {

    }

    @Override
    public int describeContents() {
        // Zero means no file descriptors or other special objects are flattened.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean goes out as the string "1" or "0" rather than as an int. The reader turns
        // exactly "1" back into true, so any other value reads as false.
        ParcelUtils.writeStringToParcel(dest, isService ? "1" : "0");
        dest.writeInt(videoNo);
        dest.writeInt(voiceNo);
        ParcelUtils.writeStringToParcel(dest, monthPrice);
        ParcelUtils.writeStringToParcel(dest, halfYearPrice);
        ParcelUtils.writeStringToParcel(dest, quarterPrice);
        ParcelUtils.writeStringToParcel(dest, yearPrice);
    }

    /**
     * Android finds this static field by name to rebuild instances. newArray lets a Parcel hold
     * typed arrays of this bean.
     */
    public static final Parcelable.Creator<HomeDoctorSettingBean> CREATOR = new Parcelable.Creator<HomeDoctorSettingBean>() {
        @Override
        public HomeDoctorSettingBean createFromParcel(Parcel source) {
            return new HomeDoctorSettingBean(source);
        }

        @Override
        public HomeDoctorSettingBean[] newArray(int size) {
            return new HomeDoctorSettingBean[size];
        }
    };

    /**
     * Must read the fields in exactly the order writeToParcel wrote them: flag, videoNo, voiceNo,
     * then the month, half-year, quarter and year prices. Swapping two reads would shift every
     * later value.
     */
    protected HomeDoctorSettingBean(Parcel in) {
        this.isService = ParcelUtils.readStringFromParcel(in).equals("1") ? true : false;
        this.videoNo = in.readInt();
        this.voiceNo = in.readInt();
        this.monthPrice = ParcelUtils.readStringFromParcel(in);
        this.halfYearPrice = ParcelUtils.readStringFromParcel(in);
        this.quarterPrice = ParcelUtils.readStringFromParcel(in);
        this.yearPrice = ParcelUtils.readStringFromParcel(in);
    }
}
