/*
 * Wraps a list of ModelMessageBean entries, returned as the same list reference that was set, or
 * null.
 */
package com.eldaro.palmdoctor.beans;

import com.cyrilix.beans.SimpleResp;

import java.util.ArrayList;

public class FollowupremindFindListBySyncResp extends SimpleResp {
	/**
	 * 消息分页集合
	 */
	private ArrayList<ModelMessageBean> datas;


	public ArrayList<ModelMessageBean> getDatas() {
		return datas;
	}


	public void setDatas(ArrayList<ModelMessageBean> datas) {
		this.datas = datas;
	}
}
