/*
 * Holds a single int serviceType, which reads as 0 until setServiceType is called.
 */
package com.eldaro.palmdoctor.beans;

public class ReqHomeDoctorSubmitBean {

    private int serviceType;

    public int getServiceType() {
        return serviceType;
    }

    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }

}
