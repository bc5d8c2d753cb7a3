/*
 * Holds one queued upload as a row of the ORMLite table UploadFile, and lets the same record pass
 * between Android components as a Parcelable. UploadImgService reads rows for the current
 * accountId, picks the next one by orderNum, counts attempts in failTimes and deletes the row once
 * its URL is accepted. writeToParcel and the Parcel constructor share one fixed field order.
 */
package com.eldaro.palmdoctor.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.kingter.common.utils.ParcelUtils;

@DatabaseTable(tableName = "UploadFile")
public class UploadFileBean implements Parcelable{
	
	/**
	 * uploadToServer sends the photo only for 1 or 2; for any other value it returns without a
	 * server call.
	 */
	@DatabaseField(canBeNull = true)
	private int type;
	
	@DatabaseField(canBeNull = true)
	private String serviceId;

	@DatabaseField(canBeNull = true)
	private String localPathName;
	
	@DatabaseField(canBeNull = true)
	private long modifyTime;
	
	/**
	 * The service sorts rows by this value in descending order and uploads the highest first.
	 */
	@DatabaseField(canBeNull = true)
	private int orderNum;

	/**
	 * The service only picks rows whose value equals the accountId stored in SharedPrefs.
	 */
	@DatabaseField(canBeNull = true)
	private long accountId;
	
	/**
	 * Primary key, not marked as generated, so its value comes from setId or from a parcel; the
	 * service matches it against the name of the uploaded file.
	 */
	@DatabaseField(id = true)
	private long id;
	
	@DatabaseField(canBeNull = true)
	private int status;
	
	/**
	 * The service raises this by one each time it picks the row, and deletes the row on the next
	 * pick once the value is above 3.
	 */
	@DatabaseField(canBeNull = true)
	private int failTimes;
	
	@DatabaseField(canBeNull = true)
	private int totalCount;
	
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}


	public String getServiceId() {
		return serviceId;
	}

	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}
	
	public String getLocalPathName() {
		return localPathName;
	}

	public void setLocalPathName(String localPathName) {
		this.localPathName = localPathName;
	}

	public long getModifyTime() {
		return modifyTime;
	}

	public void setModifyTime(long modifyTime) {
		this.modifyTime = modifyTime;
	}

	public int getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(int orderNum) {
		this.orderNum = orderNum;
	}

	public long getAccountId() {
		return accountId;
	}

	public void setAccountId(long accountId) {
		this.accountId = accountId;
	}
	
	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
	
	public int getFailTimes() {
		return failTimes;
	}

	public void setFailTimes(int failTimes) {
		this.failTimes = failTimes;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}


	/**
	 * ORMLite builds queried rows through this no-argument constructor.
	 */
	public UploadFileBean() {
		super();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(type);
		ParcelUtils.writeStringToParcel(dest, serviceId);
		ParcelUtils.writeStringToParcel(dest, localPathName);
		dest.writeLong(modifyTime);
		dest.writeInt(orderNum);
		dest.writeLong(accountId);
		dest.writeLong(id);
		dest.writeInt(status);
		dest.writeInt(failTimes);
		dest.writeInt(totalCount);
	}
	
	/**
	 * Android looks up this static field by name to rebuild beans from a Parcel.
	 */
	public static final Parcelable.Creator<UploadFileBean> CREATOR = new Parcelable.Creator<UploadFileBean>() { 
				public UploadFileBean createFromParcel(Parcel in) { 
					return new UploadFileBean(in); 
					} 
				
				public UploadFileBean[] newArray(int size) { 
					return new UploadFileBean[size]; 
					} 
				}; 

	
	protected UploadFileBean(Parcel in) {
		type = in.readInt();
		serviceId = ParcelUtils.readStringFromParcel(in);
		localPathName = ParcelUtils.readStringFromParcel(in);
		modifyTime = in.readLong();
		orderNum = in.readInt();
		accountId = in.readLong();
		id = in.readLong();
		status = in.readInt();
		failTimes = in.readInt();
		totalCount = in.readInt();
	}
		
}
