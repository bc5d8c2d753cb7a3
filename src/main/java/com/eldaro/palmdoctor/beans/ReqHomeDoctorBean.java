/*
 * Plain holder of request values: two numeric ids and six text fields, with one getter and setter
 * per field. It does no validation and is not Parcelable.
 */
package com.eldaro.palmdoctor.beans;

public class ReqHomeDoctorBean {

    /**
     * accountId and patientId are primitive longs, so an unset id reads as 0 rather than null,
     * unlike the String ids in ReqNetVisitBean.
     */
    private long accountId;
    private long patientId;
    private String diagnosis;
    private String hisSummary;
    private String reqirement;
    private String accountIds;
    /**
     * serviceType is a String here, while ReqHomeDoctorSubmitBean holds a field of the same name
     * as an int.
     */
    private String serviceType;
    private String serStartDate ;

    public String getSerStartDate() {
        return serStartDate;
    }

    public void setSerStartDate(String serStartDate) {
        this.serStartDate = serStartDate;
    }

    public long getAccountId() {
        return accountId;
    }

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    public long getPatientId() {
        return patientId;
    }

    public void setPatientId(long patientId) {
        this.patientId = patientId;
    }

    public String getDiagnosis() { return diagnosis; }

    public void setDiagnosis(String diagnosis) { this.diagnosis = diagnosis; }

    public String getHisSummary() { return hisSummary; }

    public void setHisSummary(String hisSummary) { this.hisSummary = hisSummary; }

    public String getReqirement() { return reqirement; }

    public void setReqirement(String reqirement) { this.reqirement = reqirement; }

    public String getAccountIds() { return accountIds; }

    public void setAccountIds(String accountIds) { this.accountIds = accountIds; }

    public String getServiceType() { return serviceType; }

    public void setServiceType(String serviceType) { this.serviceType = serviceType; }
}
