/*
 * Parcelable setting that records whether a service is offered and its price, with the price kept
 * as a string.
 */
package com.eldaro.palmdoctor.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.kingter.common.utils.ParcelUtils;

public class ClinicAskSettingBean implements Parcelable {
	private boolean isService;
	private String price;
	
	public boolean getIsService() {
		return isService;
	}
	
	public void setIsService(boolean isService) {
		this.isService = isService;
	}
	
	public String getPrice() {
		return price;
	}
	
	public void setPrice(String price) {
		this.price = price;
	}
	
	public ClinicAskSettingBean() {
		
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The flag travels as the string "1" or "0" rather than as a boolean, so both sides must
		// use the same encoding.
		ParcelUtils.writeStringToParcel(dest, isService?"1":"0");
		ParcelUtils.writeStringToParcel(dest, this.price);
	}

	public static final Creator<ClinicAskSettingBean> CREATOR = new Creator<ClinicAskSettingBean>() {
		@Override
		public ClinicAskSettingBean[] newArray(int size) {
			return new ClinicAskSettingBean[size];
		}

		@Override
		public ClinicAskSettingBean createFromParcel(Parcel source) {
			return new ClinicAskSettingBean(source);
		}
	};

	protected ClinicAskSettingBean(Parcel in) {
		// Only the exact string "1" reads back as true; any other string gives false.
		this.isService = ParcelUtils.readStringFromParcel(in).equals("1")?true:false;
		this.price = ParcelUtils.readStringFromParcel(in);
	}
}
