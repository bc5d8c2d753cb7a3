/*
 * Carries one order record of 37 values (five longs, five ints and twenty-seven strings) and
 * converts it to and from an Android Parcel. The field names cover identity, status, the
 * requesting and responding parties, the patient, price, dates and diagnosis text, but the class
 * itself only stores these values. The accessors are plain get/set pairs without checks, and the
 * field declarations are scattered in clusters between them. writeToParcel and the protected
 * Parcel constructor must keep the same order and the same kinds because a Parcel is read back by
 * position. That order matches the field declarations from top to bottom, and CREATOR connects the
 * constructor to Android's unparceling.
 */
package com.eldaro.palmdoctor.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.kingter.common.utils.ParcelUtils;

public class OrderBean implements Parcelable {
    /**
     * The first value in the parcel, written as a long.
     */
    private long id;
    /**
     * Kept as text next to the numeric id. The two are independent, and nothing here keeps them
     * consistent.
     */
    private String orderNo;
    /**
     * A text form of a status that is separate from the int status field below. Setting one does
     * not change the other.
     */
    private String statusDesc;
    private String requestName;
    private String responseName;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }

    public String getRequestName() {
        return requestName;
    }

    public void setRequestName(String requestName) {
        this.requestName = requestName;
    }

    public String getResponseName() {
        return responseName;
    }

    public void setResponseName(String responseName) {
        this.responseName = responseName;
    }

    public String getCompleteDate() {
        return completeDate;
    }

    public void setCompleteDate(String completeDate) {
        this.completeDate = completeDate;
    }

    public String getReqirement() {
        return reqirement;
    }

    public void setReqirement(String reqirement) {
        this.reqirement = reqirement;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getAssignType() {
        return assignType;
    }

    public void setAssignType(String assignType) {
        this.assignType = assignType;
    }

    public long getRequestAccount() {
        return requestAccount;
    }

    public void setRequestAccount(long requestAccount) {
        this.requestAccount = requestAccount;
    }

    public long getResponseAccount() {
        return responseAccount;
    }

    public void setResponseAccount(long responseAccount) {
        this.responseAccount = responseAccount;
    }

    /**
     * These fields are declared between accessors, but their parcel positions still follow the
     * declaration sequence. For example, completeDate is the sixth value written.
     */
    private String completeDate;
    private String reqirement;
    /**
     * An int code that is eighth in the parcel. This class never interprets its value.
     */
    private int status;
    private String assignType;
    /**
     * requestAccount and responseAccount are the second and third longs, written one after the
     * other after assignType.
     */
    private long requestAccount;
    private long responseAccount;

    public String getPriceUnit() {
        return priceUnit;
    }

    public void setPriceUnit(String priceUnit) {
        this.priceUnit = priceUnit;
    }

    /**
     * priceUnit and price are both strings, so this bean does no arithmetic or formatting on
     * amounts.
     */
    private String priceUnit;
    private String diagnosisConclusion;

    public String getDiagnosisConclusion() {
        return diagnosisConclusion;
    }

    public void setDiagnosisConclusion(String diagnosisConclusion) {
        this.diagnosisConclusion = diagnosisConclusion;
    }

    public String getDiagnosisProposal() {
        return diagnosisProposal;
    }

    public void setDiagnosisProposal(String diagnosisProposal) {
        this.diagnosisProposal = diagnosisProposal;
    }

    private String diagnosisProposal;
    /**
     * orderType and newMsgNum are written as consecutive ints, fifteenth and sixteenth in the
     * parcel.
     */
    private int orderType;

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public int getNewMsgNum() {
        return newMsgNum;
    }

    public void setNewMsgNum(int newMsgNum) {
        this.newMsgNum = newMsgNum;
    }

    private int newMsgNum;

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public long getLastModified() {
        return lastModified;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    private String patientName;
    private String price;
    /**
     * lastModified is a long written between price and titleName. The class treats it as a plain
     * number and never compares or converts it.
     */
    private long lastModified;

    public String getTitleName() {
        return titleName;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    private String titleName;

    public String getMajorName() {
        return majorName;
    }

    public void setMajorName(String majorName) {
        this.majorName = majorName;
    }

    private String majorName;

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    private String departmentName;

    public String getPatientCityName() {
        return patientCityName;
    }

    public void setPatientCityName(String patientCityName) {
        this.patientCityName = patientCityName;
    }

    private String patientCityName;
    public String getPatientCountryName() {
        return patientCountryName;
    }

    public void setPatientCountryName(String patientCountryName) {
        this.patientCountryName = patientCountryName;
    }

    private String patientCountryName;

    public String getApplyDate() {
        return applyDate;
    }

    public void setApplyDate(String applyDate) {
        this.applyDate = applyDate;
    }

    public String getResponseDate() {
        return responseDate;
    }

    public void setResponseDate(String responseDate) {
        this.responseDate = responseDate;
    }

    public String getResponseHospitalName() {
        return responseHospitalName;
    }

    public void setResponseHospitalName(String responseHospitalName) {
        this.responseHospitalName = responseHospitalName;
    }

    public String getRequestHospitalName() {
        return requestHospitalName;
    }

    public void setRequestHospitalName(String requestHospitalName) {
        this.requestHospitalName = requestHospitalName;
    }

    /**
     * The four fields declared here hold the twenty-fifth to twenty-eighth strings in the parcel,
     * all plain text with no date parsing.
     */
    private String applyDate;
    private String responseDate;
    private String responseHospitalName;
    private String requestHospitalName;

    public String getRequestManPhotoUrl() {
        return requestManPhotoUrl;
    }

    public void setRequestManPhotoUrl(String requestManPhotoUrl) {
        this.requestManPhotoUrl = requestManPhotoUrl;
    }

    public String getResponseManPhotoUrl() {
        return responseManPhotoUrl;
    }

    public void setResponseManPhotoUrl(String responseManPhotoUrl) {
        this.responseManPhotoUrl = responseManPhotoUrl;
    }

    private String requestManPhotoUrl;
    private String responseManPhotoUrl;

    public String getDiagnosis() {
        return diagnosis;
    }

    public void setDiagnosis(String diagnosis) {
        this.diagnosis = diagnosis;
    }

    public String getPatientInfo() {
        return patientInfo;
    }

    public void setPatientInfo(String patientInfo) {
        this.patientInfo = patientInfo;
    }

    private String diagnosis;
    private String patientInfo;

    public int getReadFlag() {
        return readFlag;
    }

    public void setReadFlag(int readFlag) {
        this.readFlag = readFlag;
    }

    /**
     * readFlag is an int and the thirty-third value, written between patientInfo and orderInfo.
     */
    private int readFlag;

    public String getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(String orderInfo) {
        this.orderInfo = orderInfo;
    }

    private String orderInfo;

    /**
     * 接诊状态标记
     */
    private int arrangeFlag;
    /**
     * 患者Id
     */
    private long patientId;
    /**
     * 拒绝原因
     */
    private String refuseReason;

    /**
     * The three fields declared just above are the last three values in the parcel, in this order:
     * arrangeFlag as an int, patientId as a long and refuseReason as a string.
     */
    public int getArrangeFlag() {
        return arrangeFlag;
    }

    public void setArrangeFlag(int arrangeFlag) {
        this.arrangeFlag = arrangeFlag;
    }

    public long getPatientId() {
        return patientId;
    }

    public void setPatientId(long patientId) {
        this.patientId = patientId;
    }

    public String getRefuseReason() {
        return refuseReason;
    }

    public void setRefuseReason(String refuseReason) {
        this.refuseReason = refuseReason;
    }

    /**
     * The no-argument constructor leaves longs and ints at 0 and strings at null until setters
     * run.
     */
    public OrderBean() {
    }

    @Override
    public int describeContents() {
        // Returns 0 because no written value is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write sequence by kind: long id, six strings, int status, one string, two longs, three
        // strings, two ints, two strings, long lastModified, thirteen strings, int readFlag, one
        // string, int arrangeFlag, long patientId, string refuseReason.
        dest.writeLong(id);
        ParcelUtils.writeStringToParcel(dest, orderNo);
        ParcelUtils.writeStringToParcel(dest, statusDesc);
        ParcelUtils.writeStringToParcel(dest, requestName);
        ParcelUtils.writeStringToParcel(dest, responseName);
        ParcelUtils.writeStringToParcel(dest, completeDate);
        ParcelUtils.writeStringToParcel(dest, reqirement);
        dest.writeInt(status);
        ParcelUtils.writeStringToParcel(dest, assignType);
        dest.writeLong(requestAccount);
        dest.writeLong(responseAccount);
        ParcelUtils.writeStringToParcel(dest, priceUnit);
        ParcelUtils.writeStringToParcel(dest, diagnosisConclusion);
        ParcelUtils.writeStringToParcel(dest, diagnosisProposal);
        dest.writeInt(orderType);
        dest.writeInt(newMsgNum);
        ParcelUtils.writeStringToParcel(dest, patientName);
        ParcelUtils.writeStringToParcel(dest, price);
        // lastModified is the nineteenth value. If this line were dropped on the writing side
        // only, the reader would take the next string's slot as a long, and every field after it
        // would be misaligned.
        dest.writeLong(lastModified);
        ParcelUtils.writeStringToParcel(dest, titleName);
        ParcelUtils.writeStringToParcel(dest, majorName);
        ParcelUtils.writeStringToParcel(dest, departmentName);
        ParcelUtils.writeStringToParcel(dest, patientCityName);
        ParcelUtils.writeStringToParcel(dest, patientCountryName);
        ParcelUtils.writeStringToParcel(dest, applyDate);
        ParcelUtils.writeStringToParcel(dest, responseDate);
        ParcelUtils.writeStringToParcel(dest, responseHospitalName);
        ParcelUtils.writeStringToParcel(dest, requestHospitalName);
        ParcelUtils.writeStringToParcel(dest, requestManPhotoUrl);
        ParcelUtils.writeStringToParcel(dest, responseManPhotoUrl);
        ParcelUtils.writeStringToParcel(dest, diagnosis);
        ParcelUtils.writeStringToParcel(dest, patientInfo);
        dest.writeInt(readFlag);
        ParcelUtils.writeStringToParcel(dest, orderInfo);
        dest.writeInt(arrangeFlag);
        dest.writeLong(patientId);
        // refuseReason is written last. A field appended after it here, and read after it in the
        // constructor, leaves all existing positions unchanged.
        ParcelUtils.writeStringToParcel(dest, refuseReason);
    }

    protected OrderBean(Parcel in) {
        // Reads mirror writeToParcel one for one. For example, the eighth read must be readInt for
        // status, and a mismatch at any step shifts all later fields.
        this.id = in.readLong();
        this.orderNo = ParcelUtils.readStringFromParcel(in);
        this.statusDesc = ParcelUtils.readStringFromParcel(in);
        this.requestName = ParcelUtils.readStringFromParcel(in);
        this.responseName = ParcelUtils.readStringFromParcel(in);
        this.completeDate = ParcelUtils.readStringFromParcel(in);
        this.reqirement = ParcelUtils.readStringFromParcel(in);
        this.status = in.readInt();
        this.assignType = ParcelUtils.readStringFromParcel(in);
        this.requestAccount = in.readLong();
        this.responseAccount = in.readLong();
        this.priceUnit = ParcelUtils.readStringFromParcel(in);
        this.diagnosisConclusion = ParcelUtils.readStringFromParcel(in);
        this.diagnosisProposal = ParcelUtils.readStringFromParcel(in);
        this.orderType = in.readInt();
        this.newMsgNum = in.readInt();
        this.patientName = ParcelUtils.readStringFromParcel(in);
        this.price = ParcelUtils.readStringFromParcel(in);
        this.lastModified = in.readLong();
        this.titleName = ParcelUtils.readStringFromParcel(in);
        this.majorName = ParcelUtils.readStringFromParcel(in);
        this.departmentName = ParcelUtils.readStringFromParcel(in);
        this.patientCityName = ParcelUtils.readStringFromParcel(in);
        this.patientCountryName = ParcelUtils.readStringFromParcel(in);
        this.applyDate = ParcelUtils.readStringFromParcel(in);
        this.responseDate = ParcelUtils.readStringFromParcel(in);
        this.responseHospitalName = ParcelUtils.readStringFromParcel(in);
        this.requestHospitalName = ParcelUtils.readStringFromParcel(in);
        this.requestManPhotoUrl = ParcelUtils.readStringFromParcel(in);
        this.responseManPhotoUrl = ParcelUtils.readStringFromParcel(in);
        this.diagnosis = ParcelUtils.readStringFromParcel(in);
        this.patientInfo = ParcelUtils.readStringFromParcel(in);
        this.readFlag = in.readInt();
        this.orderInfo = ParcelUtils.readStringFromParcel(in);
        this.arrangeFlag = in.readInt();
        this.patientId = in.readLong();
        // This last read matches the last write, so all 37 values are consumed before the object
        // is returned.
        this.refuseReason = ParcelUtils.readStringFromParcel(in);
    }

    /**
     * Android calls createFromParcel to rebuild one order through the constructor above, and
     * newArray to allocate arrays whose slots start as null.
     */
    public static final Parcelable.Creator<OrderBean> CREATOR = new Parcelable.Creator<OrderBean>() {
        @Override
        public OrderBean createFromParcel(Parcel source) {
            return new OrderBean(source);
        }

        @Override
        public OrderBean[] newArray(int size) {
            return new OrderBean[size];
        }
    };
}
