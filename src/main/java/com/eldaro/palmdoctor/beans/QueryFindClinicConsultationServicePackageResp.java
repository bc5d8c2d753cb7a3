/*
 * Response type that adds one ClinicAskSettingBean, held in obj, to whatever SimpleResp already
 * carries.
 */
package com.eldaro.palmdoctor.beans;

import com.cyrilix.beans.SimpleResp;

public class QueryFindClinicConsultationServicePackageResp extends SimpleResp {

	private ClinicAskSettingBean obj;

	public ClinicAskSettingBean getObj() {
		return obj;
	}

	public void setObj(ClinicAskSettingBean obj) {
		this.obj = obj;
	}

	
}
