package com.eldaro.palmdoctor.beans;

/**
 * A nursing record in the older record list.
 */
public class NursingRecordBean {
    private String createDate;
    private String record;
    private String doctorName;

    public String getCreateDate() {
        return createDate;
    }

    public String getRecord() {
        return record;
    }

    public String getDoctorName() {
        return doctorName;
    }
}
