package com.eldaro.palmdoctor.beans;

import com.cyrilix.beans.SimpleResp;

/**
 * Reply to adding patients to a tag. Callers read only the code and message.
 */
public class PatienttagAddPatientResp extends SimpleResp {
}
