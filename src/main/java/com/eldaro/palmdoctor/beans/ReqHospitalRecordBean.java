/*
 * Plain holder for a hospital record: three ids plus seven text fields, each with a getter and
 * setter and no checks. All values are Strings, the ids included, so numbers and dates pass
 * through exactly as set, and any field never set stays null.
 */
package com.eldaro.palmdoctor.beans;

public class ReqHospitalRecordBean {
    /**
     * patientId and accountId are Strings here, whereas ReqHomeDoctorBean stores fields of the
     * same names as longs, so code that fills both must convert between the two.
     */
    private String patientId;
    /** 订单id */
    private String orderId;
    private String accountId;
    /** 住院号 */
    private String admissionNo;
    /** 治疗经过 */
    private String treatmentCourse;
    /** 手术情况 */
    private String surgerySituation;
    /** 检查情况 */
    private String exam;
    /** 健康指导 */
    private String healthGuidance;
    /** 医生意见 */
    private String doctorAdvice;
    /** 复查日期 */
    private String reviewDate;

    public String getPatientId() { return patientId; }

    public void setPatientId(String patientId) { this.patientId = patientId; }

    public String getOrderId() { return orderId; }

    public void setOrderId(String orderId) { this.orderId = orderId; }

    public String getAccountId() { return accountId; }

    public void setAccountId(String accountId) { this.accountId = accountId; }

    public String getAdmissionNo() { return admissionNo; }

    public void setAdmissionNo(String admissionNo) { this.admissionNo = admissionNo; }

    public String getTreatmentCourse() { return treatmentCourse; }

    public void setTreatmentCourse(String treatmentCourse) { this.treatmentCourse = treatmentCourse; }

    public String getSurgerySituation() { return surgerySituation; }

    public void setSurgerySituation(String surgerySituation) { this.surgerySituation = surgerySituation; }

    public String getExam() { return exam; }

    public void setExam(String exam) { this.exam = exam; }

    public String getHealthGuidance() { return healthGuidance; }

    public void setHealthGuidance(String healthGuidance) { this.healthGuidance = healthGuidance; }

    public String getDoctorAdvice() { return doctorAdvice; }

    public void setDoctorAdvice(String doctorAdvice) { this.doctorAdvice = doctorAdvice; }

    public String getReviewDate() { return reviewDate; }

    /**
     * As with every setter here, the value is stored unchanged, so an empty string and null remain
     * distinct states for the caller to handle.
     */
    public void setReviewDate(String reviewDate) { this.reviewDate = reviewDate; }
}
