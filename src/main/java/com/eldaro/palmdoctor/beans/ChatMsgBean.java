/*
 * Chat message stored as a row of the ChatMsg table through ORMLite and passed between components
 * as a Parcelable. Strings go through ParcelUtils, while numbers use Parcel's own int and long
 * writes. The Parcel constructor reads all eleven fields back in exactly the order writeToParcel
 * writes them, so any mismatch shifts every later field.
 */
package com.eldaro.palmdoctor.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.kingter.common.utils.ParcelUtils;

@DatabaseTable(tableName = "ChatMsg")
public class ChatMsgBean implements Parcelable {
	/**
	 * The text is declared non-null in the table, so a message without text cannot be stored.
	 */
	@DatabaseField(canBeNull = false)
	private String message;

	/**
	 * As an int this defaults to 0 and can never hold null, whatever canBeNull says; the same
	 * holds for msgType and msgFormat.
	 */
	@DatabaseField(canBeNull = true)
	private int isRead;

	@DatabaseField(canBeNull = true)
	private String name;

	@DatabaseField(canBeNull = false)
	private long time;

	@DatabaseField(canBeNull = true)
	private int msgType;

	@DatabaseField(canBeNull = true)
	private int msgFormat;

	/**
	 * The primary key is not generated, so an unset id stays 0, and beans sharing an id map to the
	 * same row.
	 */
	@DatabaseField(id = true)
	private long id;

	@DatabaseField(canBeNull = false)
	private long dstId;

	@DatabaseField(canBeNull = false)
	private long srcId;

	@DatabaseField(canBeNull = true)
	private String photoUrl;

	@DatabaseField(canBeNull = false)
	private long groupId;

	/**
	 * ORMLite creates rows through this no-argument constructor.
	 */
	public ChatMsgBean() {

	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getIsRead() {
		return isRead;
	}

	public void setIsRead(int isRead) {
		this.isRead = isRead;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public int getMsgType() {
		return msgType;
	}

	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}

	public int getMsgFormat() {
		return msgFormat;
	}

	public void setMsgFormat(int msgFormat) {
		this.msgFormat = msgFormat;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getDstId() {
		return dstId;
	}

	public void setDstId(long dstId) {
		this.dstId = dstId;
	}

	public long getSrcId() {
		return srcId;
	}

	public void setSrcId(long srcId) {
		this.srcId = srcId;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}

	public long getGroupId() {
		return groupId;
	}

	public void setGroupId(long groupId) {
		this.groupId = groupId;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int arg1) {
		// This sequence is the parcel format: message, isRead, name, time, msgType, msgFormat, id,
		// dstId, srcId, photoUrl, groupId.
		ParcelUtils.writeStringToParcel(dest, this.message);
		dest.writeInt(this.isRead);
		ParcelUtils.writeStringToParcel(dest, this.name);
		dest.writeLong(this.time);
		dest.writeInt(this.msgType);
		dest.writeInt(this.msgFormat);
		dest.writeLong(this.id);
		dest.writeLong(this.dstId);
		dest.writeLong(this.srcId);
		ParcelUtils.writeStringToParcel(dest, this.photoUrl);
		dest.writeLong(this.groupId);
	}

	/**
	 * Android finds this field by name to rebuild messages from a Parcel.
	 */
	public static final Creator<ChatMsgBean> CREATOR = new Creator<ChatMsgBean>() {
		@Override
		public ChatMsgBean[] newArray(int size) {
			return new ChatMsgBean[size];
		}

		@Override
		public ChatMsgBean createFromParcel(Parcel source) {
			return new ChatMsgBean(source);
		}
	};

	/**
	 * Reading an int where a long was written, or skipping a field, would misalign every value
	 * after it.
	 */
	protected ChatMsgBean(Parcel in) {
		this.message = ParcelUtils.readStringFromParcel(in);
		this.isRead = in.readInt();
		this.name = ParcelUtils.readStringFromParcel(in);
		this.time = in.readLong();
		this.msgType = in.readInt();
		this.msgFormat = in.readInt();
		this.id = in.readLong();
		this.dstId = in.readLong();
		this.srcId = in.readLong();
		this.photoUrl = ParcelUtils.readStringFromParcel(in);
		this.groupId = in.readLong();
	}
}
