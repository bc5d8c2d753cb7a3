/*
 * Plain holder for a transfer request: a numeric accountId and fifteen String fields covering
 * patient details, clinical text, assignment and the order reference, each with a getter and
 * setter. It is not Parcelable and performs no checks, so values such as sex, birthDay and phoneNo
 * are stored exactly as set.
 */
package com.eldaro.palmdoctor.beans;

public class ReqTransferBean {

    /**
     * accountId is a primitive long, so it defaults to 0 when never set, while the String fields
     * such as orderId and conjoinedTwinsId default to null.
     */
    private long accountId;
    private String patientName;
    private String sex;
    /**
     * birthDay is a String, and no date parsing happens here, so its format is whatever the caller
     * supplies.
     */
    private String birthDay;
    /**
     * idCard and phoneNo are held as plain text with no length or format check.
     */
    private String idCard;
    private String address;
    private String phoneNo;
    private String diagnosis;
    private String hisSummary;
    private String reqirement;
    /**
     * assignType and transferType are free Strings, and this class does not restrict them to any
     * set of values.
     */
    private String assignType;
    private String suggestHospital;
    private String conjoinedTwinsId;
    private String transferType;
    private String attentions;
    private String orderId;

    public long getAccountId() { return accountId; }

    public void setAccountId(long accountId) { this.accountId = accountId; }

    public String getPatientName() { return patientName; }

    public void setPatientName(String patientName) { this.patientName = patientName; }

    public String getSex() { return sex; }

    public void setSex(String sex) { this.sex = sex; }

    public String getBirthDay() { return birthDay; }

    public void setBirthDay(String birthDay) { this.birthDay = birthDay; }

    public String getIdCard() { return idCard; }

    public void setIdCard(String idCard) { this.idCard = idCard; }

    public String getAddress() { return address; }

    public void setAddress(String address) { this.address = address; }

    public String getPhoneNo() { return phoneNo; }

    public void setPhoneNo(String phoneNo) { this.phoneNo = phoneNo; }

    public String getDiagnosis() { return diagnosis; }

    public void setDiagnosis(String diagnosis) { this.diagnosis = diagnosis; }

    public String getHisSummary() { return hisSummary; }

    public void setHisSummary(String hisSummary) { this.hisSummary = hisSummary; }

    public String getReqirement() { return reqirement; }

    public void setReqirement(String reqirement) { this.reqirement = reqirement; }

    public String getAssignType() { return assignType; }

    public void setAssignType(String assignType) { this.assignType = assignType; }

    public String getSuggestHospital() { return suggestHospital; }

    public void setSuggestHospital(String suggestHospital) { this.suggestHospital = suggestHospital; }

    public String getConjoinedTwinsId() { return conjoinedTwinsId; }

    public void setConjoinedTwinsId(String conjoinedTwinsId) { this.conjoinedTwinsId = conjoinedTwinsId; }

    public String getTransferType() { return transferType; }

    public void setTransferType(String transferType) { this.transferType = transferType; }

    public String getAttentions() { return attentions; }

    public void setAttentions(String attentions) { this.attentions = attentions; }

    public String getOrderId() { return orderId; }

    public void setOrderId(String orderId) { this.orderId = orderId; }
}
