/*
 * Pairs a verification code with a session id, both plain text and null until set; the class does
 * nothing to tie one to the other.
 */
package com.eldaro.palmdoctor.beans;

import com.cyrilix.beans.SimpleResp;

public class GetIdentifyingCodeResp extends SimpleResp {
	/**
	 * 验证码
	 */
	private String identifyingCode;
	/**
	 * 会话ID
	 */
	private String jsessionid;

	public String getIdentifyingCode() {
		return identifyingCode;
	}

	public void setIdentifyingCode(String identifyingCode) {
		this.identifyingCode = identifyingCode;
	}

	public String getJsessionid() {
		return jsessionid;
	}

	public void setJsessionid(String jsessionid) {
		this.jsessionid = jsessionid;
	}
}
