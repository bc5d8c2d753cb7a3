/*
 * Holds an old and a new patient id plus a counterpartIds string for a merge. It is a plain holder
 * that is not Parcelable, and both ids stay 0 until set.
 */
package com.eldaro.palmdoctor.beans;

public class PatientMergeBean {
	private long oldPatientId;
	private long newPatientId;
	private String counterpartIds;
	
	public long getOldPatientId() {
		return oldPatientId;
	}
	public void setOldPatientId(long oldPatientId) {
		this.oldPatientId = oldPatientId;
	}
	public long getNewPatientId() {
		return newPatientId;
	}
	public void setNewPatientId(long newPatientId) {
		this.newPatientId = newPatientId;
	}
	public String getCounterpartIds() {
		return counterpartIds;
	}
	public void setCounterpartIds(String counterpartIds) {
		this.counterpartIds = counterpartIds;
	}
}
