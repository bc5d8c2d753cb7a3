/*
 * Holds one reference-list entry and carries it between Android components through Parcel.
 * writeToParcel and the Parcel constructor must handle the fields in the same order: id, entityId,
 * name, then the selection flag. HospitalBean appends its own fields after these by calling both
 * methods through super.
 */
package com.eldaro.palmdoctor.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.kingter.common.utils.ParcelUtils;

/**
 * Reference entry (province, city, county, hospital, department, title...). entityId is the
 * region code of areas; isSelected is the list selection and travels in the parcel.
 */
public class BasicDataBean implements Parcelable {
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    private int entityId;

    public int getEntityId() {
        return entityId;
    }

    public void setEntityId(int entityId) {
        this.entityId = entityId;
    }

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    private boolean isSelected;

    public boolean getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public BasicDataBean() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(entityId);
        ParcelUtils.writeStringToParcel(dest, name);
        // The flag is written as the string "1" or "0" and read back by comparing with "1", so any
        // other text reads as false.
        ParcelUtils.writeStringToParcel(dest, isSelected ? "1" : "0");
    }

    /**
     * Android finds this public static field by name to rebuild a BasicDataBean from a parcel,
     * using the Parcel constructor.
     */
    public static final Parcelable.Creator<BasicDataBean> CREATOR = new Parcelable.Creator<BasicDataBean>() {
        @Override
        public BasicDataBean createFromParcel(Parcel source) {
            return new BasicDataBean(source);
        }

        @Override
        public BasicDataBean[] newArray(int size) {
            return new BasicDataBean[size];
        }
    };

    /**
     * Protected so HospitalBean's Parcel constructor can read these base fields first, before its
     * own.
     */
    protected BasicDataBean(Parcel in) {
        this.id = in.readInt();
        this.entityId = in.readInt();
        this.name = ParcelUtils.readStringFromParcel(in);
        // equals is called on the string read back, so this slot must not come back null.
        // writeToParcel always fills it with "1" or "0".
        this.isSelected = ParcelUtils.readStringFromParcel(in).equals("1");
    }
}
