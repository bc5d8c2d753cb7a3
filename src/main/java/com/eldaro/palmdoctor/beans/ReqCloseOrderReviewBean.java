/*
 * Plain holder for three text values, healthGuidance, doctorAdvice and reviewDate, with getters
 * and setters. It is not Parcelable, and reviewDate is kept as a String, so no date format is
 * checked here.
 */
package com.eldaro.palmdoctor.beans;

public class ReqCloseOrderReviewBean {
    private String healthGuidance;
    private String doctorAdvice;
    private String reviewDate;

    public String getHealthGuidance() { return healthGuidance; }

    public void setHealthGuidance(String healthGuidance) { this.healthGuidance = healthGuidance; }

    public String getDoctorAdvice() { return doctorAdvice; }

    public void setDoctorAdvice(String doctorAdvice) { this.doctorAdvice = doctorAdvice; }

    public String getReviewDate() { return reviewDate; }

    public void setReviewDate(String reviewDate) { this.reviewDate = reviewDate; }
}
