/*
 * Holds a patient group's tag name, patient count, id and int type. ORMLite saves it in the
 * MyPatientGroup table, and Android passes it between components as a Parcelable. The id is the
 * primary key. isSelected stays out of the table because it has no DatabaseField annotation, yet
 * it is still parceled. Parcel reads follow the write order exactly.
 */
package com.eldaro.palmdoctor.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.kingter.common.utils.ParcelUtils;

@DatabaseTable(tableName = "MyPatientGroup")
public class MyPatientGroupBean implements Parcelable {
    @DatabaseField(canBeNull = true)
    private String tagName;

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    @DatabaseField(canBeNull = true)
    private int patientCount;

    public int getPatientCount() {
        return patientCount;
    }

    public void setPatientCount(int patientCount) {
        this.patientCount = patientCount;
    }

    /**
     * Primary key column even though it is declared after other fields; ORMLite finds it by the
     * annotation, not by position.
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
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Selection state held in memory only; rows loaded from the table start with false.
     */
    private boolean isSelected;

    public boolean getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public MyPatientGroupBean() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeStringToParcel(dest, tagName);
        dest.writeInt(patientCount);
        ParcelUtils.writeStringToParcel(dest, id);
        dest.writeInt(type);
        // Encoded as "1" or "0"; the constructor maps only "1" to true.
        ParcelUtils.writeStringToParcel(dest, isSelected ? "1" : "0");
    }

    public static final Parcelable.Creator<MyPatientGroupBean> CREATOR = new Parcelable.Creator<MyPatientGroupBean>() {
        @Override
        public MyPatientGroupBean createFromParcel(Parcel source) {
            return new MyPatientGroupBean(source);
        }

        @Override
        public MyPatientGroupBean[] newArray(int size) {
            return new MyPatientGroupBean[size];
        }
    };

    /**
     * Order must stay tagName, patientCount, id, type, flag to match writeToParcel, or later
     * values land in the wrong fields.
     */
    protected MyPatientGroupBean(Parcel in) {
        this.tagName = ParcelUtils.readStringFromParcel(in);
        this.patientCount = in.readInt();
        this.id = ParcelUtils.readStringFromParcel(in);
        this.type = in.readInt();
        this.isSelected = ParcelUtils.readStringFromParcel(in).equals("1") ? true : false;
    }
}
