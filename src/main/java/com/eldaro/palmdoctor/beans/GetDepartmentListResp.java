/*
 * Wraps a list of BasicDataBean entries, stored and returned by reference, and null until setDatas
 * runs.
 */
package com.eldaro.palmdoctor.beans;

import com.cyrilix.beans.SimpleResp;

import java.util.ArrayList;

public class GetDepartmentListResp extends SimpleResp {
	/**
	 * 科室集合
	 */
	private ArrayList<BasicDataBean> datas;

	public ArrayList<BasicDataBean> getDatas() {
		return datas;
	}


	public void setDatas(ArrayList<BasicDataBean> datas) {
		this.datas = datas;
	}
}
