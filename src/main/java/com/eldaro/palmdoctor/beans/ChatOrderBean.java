/*
 * Chat order record stored in the ChatOrder table through ORMLite and passed as a Parcelable. Its
 * id is a boxed Long that the database generates, so it is null until the row is created. The
 * parcel code therefore writes the id with writeValue, which can carry null, and casts it back on
 * read.
 */
package com.eldaro.palmdoctor.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "ChatOrder")
public class ChatOrderBean implements Parcelable {
	@DatabaseField(canBeNull = true)
	private long requestAccountId;
	
	@DatabaseField(canBeNull = true)
	private long responseAccountId;
	
	@DatabaseField(canBeNull = true)
	private long patientId;
	
	@DatabaseField(canBeNull = true)
	private int orderType;
	
	/**
	 * Boxed so that a row not yet inserted can have no id at all.
	 */
	@DatabaseField(generatedId = true, canBeNull = false)
	private Long id;
	
	public long getRequestAccountId() {
		return requestAccountId;
	}

	public void setRequestAccountId(long requestAccountId) {
		this.requestAccountId = requestAccountId;
	}

	public long getResponseAccountId() {
		return responseAccountId;
	}

	public void setResponseAccountId(long responseAccountId) {
		this.responseAccountId = responseAccountId;
	}

	public long getPatientId() {
		return patientId;
	}

	public void setPatientId(long patientId) {
		this.patientId = patientId;
	}

	public int getOrderType() {
		return orderType;
	}

	public void setOrderType(int orderType) {
		this.orderType = orderType;
	}

	/**
	 * This unboxes the Long, so calling it while id is still null throws NullPointerException.
	 */
	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public ChatOrderBean() {
		
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int arg1) {
		dest.writeLong(this.requestAccountId);
		dest.writeLong(this.responseAccountId);
		dest.writeLong(this.patientId);
		dest.writeInt(this.orderType);
		// writeValue tags the value with its type, so readValue with the Long class loader
		// restores either the number or null.
		dest.writeValue(this.id);
	}
	
	public static final Creator<ChatOrderBean> CREATOR = new Creator<ChatOrderBean>() {
		@Override
		public ChatOrderBean[] newArray(int size) {
			return new ChatOrderBean[size];
		}

		@Override
		public ChatOrderBean createFromParcel(Parcel source) {
			return new ChatOrderBean(source);
		}
	};

	/**
	 * Reads the three longs and the int in write order before the tagged id value.
	 */
	protected ChatOrderBean(Parcel in) {
		this.requestAccountId = in.readLong();
		this.responseAccountId = in.readLong();
		this.patientId = in.readLong();
		this.orderType = in.readInt();
		this.id = (Long) in.readValue(Long.class.getClassLoader());
	}
}
