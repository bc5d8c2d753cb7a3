/*
 * Holds one patient record as plain mutable fields with getters and setters, and flattens it into
 * an Android Parcel so it can be passed in a Bundle or Intent. writeToParcel writes all forty
 * fields in a fixed order, and the Parcel constructor, reached through CREATOR, reads them back in
 * that same order. Those two sequences are the only schema, so they must always be changed
 * together. Strings go through the ParcelUtils helpers, while longs and ints use the Parcel's own
 * methods.
 */
package com.eldaro.palmdoctor.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.kingter.common.utils.ParcelUtils;

/**
 * No field is validated or defaulted: strings stay null and numbers stay 0 until a setter or the
 * Parcel constructor fills them.
 */
public class PatientBean implements Parcelable{
	/**
	 * id and accountId are the only long fields. They are written with writeLong at the first and
	 * twenty-fourth positions of the parcel.
	 */
	private long id;
	private String name;
	private String idCard;
	private String birthday;
	private String sex;
	private String diagnosis;
	private String hisSummary;
	private String address;
	private String requirement;
	/**
	 * provinceId, cityId and countyId are written as a block of three ints right after
	 * requirement. Their matching provinceName, cityName and countyName strings are separate
	 * fields, so setting an id does not change a name, or the other way round.
	 */
	private int provinceId;
	private int cityId;
	private int countyId;
	private String phoneNo;
	private String personHis;
	private String personExtra;
	private String pastHis;
	private String pastExtra;
	private String menstrualHis;
	private String menstrualExtra;
	private String maritalHis;
	private String maritalExtra;
	private String familyHis;
	private String familyExtra;
	private long accountId;
	
	/**
	 * These name strings are set independently of the similarly named fields above. Nothing in
	 * this class keeps such a pair consistent.
	 */
	private String familyHisName;
	private String pastHisName;
	private String personHisName;
	private String maritalHisName;
	private String menstrualHisName;
	private String provinceName;
	private String cityName;
	private String countyName;
	/**
	 * age is stored alongside birthday rather than computed from it, so the two can disagree if
	 * only one is set.
	 */
	private int age;
	
