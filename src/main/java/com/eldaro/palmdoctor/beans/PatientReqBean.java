/*
 * Holds one patient record, two long ids and 36 strings, as a mutable bean that can be passed
 * between Android components inside a Parcel. Callers either fill an empty instance through the
 * setters or receive a copy that the platform rebuilds via CREATOR, which hands the Parcel to the
 * package-private constructor. writeToParcel and that constructor walk the fields in one shared
 * order, because a Parcel stores bare values with no names. Every value except id and accountId is
 * text, including height, weight and age.
 */
package com.eldaro.palmdoctor.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.kingter.common.utils.ParcelUtils;

/**
 * Setters store whatever they receive, null included, and getters return it unchanged; nothing
 * here checks or formats a value.
 */
public class PatientReqBean implements Parcelable {
    /**
     * id is a primitive long, so an instance from the no-arg constructor reports 0 here until
     * setId runs, while every String getter reports null.
     */
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getDiagnosis() {
        return diagnosis;
    }

    public void setDiagnosis(String diagnosis) {
        this.diagnosis = diagnosis;
    }

    public String getHisSummary() {
        return hisSummary;
    }

    public void setHisSummary(String hisSummary) {
        this.hisSummary = hisSummary;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getRequirement() {
        return requirement;
    }

    public void setRequirement(String requirement) {
        this.requirement = requirement;
    }

    /**
     * Height, like weight and age, is held as text exactly as set; this class neither parses it
     * nor attaches a unit.
     */
    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public String getPersonHis() {
        return personHis;
    }

    public void setPersonHis(String personHis) {
        this.personHis = personHis;
    }

    public String getPersonExtra() {
        return personExtra;
    }

    public void setPersonExtra(String personExtra) {
        this.personExtra = personExtra;
    }

    public String getAllergicHis() {
        return allergicHis;
    }

    public void setAllergicHis(String allergicHis) {
        this.allergicHis = allergicHis;
    }

    public String getAllergicHisExtra() {
        return allergicHisExtra;
    }

    public void setAllergicHisExtra(String allergicHisExtra) {
        this.allergicHisExtra = allergicHisExtra;
    }

    public String getPastHis() {
        return pastHis;
    }

    public void setPastHis(String pastHis) {
        this.pastHis = pastHis;
    }

    public String getPastExtra() {
        return pastExtra;
    }

    public void setPastExtra(String pastExtra) {
        this.pastExtra = pastExtra;
    }

    public String getMenstrualHis() {
        return menstrualHis;
    }

    public void setMenstrualHis(String menstrualHis) {
        this.menstrualHis = menstrualHis;
    }

    public String getMenstrualExtra() {
        return menstrualExtra;
    }

    public void setMenstrualExtra(String menstrualExtra) {
        this.menstrualExtra = menstrualExtra;
    }

    public String getMaritalHis() {
        return maritalHis;
    }

    public void setMaritalHis(String maritalHis) {
        this.maritalHis = maritalHis;
    }

    public String getMaritalExtra() {
        return maritalExtra;
    }

    public void setMaritalExtra(String maritalExtra) {
        this.maritalExtra = maritalExtra;
    }

    public String getFamilyHis() {
        return familyHis;
    }

    public void setFamilyHis(String familyHis) {
        this.familyHis = familyHis;
    }

    public String getFamilyExtra() {
        return familyExtra;
    }

    public void setFamilyExtra(String familyExtra) {
        this.familyExtra = familyExtra;
    }

    /**
     * accountId is the only other long; like id it defaults to 0 rather than null.
     */
    public long getAccountId() {
        return accountId;
    }

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getFamilyHisName() {
        return familyHisName;
    }

    public void setFamilyHisName(String familyHisName) {
        this.familyHisName = familyHisName;
    }

    public String getAllergicHisName() {
        return allergicHisName;
    }

    public void setAllergicHisName(String allergicHisName) {
        this.allergicHisName = allergicHisName;
    }

    public String getPastHisName() {
        return pastHisName;
    }

    public void setPastHisName(String pastHisName) {
        this.pastHisName = pastHisName;
    }

    public String getPersonHisName() {
        return personHisName;
    }

    public void setPersonHisName(String personHisName) {
        this.personHisName = personHisName;
    }

    public String getMaritalHisName() {
        return maritalHisName;
    }

    public void setMaritalHisName(String maritalHisName) {
        this.maritalHisName = maritalHisName;
    }

    public String getMenstrualHisName() {
        return menstrualHisName;
    }

    public void setMenstrualHisName(String menstrualHisName) {
        this.menstrualHisName = menstrualHisName;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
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

    public String getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCountyId() {
        return countyId;
    }

    public void setCountyId(String countyId) {
        this.countyId = countyId;
    }

    /**
     * Declarations follow the same order as the parcel, which makes the two parcel methods easy to
     * check against them, but only the order inside those methods affects the parcel.
     */
    private long id;
    private String name;
    /**
     * Kept as a string, so leading zeros or letters in the number survive unchanged.
     */
    private String idCard;
    private String birthday;
    private String sex;
    private String diagnosis;
    private String hisSummary;
    private String address;
    private String requirement;
    private String height;
    private String weight;
    private String phoneNo;
    /**
     * personHis, allergicHis, pastHis, menstrualHis, maritalHis and familyHis each sit beside an
     * Extra field here and have a HisName field further down; the three are separate strings, so
     * setting one never changes the others.
     */
    private String  personHis;
    private String  personExtra;
    private String  allergicHis;
    private String  allergicHisExtra;
    private String  pastHis;
    private String  pastExtra;
    private String  menstrualHis;
    private String  menstrualExtra;
    private String  maritalHis;
    private String  maritalExtra;
    private String  familyHis;
    private String  familyExtra; //家族史补充
    /**
     * In the parcel this long is value 25 of 38, after id and the 23 strings that follow it, so it
     * must keep its place between familyExtra and age in both methods.
     */
    private long  accountId;
    /**
     * Age is stored independently of birthday; neither is computed from the other here.
     */
    private String age;
    private String familyHisName; //家族史名称
    private String allergicHisName;//过敏史名称
    private String  pastHisName;//疾病史名称
    private String personHisName;//个人史名称
    private String  maritalHisName;//婚育史名称
    private String  menstrualHisName;//月经史名称
    /**
     * Each area level has a name field and an id field; nothing here derives one from the other,
     * so a caller that changes one must set the other itself.
     */
    private String   provinceName;
    private String  cityName;
    private String countyName;
    private String   provinceId;//地址Id
    private String  cityId;
    private String countyId;

    /**
     * The platform locates this public static field by the name CREATOR to rebuild instances;
     * createFromParcel delegates to the Parcel constructor, and newArray returns an array of the
     * requested size whose slots are all null.
     */
    public static final Creator<PatientReqBean> CREATOR = new Creator<PatientReqBean>() {
        @Override
        public PatientReqBean createFromParcel(Parcel in) {
            return new PatientReqBean(in);
        }

        @Override
        public PatientReqBean[] newArray(int size) {
            return new PatientReqBean[size];
        }
    };

    /**
     * Starting point for callers that fill the bean through setters; longs begin at 0 and strings
     * at null.
     */
    public PatientReqBean() {
    }

    /**
     * Package-private, so CREATOR and code in this package can call it. Each read takes the next
     * value in the buffer, so the reads must follow writeToParcel one for one; dropping or
     * swapping a line shifts every later field onto the wrong value.
     */
    PatientReqBean(Parcel in) {
        // The first slot is a long, so it uses Parcel.readLong directly instead of the string
        // helper.
        id = in.readLong();
        name = ParcelUtils.readStringFromParcel(in);
        idCard = ParcelUtils.readStringFromParcel(in);
        birthday = ParcelUtils.readStringFromParcel(in);
        sex = ParcelUtils.readStringFromParcel(in);
        diagnosis = ParcelUtils.readStringFromParcel(in);
        hisSummary = ParcelUtils.readStringFromParcel(in);
        address = ParcelUtils.readStringFromParcel(in);
        requirement = ParcelUtils.readStringFromParcel(in);
        height = ParcelUtils.readStringFromParcel(in);
        weight = ParcelUtils.readStringFromParcel(in);
        phoneNo = ParcelUtils.readStringFromParcel(in);
        personHis = ParcelUtils.readStringFromParcel(in);
        personExtra = ParcelUtils.readStringFromParcel(in);
        allergicHis = ParcelUtils.readStringFromParcel(in);
        allergicHisExtra = ParcelUtils.readStringFromParcel(in);
        pastHis = ParcelUtils.readStringFromParcel(in);
        pastExtra = ParcelUtils.readStringFromParcel(in);
        menstrualHis = ParcelUtils.readStringFromParcel(in);
        menstrualExtra = ParcelUtils.readStringFromParcel(in);
        maritalHis = ParcelUtils.readStringFromParcel(in);
        maritalExtra = ParcelUtils.readStringFromParcel(in);
        familyHis = ParcelUtils.readStringFromParcel(in);
        familyExtra = ParcelUtils.readStringFromParcel(in);
        // Second long, read at position 25 of 38 to match the writer.
        accountId = in.readLong();
        age = ParcelUtils.readStringFromParcel(in);
        familyHisName = ParcelUtils.readStringFromParcel(in);
        allergicHisName = ParcelUtils.readStringFromParcel(in);
        pastHisName = ParcelUtils.readStringFromParcel(in);
        personHisName = ParcelUtils.readStringFromParcel(in);
        maritalHisName = ParcelUtils.readStringFromParcel(in);
        menstrualHisName = ParcelUtils.readStringFromParcel(in);
        // The read ends with countyId, matching the last write. A new field needs the same slot
        // in both methods.
        provinceName = ParcelUtils.readStringFromParcel(in);
        cityName = ParcelUtils.readStringFromParcel(in);
        countyName = ParcelUtils.readStringFromParcel(in);
        provinceId = ParcelUtils.readStringFromParcel(in);
        cityId = ParcelUtils.readStringFromParcel(in);
        countyId = ParcelUtils.readStringFromParcel(in);

    }

    /**
     * Zero tells the platform that the flattened form holds no special objects such as file
     * descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the contract with the Parcel constructor: one long, 23 strings, one long,
        // then 13 strings, 38 values in all.
        dest.writeLong(id);
        // Strings go through the same ParcelUtils helper pair that the constructor reads back
        // with, so both sides treat each string slot the same way.
        ParcelUtils.writeStringToParcel(dest, name);
        ParcelUtils.writeStringToParcel(dest, idCard);
        ParcelUtils.writeStringToParcel(dest, birthday);
        ParcelUtils.writeStringToParcel(dest, sex);
        ParcelUtils.writeStringToParcel(dest, diagnosis);
        ParcelUtils.writeStringToParcel(dest, hisSummary);
        ParcelUtils.writeStringToParcel(dest, address);
        ParcelUtils.writeStringToParcel(dest, requirement);
        ParcelUtils.writeStringToParcel(dest, height);
        ParcelUtils.writeStringToParcel(dest, weight);
        ParcelUtils.writeStringToParcel(dest, phoneNo);
        ParcelUtils.writeStringToParcel(dest, personHis);
        ParcelUtils.writeStringToParcel(dest, personExtra);
        ParcelUtils.writeStringToParcel(dest, allergicHis);
        ParcelUtils.writeStringToParcel(dest, allergicHisExtra);
        ParcelUtils.writeStringToParcel(dest, pastHis);
        ParcelUtils.writeStringToParcel(dest, pastExtra);
        ParcelUtils.writeStringToParcel(dest, menstrualHis);
        ParcelUtils.writeStringToParcel(dest, menstrualExtra);
        ParcelUtils.writeStringToParcel(dest, maritalHis);
        ParcelUtils.writeStringToParcel(dest, maritalExtra);
        ParcelUtils.writeStringToParcel(dest, familyHis);
        ParcelUtils.writeStringToParcel(dest, familyExtra);
        // Must stay between familyExtra and age; the constructor reads a long at exactly this
        // point.
        dest.writeLong(accountId);
        ParcelUtils.writeStringToParcel(dest, age);
        ParcelUtils.writeStringToParcel(dest, familyHisName);
        ParcelUtils.writeStringToParcel(dest, allergicHisName);
        ParcelUtils.writeStringToParcel(dest, pastHisName);
        ParcelUtils.writeStringToParcel(dest, personHisName);
        ParcelUtils.writeStringToParcel(dest, maritalHisName);
        ParcelUtils.writeStringToParcel(dest, menstrualHisName);
        // The six area fields close the parcel, names first and then ids, in the same order the
        // constructor reads them.
        ParcelUtils.writeStringToParcel(dest, provinceName);
        ParcelUtils.writeStringToParcel(dest, cityName);
        ParcelUtils.writeStringToParcel(dest, countyName);
        ParcelUtils.writeStringToParcel(dest, provinceId);
        ParcelUtils.writeStringToParcel(dest, cityId);
        ParcelUtils.writeStringToParcel(dest, countyId);
    }
}
