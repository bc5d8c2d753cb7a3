/*
 * Response type that adds a doctorId to what SimpleResp carries; the id is 0 until set.
 */
package com.eldaro.palmdoctor.beans;

import com.cyrilix.beans.SimpleResp;

public class AddDoctorResp extends SimpleResp {
    private long doctorId;

    public long getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(long doctorId) {
        this.doctorId = doctorId;
    }
}
