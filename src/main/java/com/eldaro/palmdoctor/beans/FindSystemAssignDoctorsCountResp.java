/*
 * Carries one int count, which reads 0 both when never set and when the count really is zero.
 */
package com.eldaro.palmdoctor.beans;

import com.cyrilix.beans.SimpleResp;

public class FindSystemAssignDoctorsCountResp extends SimpleResp {
	/**
	 * 数量
	 */
	private int countNum;

	public int getCountNum() {
		return countNum;
	}

	public void setCountNum(int countNum) {
		this.countNum = countNum;
	}
}
