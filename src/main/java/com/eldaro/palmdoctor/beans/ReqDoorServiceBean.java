package com.eldaro.palmdoctor.beans;

/**
 * Door service (and online consult) request, sent as the params field.
 */
public class ReqDoorServiceBean {
    private String accountId;

    public void setAccountId(String accountId) {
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

    private String provinceId;

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    private String cityId;

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    private String countyId;

    public void setCountyId(String countyId) {
        this.countyId = countyId;
    }

    private String contactPhone;

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    private String diagnosis;

    public void setDiagnosis(String diagnosis) {
        this.diagnosis = diagnosis;
    }

    private String orderId;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    private String patientId;

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    private String reqirement;

    public void setReqirement(String reqirement) {
        this.reqirement = reqirement;
    }

    private String serDate;

    public void setSerDate(String serDate) {
        this.serDate = serDate;
    }
}
