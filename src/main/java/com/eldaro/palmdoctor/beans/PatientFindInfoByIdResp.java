/*
 * Response extending SimpleResp that carries patient information as one String, patientInfo, which
 * is not parsed here.
 */
package com.eldaro.palmdoctor.beans;

import com.cyrilix.beans.SimpleResp;

public class PatientFindInfoByIdResp extends SimpleResp{
	private String patientInfo;

	public String getPatientInfo() {
		return patientInfo;
	}

	public void setPatientInfo(String patientInfo) {
		this.patientInfo = patientInfo;
	}
	
}