	/**
	 * height, weight, modifiable and attention are plain ints written in that order right after
	 * age. An unset one parcels as 0.
	 */
	private int height;
	private int weight;
	private int modifiable;
	private int attention;
	/**
	 * The three allergic strings are the last values in the parcel. A new field added after them
	 * must be appended at the end of both writeToParcel and the Parcel constructor.
	 */
	private String allergicHis;
	private String allergicHisExtra;
	private String allergicHisName;
	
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
	public int getProvinceId() {
		return provinceId;
	}
	public void setProvinceId(int provinceId) {
		this.provinceId = provinceId;
	}
	public int getCityId() {
		return cityId;
	}
	public void setCityId(int cityId) {
		this.cityId = cityId;
	}
	public int getCountyId() {
		return countyId;
	}
	public void setCountyId(int countyId) {
		this.countyId = countyId;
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
	public long getAccountId() {
		return accountId;
	}
	public void setAccountId(long accountId) {
		this.accountId = accountId;
	}
	public String getFamilyHisName() {
		return familyHisName;
	}
	public void setFamilyHisName(String familyHisName) {
		this.familyHisName = familyHisName;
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
	public int getAge() {
		return age;
	}
	public void setAge(int age) {
		this.age = age;
	}
	public int getHeight() {
		return height;
	}
	public void setHeight(int height) {
		this.height = height;
	}
	public int getWeight() {
		return weight;
	}
	public void setWeight(int weight) {
		this.weight = weight;
	}
	public int getModifiable() {
		return modifiable;
	}
	public void setModifiable(int modifiable) {
		this.modifiable = modifiable;
	}
	public int getAttention() {
		return attention;
	}
	public void setAttention(int attention) {
		this.attention = attention;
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
	public String getAllergicHisName() {
		return allergicHisName;
	}
	public void setAllergicHisName(String allergicHisName) {
		this.allergicHisName = allergicHisName;
	}
	@Override
	public int describeContents() {
		// Returns 0 because none of the written values is a file descriptor, so the
		// CONTENTS_FILE_DESCRIPTOR bit is never set.
		return 0;
	}
	/**
	 * Writes in this fixed sequence: id, eight strings from name to requirement, the three
	 * location ints, eleven strings from phoneNo to familyExtra, accountId, eight name strings,
	 * five ints from age to attention, and the three allergic strings. flags is not consulted.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(id);
		// Strings use ParcelUtils.writeStringToParcel rather than dest.writeString. The reading
		// side must therefore use the matching ParcelUtils.readStringFromParcel for the same
		// field, or every later read falls out of step.
		ParcelUtils.writeStringToParcel(dest, name);
		ParcelUtils.writeStringToParcel(dest, idCard);
		ParcelUtils.writeStringToParcel(dest, birthday);
		ParcelUtils.writeStringToParcel(dest, sex);
		ParcelUtils.writeStringToParcel(dest, diagnosis);
		ParcelUtils.writeStringToParcel(dest, hisSummary);
		ParcelUtils.writeStringToParcel(dest, address);
		ParcelUtils.writeStringToParcel(dest, requirement);
		dest.writeInt(provinceId);
		dest.writeInt(cityId);
		dest.writeInt(countyId);
		ParcelUtils.writeStringToParcel(dest, phoneNo);
		ParcelUtils.writeStringToParcel(dest, personHis);
		ParcelUtils.writeStringToParcel(dest, personExtra);
		ParcelUtils.writeStringToParcel(dest, pastHis);
		ParcelUtils.writeStringToParcel(dest, pastExtra);
		ParcelUtils.writeStringToParcel(dest, menstrualHis);
		ParcelUtils.writeStringToParcel(dest, menstrualExtra);
		ParcelUtils.writeStringToParcel(dest, maritalHis);
		ParcelUtils.writeStringToParcel(dest, maritalExtra);
		ParcelUtils.writeStringToParcel(dest, familyHis);
		ParcelUtils.writeStringToParcel(dest, familyExtra);
		// accountId sits between familyExtra and familyHisName. Moving it on one side only would
		// make the reader take a string's slot as a long.
		dest.writeLong(accountId);
		ParcelUtils.writeStringToParcel(dest, familyHisName);
		ParcelUtils.writeStringToParcel(dest, pastHisName);
		ParcelUtils.writeStringToParcel(dest, personHisName);
		ParcelUtils.writeStringToParcel(dest, maritalHisName);
		ParcelUtils.writeStringToParcel(dest, menstrualHisName);
		ParcelUtils.writeStringToParcel(dest, provinceName);
		ParcelUtils.writeStringToParcel(dest, cityName);
		ParcelUtils.writeStringToParcel(dest, countyName);
		dest.writeInt(age);
		dest.writeInt(height);
		dest.writeInt(weight);
		dest.writeInt(modifiable);
		dest.writeInt(attention);
		ParcelUtils.writeStringToParcel(dest, allergicHis);
		ParcelUtils.writeStringToParcel(dest, allergicHisExtra);
		ParcelUtils.writeStringToParcel(dest, allergicHisName);
	}
	/**
	 * Android locates this field by the exact name CREATOR when unparceling. createFromParcel
	 * delegates to the protected constructor, and newArray only allocates an array of nulls of the
	 * requested size.
	 */
	public static final Parcelable.Creator<PatientBean> CREATOR = new Parcelable.Creator<PatientBean>() {
        public PatientBean createFromParcel(Parcel in) {
                return new PatientBean(in);
        }

        public PatientBean[] newArray(int size) {
                return new PatientBean[size];
        }
	};
	/**
	 * Leaves every field at its Java default: null for strings and 0 for numbers.
	 */
	public PatientBean() {}
	/**
	 * Each read consumes the next value in the parcel, so the n-th read here must have the same
	 * type as the n-th write in writeToParcel. For example, if the three location ints were read
	 * before requirement here but still written after it there, requirement would be read starting
	 * at provinceId's slot, and every later field would be misaligned.
	 */
	protected PatientBean(Parcel in) {
		id = in.readLong();
		name = ParcelUtils.readStringFromParcel(in);
		idCard = ParcelUtils.readStringFromParcel(in);
		birthday = ParcelUtils.readStringFromParcel(in);
		sex = ParcelUtils.readStringFromParcel(in);
		diagnosis = ParcelUtils.readStringFromParcel(in);
		hisSummary = ParcelUtils.readStringFromParcel(in);
		address = ParcelUtils.readStringFromParcel(in);
		requirement = ParcelUtils.readStringFromParcel(in);
		provinceId = in.readInt();
		cityId = in.readInt();
		countyId = in.readInt();
		phoneNo = ParcelUtils.readStringFromParcel(in);
		personHis = ParcelUtils.readStringFromParcel(in);
		personExtra = ParcelUtils.readStringFromParcel(in);
		pastHis = ParcelUtils.readStringFromParcel(in);
		pastExtra = ParcelUtils.readStringFromParcel(in);
		menstrualHis = ParcelUtils.readStringFromParcel(in);
		menstrualExtra = ParcelUtils.readStringFromParcel(in);
		maritalHis = ParcelUtils.readStringFromParcel(in);
		maritalExtra = ParcelUtils.readStringFromParcel(in);
		familyHis = ParcelUtils.readStringFromParcel(in);
		familyExtra = ParcelUtils.readStringFromParcel(in);
		accountId = in.readLong();
		familyHisName = ParcelUtils.readStringFromParcel(in);
		pastHisName = ParcelUtils.readStringFromParcel(in);
		personHisName = ParcelUtils.readStringFromParcel(in);
		maritalHisName = ParcelUtils.readStringFromParcel(in);
		menstrualHisName = ParcelUtils.readStringFromParcel(in);
		provinceName = ParcelUtils.readStringFromParcel(in);
		cityName = ParcelUtils.readStringFromParcel(in);
		countyName = ParcelUtils.readStringFromParcel(in);
		age = in.readInt();
		height = in.readInt();
		weight = in.readInt();
		modifiable = in.readInt();
		attention = in.readInt();
		allergicHis = ParcelUtils.readStringFromParcel(in);
		allergicHisExtra = ParcelUtils.readStringFromParcel(in);
		allergicHisName = ParcelUtils.readStringFromParcel(in);
	}
}
