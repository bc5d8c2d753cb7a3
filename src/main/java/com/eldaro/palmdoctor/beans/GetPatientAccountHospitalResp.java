/*
 * Reply bean that adds one read-only hospital name to SimpleResp; it stays null until the reply is
 * filled in.
 */
package com.eldaro.palmdoctor.beans;

import com.cyrilix.beans.SimpleResp;

/**
 * The hospital a patient account belongs to.
 */
public class GetPatientAccountHospitalResp extends SimpleResp {
    private String hospitalName;

    public String getHospitalName() {
        return hospitalName;
    }
}
