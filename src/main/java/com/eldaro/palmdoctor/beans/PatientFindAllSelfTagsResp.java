/*
 * Response extending SimpleResp that carries a list of MyPatientGroupBean entries under
 * patientTags. The list stays null until set.
 */
package com.eldaro.palmdoctor.beans;

import com.cyrilix.beans.SimpleResp;

import java.util.ArrayList;

public class PatientFindAllSelfTagsResp extends SimpleResp{
	private ArrayList<MyPatientGroupBean> patientTags;

	public ArrayList<MyPatientGroupBean> getPatientTags() {
		return patientTags;
	}

	public void setPatientTags(ArrayList<MyPatientGroupBean> patientTags) {
		this.patientTags = patientTags;
	}
}
