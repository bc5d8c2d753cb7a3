package com.eldaro.palmdoctor.beans;

/**
 * Review consultation request, sent as the params field.
 */
public class ReqReviewConsultBean {
    private String accountId;

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    private String orderId;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    private String patientId;

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    private String medicalHistory;

    public void setMedicalHistory(String medicalHistory) {
        this.medicalHistory = medicalHistory;
    }

    private String exam;

    public void setExam(String exam) {
        this.exam = exam;
    }

    private String requirement;

    public void setRequirement(String requirement) {
        this.requirement = requirement;
    }
}
