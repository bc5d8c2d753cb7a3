/*
 * Holds a short patient entry that serves two roles: ORMLite stores part of it as rows of the
 * PatientSimple table, and Android carries all of it between components in a Parcel. Only the
 * seven fields with @DatabaseField reach the table; the rest live in memory and in parcels only.
 * writeToParcel and the protected constructor share one fixed order of twelve strings and one int,
 * with the selection flag turned into text.
 */
package com.eldaro.palmdoctor.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.kingter.common.utils.ParcelUtils;

@DatabaseTable(tableName = "PatientSimple")
public class PatientSimpleBean implements Parcelable {

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getPinYin() {
        return pinYin;
    }

    public void setPinYin(String pinYin) {
        this.pinYin = pinYin;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCountyName() {
        return countyName;
    }

    public void setCountyName(String countyName) {
        this.countyName = countyName;
    }

    public boolean getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public String getPatientTagId() {
		return patientTagId;
	}

	public void setPatientTagId(String patientTagId) {
		this.patientTagId = patientTagId;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public String getPhoneno() {
        return phoneno;
    }

    public void setPhoneno(String phoneno) {
        this.phoneno = phoneno;
    }

    public int getModifiable() {
        return modifiable;
    }

    public void setModifiable(int modifiable) {
        this.modifiable = modifiable;
    }

    /**
     * id is the table's primary key, so the table holds at most one row per id value.
     */
    @DatabaseField(id = true)
    private String id;
    @DatabaseField(canBeNull = true)
    private String name;
    @DatabaseField(canBeNull = true)
    private String sex;
    @DatabaseField(canBeNull = true)
    private String pinYin;
    @DatabaseField(canBeNull = true)
    private String age;
    @DatabaseField(canBeNull = true)
    private String countyName;
    @DatabaseField(canBeNull = true)
    private String cityName;
    private boolean isSelected;
    private String patientTagId;
    private String birthday;
    private String idcard;//证件号
    private String  phoneno;//电话号码
    private int modifiable;

 
    public static final Creator<PatientSimpleBean> CREATOR = new Creator<PatientSimpleBean>() {
        @Override
        public PatientSimpleBean createFromParcel(Parcel in) {
            return new PatientSimpleBean(in);
        }

        @Override
        public PatientSimpleBean[] newArray(int size) {
            return new PatientSimpleBean[size];
        }
    };

    /**
     * ORMLite and callers build beans through this no-arg constructor; every field starts at null,
     * false or 0.
     */
    public PatientSimpleBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel order follows this method, not the field declarations: cityName is written before
        // countyName even though countyName is declared first.
        ParcelUtils.writeStringToParcel(dest, id);
        ParcelUtils.writeStringToParcel(dest, name);
        ParcelUtils.writeStringToParcel(dest, sex);
        ParcelUtils.writeStringToParcel(dest, pinYin);
        ParcelUtils.writeStringToParcel(dest, age);
        ParcelUtils.writeStringToParcel(dest, cityName);
        ParcelUtils.writeStringToParcel(dest, countyName);
        // The boolean travels as the string "1" for true or "0" for false, so it fits the run of
        // string slots.
        ParcelUtils.writeStringToParcel(dest, isSelected ? "1" : "0");
        ParcelUtils.writeStringToParcel(dest, patientTagId);
        ParcelUtils.writeStringToParcel(dest, birthday);
        ParcelUtils.writeStringToParcel(dest, idcard);
        ParcelUtils.writeStringToParcel(dest, phoneno);
        // modifiable is the only non-string value and closes the parcel, read back with readInt.
        dest.writeInt(modifiable);
    }

    /**
     * Protected, so CREATOR, subclasses and this package can use it; the reads mirror
     * writeToParcel one for one.
     */
    protected PatientSimpleBean(Parcel in) {
        id = ParcelUtils.readStringFromParcel(in);
        name = ParcelUtils.readStringFromParcel(in);
        sex = ParcelUtils.readStringFromParcel(in);
        pinYin = ParcelUtils.readStringFromParcel(in);
        age = ParcelUtils.readStringFromParcel(in);
        cityName = ParcelUtils.readStringFromParcel(in);
        countyName = ParcelUtils.readStringFromParcel(in);
        // Only the exact string "1" restores true; "0" or any other text gives false.
        isSelected = ParcelUtils.readStringFromParcel(in).equals("1");
        patientTagId = ParcelUtils.readStringFromParcel(in);
        birthday= ParcelUtils.readStringFromParcel(in);
        idcard= ParcelUtils.readStringFromParcel(in);
        phoneno= ParcelUtils.readStringFromParcel(in);
        modifiable = in.readInt();
    }
}
