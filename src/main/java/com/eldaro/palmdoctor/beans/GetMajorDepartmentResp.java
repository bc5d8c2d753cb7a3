/*
 * Wraps a list of BasicDataBean entries; getDatas hands back the stored list itself, or null if
 * never set.
 */
package com.eldaro.palmdoctor.beans;

import com.cyrilix.beans.SimpleResp;

import java.util.ArrayList;

public class GetMajorDepartmentResp extends SimpleResp{
	/**
	 * 专业科室集合
	 */
	private ArrayList<BasicDataBean> datas;

	public ArrayList<BasicDataBean> getDatas() {
		return datas;
	}


	public void setDatas(ArrayList<BasicDataBean> datas) {
		this.datas = datas;
	}
}
