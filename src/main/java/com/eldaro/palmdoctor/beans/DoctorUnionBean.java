/*
 * Holds one union member's name, title, hospital, specialty, department, photo address and group
 * role, and carries them through Parcel. writeToParcel writes the long id, six strings in the
 * order they are declared, then groupRole as an int. The protected Parcel constructor reads them
 * back in that same order, which is the only contract between the two. There are no setters, so
 * values come from the parcel or from whatever fills the fields outside this class.
 */
package com.eldaro.palmdoctor.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.kingter.common.utils.ParcelUtils;

/**
 * A member of a union. groupRole is his role in the group.
 */
public class DoctorUnionBean implements Parcelable {
    private long id;

    public long getId() {
        return id;
    }

    private String name;

    public String getName() {
        return name;
    }

    private String title;

    public String getTitle() {
        return title;
    }

    private String hospital;

    public String getHospital() {
        return hospital;
    }

    private String majorName;

    public String getMajorName() {
        return majorName;
    }

    private String departmentName;

    public String getDepartmentName() {
        return departmentName;
    }

    private String manPhotoUrl;

    public String getManPhotoUrl() {
        return manPhotoUrl;
    }

    /**
     * Stored as a plain int; this class gives its values no meaning.
     */
    private int groupRole;

    public int getGroupRole() {
        return groupRole;
    }

    /**
     * Leaves every field at its default: 0 or null.
     */
    public DoctorUnionBean() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        ParcelUtils.writeStringToParcel(dest, name);
        ParcelUtils.writeStringToParcel(dest, title);
        ParcelUtils.writeStringToParcel(dest, hospital);
        ParcelUtils.writeStringToParcel(dest, majorName);
        ParcelUtils.writeStringToParcel(dest, departmentName);
        ParcelUtils.writeStringToParcel(dest, manPhotoUrl);
        // groupRole is the last slot, an int after the seven leading values.
        dest.writeInt(groupRole);
    }

    /**
     * Android finds this field by name to rebuild a DoctorUnionBean from a parcel.
     */
    public static final Parcelable.Creator<DoctorUnionBean> CREATOR = new Parcelable.Creator<DoctorUnionBean>() {
        @Override
        public DoctorUnionBean createFromParcel(Parcel source) {
            return new DoctorUnionBean(source);
        }

        @Override
        public DoctorUnionBean[] newArray(int size) {
            return new DoctorUnionBean[size];
        }
    };

    /**
     * Mirrors writeToParcel slot for slot; adding a field means adding it at the same place on
     * both sides.
     */
    protected DoctorUnionBean(Parcel in) {
        this.id = in.readLong();
        this.name = ParcelUtils.readStringFromParcel(in);
        this.title = ParcelUtils.readStringFromParcel(in);
        this.hospital = ParcelUtils.readStringFromParcel(in);
        this.majorName = ParcelUtils.readStringFromParcel(in);
        this.departmentName = ParcelUtils.readStringFromParcel(in);
        this.manPhotoUrl = ParcelUtils.readStringFromParcel(in);
        this.groupRole = in.readInt();
    }
}
