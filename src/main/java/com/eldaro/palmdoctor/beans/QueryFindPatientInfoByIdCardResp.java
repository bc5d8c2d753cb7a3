/*
 * Response type whose only addition to SimpleResp is a single PatientBean kept in obj.
 */
package com.eldaro.palmdoctor.beans;

import com.cyrilix.beans.SimpleResp;

public class QueryFindPatientInfoByIdCardResp extends SimpleResp {

    private PatientBean obj;

    public PatientBean getObj() {
		return obj;
	}

	public void setObj(PatientBean obj) {
		this.obj = obj;
	}

	
	
}
