/*
 * Extends a reference entry with a hospital's address, distance, introduction, photo and
 * coordinates, and carries all of it through Parcel. The superclass writes its fields first, then
 * the six hospital fields follow. The Parcel constructor mirrors this by calling super(in) before
 * reading its own fields, so both halves must keep the same order. Its own CREATOR hides the
 * inherited one, which is why a parcelled HospitalBean comes back as a HospitalBean rather than a
 * BasicDataBean.
 */
package com.eldaro.palmdoctor.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.kingter.common.utils.ParcelUtils;

/**
 * A hospital in the nearby list. It is a BasicDataBean, so id and name come from there.
 */
public class HospitalBean extends BasicDataBean {
    private String address;

    public String getAddress() {
        return address;
    }

    /**
     * Distance is kept as ready-made text; this class never computes it from the coordinates.
     */
    private String distance;

    public String getDistance() {
        return distance;
    }

    private String introduce;

    public String getIntroduce() {
        return introduce;
    }

    private String photoUrl;

    public String getPhotoUrl() {
        return photoUrl;
    }

    private double latitude;

    public double getLatitude() {
        return latitude;
    }

    private double longitude;

    public double getLongitude() {
        return longitude;
    }

    public HospitalBean() {

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base fields must come first, because the Parcel constructor calls super(in) before
        // reading anything else.
        super.writeToParcel(dest, flags);
        ParcelUtils.writeStringToParcel(dest, address);
        ParcelUtils.writeStringToParcel(dest, distance);
        ParcelUtils.writeStringToParcel(dest, introduce);
        ParcelUtils.writeStringToParcel(dest, photoUrl);
        // The coordinates go last, as two doubles after the four strings, and are read back in the
        // same order.
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
    }

    /**
     * Android finds this field by name on HospitalBean itself, so parcels of this class are
     * rebuilt through the HospitalBean Parcel constructor.
     */
    public static final Parcelable.Creator<HospitalBean> CREATOR = new Parcelable.Creator<HospitalBean>() {
        @Override
        public HospitalBean createFromParcel(Parcel source) {
            return new HospitalBean(source);
        }

        @Override
        public HospitalBean[] newArray(int size) {
            return new HospitalBean[size];
        }
    };

    protected HospitalBean(Parcel in) {
        // super(in) consumes id, entityId, name and the flag, which leaves the parcel positioned
        // at address.
        super(in);
        this.address = ParcelUtils.readStringFromParcel(in);
        this.distance = ParcelUtils.readStringFromParcel(in);
        this.introduce = ParcelUtils.readStringFromParcel(in);
        this.photoUrl = ParcelUtils.readStringFromParcel(in);
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
    }
}
