/*
 * Carries a list of HospitalBean entries, a separate selfHospital entry and an int totalCount. The
 * three are set independently, so totalCount need not equal the list size.
 */
package com.eldaro.palmdoctor.beans;

import com.cyrilix.beans.SimpleResp;

import java.util.ArrayList;

public class GetHospitalListResp extends SimpleResp {
	/**
	 * Held apart from datas; nothing here adds it to the list or checks whether it already appears
	 * there.
	 */
	private HospitalBean selfHospital;
	/**
	 * 医院集合
	 */
	private ArrayList<HospitalBean> datas;
	private int totalCount;


	public ArrayList<HospitalBean> getDatas() {
		return datas;
	}


	public void setDatas(ArrayList<HospitalBean> datas) {
		this.datas = datas;
	}


	public HospitalBean getSelfHospital() {
		return selfHospital;
	}


	public void setSelfHospital(HospitalBean selfHospital) {
		this.selfHospital = selfHospital;
	}


	public int getTotalCount() {
		return totalCount;
	}


	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

}
