/*
 * Plain Parcelable pair of a destination id and a chat type, with no database mapping.
 * writeToParcel writes the long before the int, and the Parcel constructor reads them in that same
 * order.
 */
package com.eldaro.palmdoctor.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class ChatTimeBean implements Parcelable {
	private long dstId;
	private int chatType;
	
	public long getDstId() {
		return dstId;
	}

	public void setDstId(long dstId) {
		this.dstId = dstId;
	}

	public int getChatType() {
		return chatType;
	}

	public void setChatType(int chatType) {
		this.chatType = chatType;
	}
	
	public ChatTimeBean() {
		
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int arg1) {
		dest.writeLong(this.dstId);
		dest.writeInt(this.chatType);
	}
	
	/**
	 * Android finds this field by name when rebuilding the bean.
	 */
	public static final Creator<ChatTimeBean> CREATOR = new Creator<ChatTimeBean>() {
		@Override
		public ChatTimeBean[] newArray(int size) {
			return new ChatTimeBean[size];
		}

		@Override
		public ChatTimeBean createFromParcel(Parcel source) {
			return new ChatTimeBean(source);
		}
	};

	protected ChatTimeBean(Parcel in) {
		this.dstId = in.readLong();
		this.chatType = in.readInt();
	}
}
