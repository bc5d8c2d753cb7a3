/*
 * Carries the data returned by login on top of the base response: account and doctor ids, an
 * account type, status and level integers, a session id, a photo URL and a name. Every member is a
 * plain field with a getter and setter, and the numeric fields read as 0 until set.
 */
package com.eldaro.palmdoctor.beans;

import com.cyrilix.beans.SimpleResp;

public class LoginResp extends SimpleResp {
    private long accountId;

    public long getAccountId() {
        return accountId;
    }

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    private String accountType;

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    /**
     * An int code whose meaning is defined outside this class. 0 is also the value when the field
     * is never set.
     */
    private int authStatus;

    public int getAuthStatus() {
        return authStatus;
    }

    public void setAuthStatus(int authStatus) {
        this.authStatus = authStatus;
    }

    private long doctorId;

    public long getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(long doctorId) {
        this.doctorId = doctorId;
    }


    /**
     * Stored as received; nothing in this class attaches it to a request.
     */
    private String jsessionid;

    public String getJsessionid() {
        return jsessionid;
    }

    public void setJsessionid(String jsessionid) {
        this.jsessionid = jsessionid;
    }


    private String manPhotoUrl;

    public String getManPhotoUrl() {
        return manPhotoUrl;
    }

    public void setManPhotoUrl(String manPhotoUrl) {
        this.manPhotoUrl = manPhotoUrl;
    }

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * This level and maxClinicLevel below are plain ints with no range check in their setters.
     */
    private int hospitalLevel;

    public int getHospitalLevel() {
        return hospitalLevel;
    }

    public void setHospitalLevel(int hospitalLevel) {
        this.hospitalLevel = hospitalLevel;
    }

    private int maxClinicLevel;

    public int getMaxClinicLevel() {
        return maxClinicLevel;
    }

    public void setMaxClinicLevel(int maxClinicLevel) {
        this.maxClinicLevel = maxClinicLevel;
    }
}
