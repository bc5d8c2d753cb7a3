/*
 * Describes a doctor's door-service setting and carries it through Parcel: an on/off flag, an
 * address text, and province, city and county each as an id plus a name. DoctorBean nests it and
 * passes it with writeParcelable and readParcelable, so the public static CREATOR is what rebuilds
 * it on that path. The write and read sides interleave ints and strings in the same order: flag,
 * address, then id and name for province, city and county.
 */
package com.eldaro.palmdoctor.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.kingter.common.utils.ParcelUtils;

/**
 * Door service setting of a doctor: whether it is open and the area it covers.
 */
public class DoorServiceSettingBean implements Parcelable {
    private boolean isService;

    public boolean getIsService() {
        return isService;
    }

    private String address;

    public String getAddress() {
        return address;
    }

    private int provinceId;

    public int getProvinceId() {
        return provinceId;
    }

    private String provinceName;

    public String getProvinceName() {
        return provinceName;
    }

    private int cityId;

    public int getCityId() {
        return cityId;
    }

    private String cityName;

    public String getCityName() {
        return cityName;
    }

    private int countyId;

    public int getCountyId() {
        return countyId;
    }

    private String countyName;

    public String getCountyName() {
        return countyName;
    }

    /**
     * Leaves the flag false and every other field 0 or null.
     */
    public DoorServiceSettingBean() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flag comes first, as the string "1" or "0". The constructor turns it back into a
        // boolean by comparing with "1".
        ParcelUtils.writeStringToParcel(dest, isService ? "1" : "0");
        ParcelUtils.writeStringToParcel(dest, address);
        dest.writeInt(provinceId);
        ParcelUtils.writeStringToParcel(dest, provinceName);
        dest.writeInt(cityId);
        ParcelUtils.writeStringToParcel(dest, cityName);
        dest.writeInt(countyId);
        ParcelUtils.writeStringToParcel(dest, countyName);
    }

    /**
     * Looked up by name when DoctorBean's readParcelable rebuilds its visit field.
     */
    public static final Parcelable.Creator<DoorServiceSettingBean> CREATOR = new Parcelable.Creator<DoorServiceSettingBean>() {
        @Override
        public DoorServiceSettingBean createFromParcel(Parcel source) {
            return new DoorServiceSettingBean(source);
        }

        @Override
        public DoorServiceSettingBean[] newArray(int size) {
            return new DoorServiceSettingBean[size];
        }
    };

    protected DoorServiceSettingBean(Parcel in) {
        // equals is called on the read string, so this slot must not be null; writeToParcel always
        // writes "1" or "0".
        this.isService = ParcelUtils.readStringFromParcel(in).equals("1");
        this.address = ParcelUtils.readStringFromParcel(in);
        this.provinceId = in.readInt();
        this.provinceName = ParcelUtils.readStringFromParcel(in);
        this.cityId = in.readInt();
        this.cityName = ParcelUtils.readStringFromParcel(in);
        this.countyId = in.readInt();
        this.countyName = ParcelUtils.readStringFromParcel(in);
    }
}
