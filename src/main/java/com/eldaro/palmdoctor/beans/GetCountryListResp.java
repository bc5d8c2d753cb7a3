/*
 * Holds a list of BasicDataBean entries in the same datas shape as the city list, shared by
 * reference with whoever set it.
 */
package com.eldaro.palmdoctor.beans;

import com.cyrilix.beans.SimpleResp;

import java.util.ArrayList;

public class GetCountryListResp extends SimpleResp{
	/**
	 * 乡镇区县集合
	 */
	private ArrayList<BasicDataBean> datas;

	public ArrayList<BasicDataBean> getDatas() {
		return datas;
	}

	public void setDatas(ArrayList<BasicDataBean> datas) {
		this.datas = datas;
	}
}
