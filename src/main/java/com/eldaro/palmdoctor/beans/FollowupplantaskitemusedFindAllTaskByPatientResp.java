/*
 * Holds a page of TaskPlanBean entries together with int counters for finished, waiting, future
 * and planned follow-up tasks. All values go through plain accessors, and none of the counters is
 * computed from the list or from each other.
 */
package com.eldaro.palmdoctor.beans;

import com.cyrilix.beans.SimpleResp;

import java.util.ArrayList;

public class FollowupplantaskitemusedFindAllTaskByPatientResp extends SimpleResp {
	/**
	 * 完成的任务数
	 */
	private int finishedNum;
	/**
	 * 等待的任务数
	 */
	private int waitingHandleNum;
	/**
	 * 未来的任务数
	 */
	private int futureNum;
	/**
	 * 计划中的任务数
	 */
	private int followupPlanNum;
	/**
	 * Stored and returned by reference; null until setDatas runs.
	 */
	private ArrayList<TaskPlanBean> datas;
	/**
	 * Kept apart from totalCount and the list; nothing here requires it to equal the size of
	 * datas.
	 */
	private int fetchCount;
	/**
	 * Set on its own, so it may exceed the number of entries held in datas.
	 */
	private int totalCount;


	public ArrayList<TaskPlanBean> getDatas() {
		return datas;
	}


	public void setDatas(ArrayList<TaskPlanBean> datas) {
		this.datas = datas;
	}


	public int getFetchCount() {
		return fetchCount;
	}


	public void setFetchCount(int fetchCount) {
		this.fetchCount = fetchCount;
	}


	public int getFinishedNum() {
		return finishedNum;
	}


	public void setFinishedNum(int finishedNum) {
		this.finishedNum = finishedNum;
	}


	public int getFollowupPlanNum() {
		return followupPlanNum;
	}


	public void setFollowupPlanNum(int followupPlanNum) {
		this.followupPlanNum = followupPlanNum;
	}


	public int getFutureNum() {
		return futureNum;
	}


	public void setFutureNum(int futureNum) {
		this.futureNum = futureNum;
	}


	public int getTotalCount() {
		return totalCount;
	}


	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}


	public int getWaitingHandleNum() {
		return waitingHandleNum;
	}


	public void setWaitingHandleNum(int waitingHandleNum) {
		this.waitingHandleNum = waitingHandleNum;
	}
}
