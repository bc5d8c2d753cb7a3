/*
 * Order summary kept both as an ORMLite row in the BasicOrderInfo table and as a Parcelable. The
 * parcel writes patientName, statusDesc and orderId in that order, and the Parcel constructor
 * reads them back in the same order, so the two must change together.
 */
package com.eldaro.palmdoctor.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.kingter.common.utils.ParcelUtils;

@DatabaseTable(tableName = "BasicOrderInfo")
public class BasicOrderInfoBean implements Parcelable {
	@DatabaseField(canBeNull = true)
	private String patientName;
	
	@DatabaseField(canBeNull = true)
	private String statusDesc;
	
	/**
	 * orderId is the table's primary key and is supplied by the caller rather than generated, so
	 * two beans with the same orderId map to the same row.
	 */
	@DatabaseField(id = true)
	private String orderId;
	
	public String getPatientName() {
		return patientName;
	}

	public void setPatientName(String patientName) {
		this.patientName = patientName;
	}

	public String getStatusDesc() {
		return statusDesc;
	}

	public void setStatusDesc(String statusDesc) {
		this.statusDesc = statusDesc;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	
	/**
	 * ORMLite builds rows through a no-argument constructor, which the Parcel constructor would
	 * otherwise hide.
	 */
	public BasicOrderInfoBean() {
		
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int arg1) {
		ParcelUtils.writeStringToParcel(dest, this.patientName);
		ParcelUtils.writeStringToParcel(dest, this.statusDesc);
		ParcelUtils.writeStringToParcel(dest, this.orderId);
	}
	
	/**
	 * Android looks up this field by name when unparcelling.
	 */
	public static final Creator<BasicOrderInfoBean> CREATOR = new Creator<BasicOrderInfoBean>() {
		@Override
		public BasicOrderInfoBean[] newArray(int size) {
			return new BasicOrderInfoBean[size];
		}

		@Override
		public BasicOrderInfoBean createFromParcel(Parcel source) {
			return new BasicOrderInfoBean(source);
		}
	};

	protected BasicOrderInfoBean(Parcel in) {
		this.patientName = ParcelUtils.readStringFromParcel(in);
		this.statusDesc = ParcelUtils.readStringFromParcel(in);
		this.orderId = ParcelUtils.readStringFromParcel(in);
	}
}
