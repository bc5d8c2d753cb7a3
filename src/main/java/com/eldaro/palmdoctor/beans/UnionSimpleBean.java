/*
 * Holds a numeric id, name, groupId, an isMyCreated flag, an expirationDate String and an int
 * groupRole, and makes them Parcelable. writeToParcel mixes raw Parcel numbers with ParcelUtils
 * strings, and the Parcel constructor, reached through CREATOR, must read the same types in the
 * same order.
 */
package com.eldaro.palmdoctor.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.kingter.common.utils.ParcelUtils;

public class UnionSimpleBean implements Parcelable {

    private long id;
    private String name;
    private String groupId;
    private boolean isMyCreated;
    private String expirationDate;
    private int groupRole;

    public long getId() { return id; }

    public void setId(long id) { this.id = id; }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public String getGroupId() { return groupId; }

    public void setGroupId(String groupId) { this.groupId = groupId; }

    public boolean getIsMyCreated() { return isMyCreated; }

    public void setIsMyCreated(boolean myCreated) { isMyCreated = myCreated; }

    public String getExpirationDate() { return expirationDate; }

    public void setExpirationDate(String expirationDate) { this.expirationDate = expirationDate; }

    public int getGroupRole() { return groupRole; }

    public void setGroupRole(int groupRole) { this.groupRole = groupRole; }

    public UnionSimpleBean() { }


    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The layout is long id, then strings for name, groupId, the flag and expirationDate, then
        // int groupRole. Reading any slot with a different type or position would misalign every
        // value after it.
        dest.writeLong(id);
        ParcelUtils.writeStringToParcel(dest, name);
        ParcelUtils.writeStringToParcel(dest, groupId);
        // isMyCreated travels as text, "1" for true and "0" for false, matching the equals("1")
        // test on the read side.
        ParcelUtils.writeStringToParcel(dest, isMyCreated ? "1" : "0");
        ParcelUtils.writeStringToParcel(dest, expirationDate);
        dest.writeInt(groupRole);
    }

    protected UnionSimpleBean(Parcel in) {
        id = in.readLong();
        name = ParcelUtils.readStringFromParcel(in);
        groupId = ParcelUtils.readStringFromParcel(in);
        // Any string other than exactly "1" gives false here.
        isMyCreated = ParcelUtils.readStringFromParcel(in).equals("1");
        expirationDate = ParcelUtils.readStringFromParcel(in);
        groupRole = in.readInt();
    }

    public static final Creator<UnionSimpleBean> CREATOR = new Creator<UnionSimpleBean>() {
        @Override
        public UnionSimpleBean createFromParcel(Parcel in) { return new UnionSimpleBean(in); }

        @Override
        public UnionSimpleBean[] newArray(int size) { return new UnionSimpleBean[size]; }
    };
}
