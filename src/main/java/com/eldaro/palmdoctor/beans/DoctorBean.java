/*
 * Carries a doctor's profile, place names, list display values and seven nested service-setting
 * beans between components through Parcel. writeToParcel and the Parcel constructor walk one fixed
 * sequence: the long id, thirteen strings with the two int ids between them, the selection flag,
 * then the nested beans. The two sides must always change together. Only price, unit and the
 * selection flag have setters; every other field keeps its default unless filled from outside.
 */
package com.eldaro.palmdoctor.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.kingter.common.utils.ParcelUtils;

/**
 * A doctor as lists and the detail screen show him. price and unit are filled by the list
 * adapters; the nested beans hold his service settings.
 */
public class DoctorBean implements Parcelable {
    private long id;

    public long getId() {
        return id;
    }

    private String name;

    public String getName() {
        return name;
    }

    private String titleName;

    public String getTitleName() {
        return titleName;
    }

    private String hospitalName;

    public String getHospitalName() {
        return hospitalName;
    }

    private String majorName;

    public String getMajorName() {
        return majorName;
    }

    private String departmentName;

    public String getDepartmentName() {
        return departmentName;
    }

    private int majorId;

    public int getMajorId() {
        return majorId;
    }

    private int departmentId;

    public int getDepartmentId() {
        return departmentId;
    }

    private String introduce;

    public String getIntroduce() {
        return introduce;
    }

    private String manPhotoUrl;

    public String getManPhotoUrl() {
        return manPhotoUrl;
    }

    private String idCard;

    public String getIdCard() {
        return idCard;
    }

    private String provinceName;

    public String getProvinceName() {
        return provinceName;
    }

    private String cityName;

    public String getCityName() {
        return cityName;
    }

    private String countyName;

    public String getCountyName() {
        return countyName;
    }

    /**
     * Kept as text and set through setPrice, never parsed in this class.
     */
    private String price;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    private String unit;

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    /**
     * List selection state. It is written to the parcel, so a selection survives being passed
     * between components.
     */
    private boolean isSelected;

    public boolean getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    /**
     * The nested beans go through writeParcelable and readParcelable, which accept null, so any of
     * these seven may be null after a round trip.
     */
    private HomeDoctorSettingBean family;

    public HomeDoctorSettingBean getFamily() {
        return family;
    }

    private DoorServiceSettingBean visit;

    public DoorServiceSettingBean getVisit() {
        return visit;
    }

    private NetConsultSettingBean onlineConsultation;

    public NetConsultSettingBean getOnlineConsultation() {
        return onlineConsultation;
    }

    private DifConsulSettingBean difficultConsultation;

    public DifConsulSettingBean getDifficultConsultation() {
        return difficultConsultation;
    }

    private ClinicAskSettingBean clinicConsultation;

    public ClinicAskSettingBean getClinicConsultation() {
        return clinicConsultation;
    }

    private NetVisitSettingBean followupComm;

    public NetVisitSettingBean getFollowupComm() {
        return followupComm;
    }

    private OffsiteOperationSettingBean offsiteOperation;

    public OffsiteOperationSettingBean getOffsiteOperation() {
        return offsiteOperation;
    }

    /**
     * Leaves every field at its default: 0, false or null.
     */
    public DoctorBean() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order below is the wire format that the Parcel constructor reads back. Inserting a
        // field means changing both methods at the same place.
        dest.writeLong(id);
        ParcelUtils.writeStringToParcel(dest, name);
        ParcelUtils.writeStringToParcel(dest, titleName);
        ParcelUtils.writeStringToParcel(dest, hospitalName);
        ParcelUtils.writeStringToParcel(dest, majorName);
        ParcelUtils.writeStringToParcel(dest, departmentName);
        dest.writeInt(majorId);
        dest.writeInt(departmentId);
        ParcelUtils.writeStringToParcel(dest, introduce);
        ParcelUtils.writeStringToParcel(dest, manPhotoUrl);
        ParcelUtils.writeStringToParcel(dest, idCard);
        ParcelUtils.writeStringToParcel(dest, provinceName);
        ParcelUtils.writeStringToParcel(dest, cityName);
        ParcelUtils.writeStringToParcel(dest, countyName);
        ParcelUtils.writeStringToParcel(dest, price);
        ParcelUtils.writeStringToParcel(dest, unit);
        // The flag is stored as the string "1" or "0" and decoded in the constructor by comparing
        // with "1".
        ParcelUtils.writeStringToParcel(dest, isSelected ? "1" : "0");
        // writeParcelable records each nested bean's class name with its data, so each type needs
        // a public CREATOR that can be found when reading.
        dest.writeParcelable(family, flags);
        dest.writeParcelable(visit, flags);
        dest.writeParcelable(onlineConsultation, flags);
        dest.writeParcelable(difficultConsultation, flags);
        dest.writeParcelable(clinicConsultation, flags);
        dest.writeParcelable(followupComm, flags);
        dest.writeParcelable(offsiteOperation, flags);
    }

    /**
     * Android finds this field by name to rebuild a DoctorBean; it delegates to the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<DoctorBean> CREATOR = new Parcelable.Creator<DoctorBean>() {
        @Override
        public DoctorBean createFromParcel(Parcel source) {
            return new DoctorBean(source);
        }

        @Override
        public DoctorBean[] newArray(int size) {
            return new DoctorBean[size];
        }
    };

    /**
     * Reads in exactly the order writeToParcel wrote. One slot out of step shifts every later
     * value, and the int and string slots would be misread.
     */
    protected DoctorBean(Parcel in) {
        this.id = in.readLong();
        this.name = ParcelUtils.readStringFromParcel(in);
        this.titleName = ParcelUtils.readStringFromParcel(in);
        this.hospitalName = ParcelUtils.readStringFromParcel(in);
        this.majorName = ParcelUtils.readStringFromParcel(in);
        this.departmentName = ParcelUtils.readStringFromParcel(in);
        this.majorId = in.readInt();
        this.departmentId = in.readInt();
        this.introduce = ParcelUtils.readStringFromParcel(in);
        this.manPhotoUrl = ParcelUtils.readStringFromParcel(in);
        this.idCard = ParcelUtils.readStringFromParcel(in);
        this.provinceName = ParcelUtils.readStringFromParcel(in);
        this.cityName = ParcelUtils.readStringFromParcel(in);
        this.countyName = ParcelUtils.readStringFromParcel(in);
        this.price = ParcelUtils.readStringFromParcel(in);
        this.unit = ParcelUtils.readStringFromParcel(in);
        // equals is called on the read string, so this slot must not come back null; writeToParcel
        // always writes "1" or "0".
        this.isSelected = ParcelUtils.readStringFromParcel(in).equals("1");
        // Each nested bean is read with its own class's loader, so the class name stored by
        // writeParcelable can be resolved.
        this.family = in.readParcelable(HomeDoctorSettingBean.class.getClassLoader());
        this.visit = in.readParcelable(DoorServiceSettingBean.class.getClassLoader());
        this.onlineConsultation = in.readParcelable(NetConsultSettingBean.class.getClassLoader());
        this.difficultConsultation = in.readParcelable(DifConsulSettingBean.class.getClassLoader());
        this.clinicConsultation = in.readParcelable(ClinicAskSettingBean.class.getClassLoader());
        this.followupComm = in.readParcelable(NetVisitSettingBean.class.getClassLoader());
        this.offsiteOperation = in.readParcelable(OffsiteOperationSettingBean.class.getClassLoader());
    }
}
