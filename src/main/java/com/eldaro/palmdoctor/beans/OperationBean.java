/*
 * Carries eleven values for one order (a long id, an int type and nine strings) and converts them
 * to and from an Android Parcel. The accessors read or replace fields without checks, so any
 * string may be null and the numbers stay 0 until set. A Parcel is read back by position, so
 * writeToParcel and the protected Parcel constructor have to list the fields in the same sequence
 * and with the same read and write kinds. CREATOR hands the incoming Parcel to that constructor
 * when Android rebuilds the object.
 */
package com.eldaro.palmdoctor.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.kingter.common.utils.ParcelUtils;

public class OperationBean implements Parcelable {
    /**
     * Written first in the parcel as a raw long, and 0 until a setter or the parcel sets it.
     */
    private long orderId;
    private String opName;
    /**
     * Date and time are kept as plain text, and nothing in this class parses or validates their
     * format.
     */
    private String opDateTime;
    private String opAddress;
    private String requestDoctorName;
    private String responseDoctorName;
    private String patientName;
    private String patientIdCard;
    private String requestHospitalName;
    /**
     * The only int field. It is the tenth value in the parcel, between requestHospitalName and
     * patientInfo, so moving it on one side only would make every later read take the wrong slot.
     */
    private int orderType;
    private String patientInfo;

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public String getOpName() {
        return opName;
    }

    public void setOpName(String opName) {
        this.opName = opName;
    }

    public String getOpDateTime() {
        return opDateTime;
    }

    public void setOpDateTime(String opDateTime) {
        this.opDateTime = opDateTime;
    }

    public String getOpAddress() {
        return opAddress;
    }

    public void setOpAddress(String opAddress) {
        this.opAddress = opAddress;
    }

    public String getRequestDoctorName() {
        return requestDoctorName;
    }

    public void setRequestDoctorName(String requestDoctorName) {
        this.requestDoctorName = requestDoctorName;
    }

    public String getResponseDoctorName() {
        return responseDoctorName;
    }

    public void setResponseDoctorName(String responseDoctorName) {
        this.responseDoctorName = responseDoctorName;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public String getPatientIdCard() {
        return patientIdCard;
    }

    public void setPatientIdCard(String patientIdCard) {
        this.patientIdCard = patientIdCard;
    }

    public String getRequestHospitalName() {
        return requestHospitalName;
    }

    public void setRequestHospitalName(String requestHospitalName) {
        this.requestHospitalName = requestHospitalName;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public String getPatientInfo() {
        return patientInfo;
    }

    public void setPatientInfo(String patientInfo) {
        this.patientInfo = patientInfo;
    }

    public OperationBean() {
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the written values is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Sequence: orderId as a long, eight strings from opName to requestHospitalName, orderType
        // as an int, then patientInfo. The constructor below reads exactly this sequence.
        dest.writeLong(this.orderId);
        ParcelUtils.writeStringToParcel(dest, this.opName);
        ParcelUtils.writeStringToParcel(dest, this.opDateTime);
        ParcelUtils.writeStringToParcel(dest, this.opAddress);
        ParcelUtils.writeStringToParcel(dest, this.requestDoctorName);
        ParcelUtils.writeStringToParcel(dest, this.responseDoctorName);
        ParcelUtils.writeStringToParcel(dest, this.patientName);
        ParcelUtils.writeStringToParcel(dest, this.patientIdCard);
        ParcelUtils.writeStringToParcel(dest, this.requestHospitalName);
        dest.writeInt(this.orderType);
        ParcelUtils.writeStringToParcel(dest, this.patientInfo);
    }

    protected OperationBean(Parcel in) {
        // Each read takes the next value from the parcel, so these assignments mirror
        // writeToParcel line for line. A new field has to be added at the same position in both
        // methods.
        this.orderId = in.readLong();
        this.opName = ParcelUtils.readStringFromParcel(in);
        this.opDateTime = ParcelUtils.readStringFromParcel(in);
        this.opAddress = ParcelUtils.readStringFromParcel(in);
        this.requestDoctorName = ParcelUtils.readStringFromParcel(in);
        this.responseDoctorName = ParcelUtils.readStringFromParcel(in);
        this.patientName = ParcelUtils.readStringFromParcel(in);
        this.patientIdCard = ParcelUtils.readStringFromParcel(in);
        this.requestHospitalName = ParcelUtils.readStringFromParcel(in);
        this.orderType = in.readInt();
        this.patientInfo = ParcelUtils.readStringFromParcel(in);
    }

    /**
     * Android calls createFromParcel to rebuild one instance and newArray to allocate arrays. For
     * example, newArray(3) returns three null slots for the caller to fill.
     */
    public static final Parcelable.Creator<OperationBean> CREATOR = new Parcelable.Creator<OperationBean>() {
        @Override
        public OperationBean createFromParcel(Parcel source) {
            return new OperationBean(source);
        }

        @Override
        public OperationBean[] newArray(int size) {
            return new OperationBean[size];
        }
    };
}
