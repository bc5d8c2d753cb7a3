package com.eldaro.palmdoctor.beans;

/**
 * Operation request, sent as the params field.
 */
public class ReqOperationBean {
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

    private String anesthesiaMode;

    public void setAnesthesiaMode(String anesthesiaMode) {
        this.anesthesiaMode = anesthesiaMode;
    }

    private String anesthesiologist;

    public void setAnesthesiologist(String anesthesiologist) {
        this.anesthesiologist = anesthesiologist;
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

    private String opStartDate;

    public void setOpStartDate(String opStartDate) {
        this.opStartDate = opStartDate;
    }

    private String opEndDate;

    public void setOpEndDate(String opEndDate) {
        this.opEndDate = opEndDate;
    }

    private String opHospital;

    public void setOpHospital(String opHospital) {
        this.opHospital = opHospital;
    }

    private String opName;

    public void setOpName(String opName) {
        this.opName = opName;
    }

    private String opPosition;

    public void setOpPosition(String opPosition) {
        this.opPosition = opPosition;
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
