/*
 * Response for looking up one patient. It bundles the PatientBean itself with that patient's
 * MyPatientGroupBean tags, a list of OrderBean entries under goingOrders, and two counts,
 * allServiceOrdersCount and taskCount, in addition to whatever SimpleResp carries.
 */
package com.eldaro.palmdoctor.beans;

import com.cyrilix.beans.SimpleResp;

import java.util.ArrayList;

public class PatientFindByIdResp extends SimpleResp{
	/**
	 * The counts are plain ints, so a value that is never set reads as 0. The lists and the
	 * patient stay null until set.
	 */
	private int allServiceOrdersCount;
	private ArrayList<OrderBean> goingOrders;
	private PatientBean patient;
	private ArrayList<MyPatientGroupBean> patientTags;
	private int taskCount;
	public int getAllServiceOrdersCount() {
		return allServiceOrdersCount;
	}
	public void setAllServiceOrdersCount(int allServiceOrdersCount) {
		this.allServiceOrdersCount = allServiceOrdersCount;
	}
	public ArrayList<OrderBean> getGoingOrders() {
		return goingOrders;
	}
	public void setGoingOrders(ArrayList<OrderBean> goingOrders) {
		this.goingOrders = goingOrders;
	}
	public PatientBean getPatient() {
		return patient;
	}
	public void setPatient(PatientBean patient) {
		this.patient = patient;
	}
	public ArrayList<MyPatientGroupBean> getPatientTags() {
		return patientTags;
	}
	public void setPatientTags(ArrayList<MyPatientGroupBean> patientTags) {
		this.patientTags = patientTags;
	}
	public int getTaskCount() {
		return taskCount;
	}
	public void setTaskCount(int taskCount) {
		this.taskCount = taskCount;
	}
	
}
