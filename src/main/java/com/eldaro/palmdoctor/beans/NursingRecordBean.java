package com.eldaro.palmdoctor.beans;

/**
 * A nursing record in the older record list.
 */
public class NursingRecordBean {
    private String createDate;

    public String getCreateDate() {
        return createDate;
    }
}
