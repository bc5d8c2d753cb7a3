/*
 * Response extending SimpleResp that wraps a single PatientSimpleBean in the field obj.
 */
package com.eldaro.palmdoctor.beans;

import com.cyrilix.beans.SimpleResp;

public class PatientFindByMapResp extends SimpleResp{
	private PatientSimpleBean obj;

	public PatientSimpleBean getObj() {
		return obj;
	}

	public void setObj(PatientSimpleBean obj) {
		this.obj = obj;
	}
}
