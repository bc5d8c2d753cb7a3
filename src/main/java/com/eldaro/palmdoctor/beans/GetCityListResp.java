/*
 * Wraps a list of BasicDataBean entries; getDatas returns the stored list itself, or null if it
 * was never set.
 */
package com.eldaro.palmdoctor.beans;

import com.cyrilix.beans.SimpleResp;

import java.util.ArrayList;

public class GetCityListResp extends SimpleResp {
	/**
	 * 城市集合
	 */
	private ArrayList<BasicDataBean> datas;

	public ArrayList<BasicDataBean> getDatas() {
		return datas;
	}


	public void setDatas(ArrayList<BasicDataBean> datas) {
		this.datas = datas;
	}
}
