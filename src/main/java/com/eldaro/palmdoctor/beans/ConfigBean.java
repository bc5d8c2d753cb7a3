/*
 * Maps one row of the ORMLite "config" table and can also be passed between Android components as
 * a Parcelable. The parcel constructor reads fields in the same order writeToParcel writes them:
 * Name, type, ID, then lid. CREATOR sends unparcelling through that constructor, while the public
 * no-arg constructor is the one ORMLite needs to build rows.
 */
package com.eldaro.palmdoctor.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.kingter.common.utils.ParcelUtils;

@DatabaseTable(tableName = "config")
public class ConfigBean implements Parcelable {

    /**
     * Primary key generated by ORMLite on insert. It has no setter, so only the database or
     * unparcelling sets it.
     */
    @DatabaseField(generatedId = true)
    private int lid;

    @DatabaseField(canBeNull = true)
    private int ID;

    @DatabaseField(canBeNull = true)
    private String Name;

    @DatabaseField(canBeNull = true)
    private int type;


    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the parcel constructor exactly. Reordering only one side would
        // swap the type, ID and lid values, since all three are plain ints.
        ParcelUtils.writeStringToParcel(dest, Name);
        dest.writeInt(type);
        dest.writeInt(ID);
        dest.writeInt(lid);
    }

    public ConfigBean(){}

    /**
     * Package-private, so only CREATOR and code in this package rebuild beans from a parcel.
     */
    ConfigBean(Parcel source) {
        this.Name = ParcelUtils.readStringFromParcel(source);
        this.type =source.readInt();
        this.ID =source.readInt();
        this.lid= source.readInt();
    }

    public static final Parcelable.Creator<ConfigBean> CREATOR = new Parcelable.Creator<ConfigBean>() {
        @Override
        public ConfigBean createFromParcel(Parcel source) {
            return new ConfigBean(source);
        }

        @Override
        public ConfigBean[] newArray(int size) {
            return new ConfigBean[size];
        }
    };


}
