/*
 * Wraps a single VersionBean, returned as the same reference that was set, or null.
 */
package com.eldaro.palmdoctor.beans;

import com.cyrilix.beans.SimpleResp;

public class GetLatestVersionResp extends SimpleResp {
	/**
	 * 版本
	 */
	private VersionBean obj;

	public VersionBean getObj() {
		return obj;
	}


	public void setObj(VersionBean obj) {
		this.obj = obj;
	}

}
