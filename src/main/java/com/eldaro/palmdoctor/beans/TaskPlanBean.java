package com.eldaro.palmdoctor.beans;

/**
 * A follow-up task of a patient.
 */
public class TaskPlanBean {
    private String id;

    public String getId() {
        return id;
    }

    private String taskType;

    public String getTaskType() {
        return taskType;
    }

    private String taskTypeName;

    public String getTaskTypeName() {
        return taskTypeName;
    }

    private String taskTime;

    public String getTaskTime() {
        return taskTime;
    }

    private String content;

    public String getContent() {
        return content;
    }

    private String remindMsg;

    public String getRemindMsg() {
        return remindMsg;
    }

    private String doctorName;

    public String getDoctorName() {
        return doctorName;
    }

    private String patientName;

    public String getPatientName() {
        return patientName;
    }

    private String score;

    public String getScore() {
        return score;
    }

    private int hasSubmitRecord;

    public int getHasSubmitRecord() {
        return hasSubmitRecord;
    }
}
