/*
 * Plain holder of eight String request values, among them ids, text summaries, hasLeft and
 * assignType, each with a getter and setter and no validation.
 */
package com.eldaro.palmdoctor.beans;

public class ReqNetVisitBean {

    /**
     * Both ids are Strings here, so an unset id is null rather than the 0 a primitive long field
     * would give.
     */
    private String patientId;
    private String accountId;
    private String diagnosis;
    private String hisSummary;
    private String reqirement;
    private String accountIds;
    /**
     * hasLeft is a String rather than a boolean, so whatever text the caller sets is kept as is,
     * with no mapping to true or false.
     */
    private String hasLeft;
    private String assignType;

    public String getAssignType() {
        return assignType;
    }

    public void setAssignType(String assignType) {
        this.assignType = assignType;
    }

    public String getPatientId() { return patientId; }

    public void setPatientId(String patientId) { this.patientId = patientId; }

    public String getAccountId() { return accountId; }

    public void setAccountId(String accountId) { this.accountId = accountId; }

    public String getDiagnosis() { return diagnosis; }

    public void setDiagnosis(String diagnosis) { this.diagnosis = diagnosis; }

    public String getHisSummary() { return hisSummary; }

    public void setHisSummary(String hisSummary) { this.hisSummary = hisSummary; }

    public String getReqirement() { return reqirement; }

    public void setReqirement(String reqirement) { this.reqirement = reqirement; }

    public String getAccountIds() { return accountIds; }

    public void setAccountIds(String accountIds) { this.accountIds = accountIds; }

    public String getHasLeft() { return hasLeft; }

    public void setHasLeft(String hasLeft) { this.hasLeft = hasLeft; }
}
