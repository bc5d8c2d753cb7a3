/*
 * Wraps a list of PatientBean entries; the getter returns the stored list itself, or null if never
 * set.
 */
package com.eldaro.palmdoctor.beans;

import com.cyrilix.beans.SimpleResp;

import java.util.ArrayList;

public class FindPatientListResp extends SimpleResp {
	/**
	 * 患者集合
	 */
	private ArrayList<PatientBean> datas;


	public ArrayList<PatientBean> getDatas() {
		return datas;
	}


	public void setDatas(ArrayList<PatientBean> datas) {
		this.datas = datas;
	}
}
