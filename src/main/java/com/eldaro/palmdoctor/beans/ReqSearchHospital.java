package com.eldaro.palmdoctor.beans;

/**
 * Hospital search, sent as the params field. The nearby search uses the same request with
 * its position and grade fields.
 */
public class ReqSearchHospital {
    private String accountId;

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    private String provinceId;

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    private String cityId;

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    private String countryId;

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    private String greatEqGrade;

    public void setGreatEqGrade(String greatEqGrade) {
        this.greatEqGrade = greatEqGrade;
    }

    private String lessEqGrade;

    public void setLessEqGrade(String lessEqGrade) {
        this.lessEqGrade = lessEqGrade;
    }

    private String longitude;

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    private String latitude;

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    private String displayExtField;

    public void setDisplayExtField(String displayExtField) {
        this.displayExtField = displayExtField;
    }

    private int page;

    public void setPage(int page) {
        this.page = page;
    }

    private int rows;

    public void setRows(int rows) {
        this.rows = rows;
    }
}
