package com.eldaro.palmdoctor.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.kingter.common.utils.ParcelUtils;

/**
 * A union (a doctors' group with a chat group). newMsgNum is the unread count of its chat and
 * is not stored.
 */
@DatabaseTable(tableName = "UnionGroup")
public class UnionBean implements Parcelable {
    @DatabaseField(id = true)
    private long id;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    @DatabaseField(canBeNull = true)
    private String groupId;

    public String getGroupId() {
        return groupId;
    }

    @DatabaseField(canBeNull = true)
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @DatabaseField(canBeNull = true)
    private String expirationDate;

    public String getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }

    @DatabaseField(canBeNull = true)
    private int groupRole;

    public int getGroupRole() {
        return groupRole;
    }

    @DatabaseField(canBeNull = true)
    private int status;

    public int getStatus() {
        return status;
    }

    @DatabaseField(canBeNull = true)
    private int type;

    public int getType() {
        return type;
    }

    @DatabaseField(canBeNull = true)
    private int members;

    public int getMembers() {
        return members;
    }

    @DatabaseField(canBeNull = true)
    private long lastModified;

    public long getLastModified() {
        return lastModified;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    @DatabaseField(canBeNull = true)
    private boolean isMyCreated;

    public boolean getIsMyCreated() {
        return isMyCreated;
    }

    public void setIsMyCreated(boolean isMyCreated) {
        this.isMyCreated = isMyCreated;
    }

    private int newMsgNum;

    public int getNewMsgNum() {
        return newMsgNum;
    }

    public void setNewMsgNum(int newMsgNum) {
        this.newMsgNum = newMsgNum;
    }

    public UnionBean() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        ParcelUtils.writeStringToParcel(dest, groupId);
        ParcelUtils.writeStringToParcel(dest, name);
        ParcelUtils.writeStringToParcel(dest, expirationDate);
        dest.writeInt(groupRole);
        dest.writeInt(status);
        dest.writeInt(type);
        dest.writeInt(members);
        dest.writeLong(lastModified);
        ParcelUtils.writeStringToParcel(dest, isMyCreated ? "1" : "0");
        dest.writeInt(newMsgNum);
    }

    public static final Parcelable.Creator<UnionBean> CREATOR = new Parcelable.Creator<UnionBean>() {
        @Override
        public UnionBean createFromParcel(Parcel source) {
            return new UnionBean(source);
        }

        @Override
        public UnionBean[] newArray(int size) {
            return new UnionBean[size];
        }
    };

    protected UnionBean(Parcel in) {
        this.id = in.readLong();
        this.groupId = ParcelUtils.readStringFromParcel(in);
        this.name = ParcelUtils.readStringFromParcel(in);
        this.expirationDate = ParcelUtils.readStringFromParcel(in);
        this.groupRole = in.readInt();
        this.status = in.readInt();
        this.type = in.readInt();
        this.members = in.readInt();
        this.lastModified = in.readLong();
        this.isMyCreated = ParcelUtils.readStringFromParcel(in).equals("1");
        this.newMsgNum = in.readInt();
    }
}
