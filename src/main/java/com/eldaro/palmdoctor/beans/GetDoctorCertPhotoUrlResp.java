/*
 * Holds five image URLs as plain Strings, one per document kind: a head photo, an ID card and
 * three certificates. Each is set and read independently, and a missing one reads as null; nothing
 * here checks that a value is a well-formed URL.
 */
package com.eldaro.palmdoctor.beans;

import com.cyrilix.beans.SimpleResp;

public class GetDoctorCertPhotoUrlResp extends SimpleResp {
	/**
	 * 头像
	 */
	private String manPhotoUrl;
	/**
	 * 身份证
	 */
	private String idCardUrl;
	/**
	 * 执业证
	 */
	private String practCertUrl;
	/**
	 * 资质证
	 */
	private String qualiCertUrl;
	/**
	 * 职称证
	 */
	private String titleCertUrl;

	public String getIdCardUrl() {
		return idCardUrl;
	}

	public void setIdCardUrl(String idCardUrl) {
		this.idCardUrl = idCardUrl;
	}

	public String getManPhotoUrl() {
		return manPhotoUrl;
	}

	public void setManPhotoUrl(String manPhotoUrl) {
		this.manPhotoUrl = manPhotoUrl;
	}

	public String getPractCertUrl() {
		return practCertUrl;
	}

	public void setPractCertUrl(String practCertUrl) {
		this.practCertUrl = practCertUrl;
	}

	public String getQualiCertUrl() {
		return qualiCertUrl;
	}

	public void setQualiCertUrl(String qualiCertUrl) {
		this.qualiCertUrl = qualiCertUrl;
	}

	public String getTitleCertUrl() {
		return titleCertUrl;
	}

	public void setTitleCertUrl(String titleCertUrl) {
		this.titleCertUrl = titleCertUrl;
	}
}
