package com.eldaro.palmdoctor.beans;

import java.util.ArrayList;

/**
 * A nursing record of a patient. isOpen tells whether its row is shown in full; a record
 * tied to an order has orderId and orderType.
 */
public class NursingRecordNewBean {
    private String id;

    public String getId() {
        return id;
    }

    private long accountId;

    public long getAccountId() {
        return accountId;
    }

    private int accountType;

    public int getAccountType() {
        return accountType;
    }

    private long patientId;

    public long getPatientId() {
        return patientId;
    }

    private String recordType;

    public String getRecordType() {
        return recordType;
    }

    private String recordTypeName;

    public String getRecordTypeName() {
        return recordTypeName;
    }

    private String recordTime;

    public String getRecordTime() {
        return recordTime;
    }

    private String recordContent;

    public String getRecordContent() {
        return recordContent;
    }

    private String createPerson;

    public String getCreatePerson() {
        return createPerson;
    }

    private boolean isOpen;

    public boolean getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(boolean isOpen) {
        this.isOpen = isOpen;
    }

    private long orderId;

    public long getOrderId() {
        return orderId;
    }

    private int orderType;

    public int getOrderType() {
        return orderType;
    }

    private ArrayList<PhotoBean> imgs;

    public ArrayList<PhotoBean> getImgs() {
        return imgs;
    }
}
