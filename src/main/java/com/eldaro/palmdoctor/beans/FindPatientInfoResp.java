/*
 * Carries a single PatientBean, null until setObj runs, alongside whatever SimpleResp supplies.
 */
package com.eldaro.palmdoctor.beans;

import com.cyrilix.beans.SimpleResp;

public class FindPatientInfoResp extends SimpleResp {

	private PatientBean obj;

	public PatientBean getObj() {
		return obj;
	}

	public void setObj(PatientBean obj) {
		this.obj = obj;
	}
}
