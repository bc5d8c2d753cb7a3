/*
 * Stores a message record with content, type, title and usage fields in the ModelMessage table
 * through ORMLite annotations. It also moves that record between Android components as a
 * Parcelable. The string id is the table's primary key. isSelected has no DatabaseField
 * annotation, so it lives only in memory and in parcels. writeToParcel and the protected Parcel
 * constructor must list the fields in the same order, and CREATOR connects that constructor to
 * Android's unparceling.
 */
package com.eldaro.palmdoctor.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.kingter.common.utils.ParcelUtils;
import com.cyrilix.beans.BaseRowEntity;

@DatabaseTable(tableName = "ModelMessage")
public class ModelMessageBean extends BaseRowEntity implements Parcelable {
    /**
     * Primary key column, so each stored row needs a distinct id.
     */
    @DatabaseField(id = true)
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @DatabaseField(canBeNull = true)
    private String accountId;

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    /**
     * The column allows null, but the primitive field can never hold null, so an unset order is
     * written as 0.
     */
    @DatabaseField(canBeNull = true)
    private int displayOrder;

    public int getDisplayOrder() {
        return displayOrder;
    }

    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }

    @DatabaseField(canBeNull = true)
    private String remindContent;

    public String getRemindContent() {
        return remindContent;
    }

    public void setRemindContent(String remindContent) {
        this.remindContent = remindContent;
    }

    @DatabaseField(canBeNull = true)
    private String remindType;

    public String getRemindType() {
        return remindType;
    }

    public void setRemindType(String remindType) {
        this.remindType = remindType;
    }

    @DatabaseField(canBeNull = true)
    private String remindTitle;

    public String getRemindTitle() {
        return remindTitle;
    }

    public void setRemindTitle(String remindTitle) {
        this.remindTitle = remindTitle;
    }

    /**
     * A long stored as given; this class does not fix its unit.
     */
    @DatabaseField(canBeNull = true)
    private long updateTime;

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Not annotated, so ORMLite neither stores nor loads it, and a bean read from the table starts
     * with false.
     */
    private boolean isSelected;

    public boolean getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    @DatabaseField(canBeNull = true)
    private int useTimes;

    public int getUseTimes() {
        return useTimes;
    }

    public void setUseTimes(int useTimes) {
        this.useTimes = useTimes;
    }

    @DatabaseField(canBeNull = true)
    private String typeId;

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public ModelMessageBean() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeStringToParcel(dest, id);
        ParcelUtils.writeStringToParcel(dest, accountId);
        dest.writeInt(displayOrder);
        ParcelUtils.writeStringToParcel(dest, remindContent);
        ParcelUtils.writeStringToParcel(dest, remindType);
        ParcelUtils.writeStringToParcel(dest, remindTitle);
        ParcelUtils.writeStringToParcel(dest, typeId);
        dest.writeLong(updateTime);
        // Written as "1" or "0"; on read, only "1" becomes true.
        ParcelUtils.writeStringToParcel(dest, isSelected ? "1" : "0");
        dest.writeInt(useTimes);
    }

    /**
     * Android looks this field up by name to rebuild beans from a parcel, and newArray supplies
     * typed arrays.
     */
    public static final Parcelable.Creator<ModelMessageBean> CREATOR = new Parcelable.Creator<ModelMessageBean>() {
        @Override
        public ModelMessageBean createFromParcel(Parcel source) {
            return new ModelMessageBean(source);
        }

        @Override
        public ModelMessageBean[] newArray(int size) {
            return new ModelMessageBean[size];
        }
    };

    /**
     * Mirrors writeToParcel read for read. A new field has to be added at the same position in
     * both methods, or every later value shifts.
     */
    protected ModelMessageBean(Parcel in) {
        this.id = ParcelUtils.readStringFromParcel(in);
        this.accountId = ParcelUtils.readStringFromParcel(in);
        this.displayOrder = in.readInt();
        this.remindContent = ParcelUtils.readStringFromParcel(in);
        this.remindType = ParcelUtils.readStringFromParcel(in);
        this.remindTitle = ParcelUtils.readStringFromParcel(in);
        this.typeId = ParcelUtils.readStringFromParcel(in);
        this.updateTime = in.readLong();
        this.isSelected = ParcelUtils.readStringFromParcel(in).equals("1") ? true : false;
        this.useTimes = in.readInt();
    }
}
