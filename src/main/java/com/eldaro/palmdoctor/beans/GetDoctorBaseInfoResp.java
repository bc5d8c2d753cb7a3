/*
 * Carries a single DoctorBean, null until set, returned by reference.
 */
package com.eldaro.palmdoctor.beans;

import com.cyrilix.beans.SimpleResp;

public class GetDoctorBaseInfoResp extends SimpleResp {

	private DoctorBean obj;

	public DoctorBean getObj() {
		return obj;
	}

	public void setObj(DoctorBean obj) {
		this.obj = obj;
	}
}
