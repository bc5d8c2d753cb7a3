package com.eldaro.palmdoctor.beans;

/**
 * Consultation request, sent as the params field. reqirement is the name the server reads.
 */
public class ReqDifConsultBean {
    private long accountId;

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    private String accountIds;

    public void setAccountIds(String accountIds) {
        this.accountIds = accountIds;
    }

    private String address;

    public void setAddress(String address) {
        this.address = address;
    }

    private String assignType;

    public void setAssignType(String assignType) {
        this.assignType = assignType;
    }

    private String birthDay;

    public void setBirthDay(String birthDay) {
        this.birthDay = birthDay;
    }

    private String conjoinedTwinsId;

    public void setConjoinedTwinsId(String conjoinedTwinsId) {
        this.conjoinedTwinsId = conjoinedTwinsId;
    }

    private String diagnosis;

    public void setDiagnosis(String diagnosis) {
        this.diagnosis = diagnosis;
    }

    private String hisSummary;

    public void setHisSummary(String hisSummary) {
        this.hisSummary = hisSummary;
    }

    private String idCard;

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    private String patientName;

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    private String reqirement;

    public void setReqirement(String reqirement) {
        this.reqirement = reqirement;
    }

    private String sex;

    public void setSex(String sex) {
        this.sex = sex;
    }
}
