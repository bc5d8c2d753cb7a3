package com.eldaro.palmdoctor.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Extra data of an order or union push: type 0-50 order push, 200 union push.
 */
@DatabaseTable(tableName = "PushExtra")
public class PushExtraBean implements Parcelable {
    @DatabaseField(canBeNull = true)
    private long orderId;

    public long getOrderId() {
        return orderId;
    }

    @DatabaseField(canBeNull = true)
    private int type;

    public int getType() {
        return type;
    }

    @DatabaseField(canBeNull = true)
    private int status;

    public int getStatus() {
        return status;
    }

    public PushExtraBean() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(orderId);
        dest.writeInt(type);
        dest.writeInt(status);
    }

    public static final Parcelable.Creator<PushExtraBean> CREATOR = new Parcelable.Creator<PushExtraBean>() {
        @Override
        public PushExtraBean createFromParcel(Parcel source) {
            return new PushExtraBean(source);
        }

        @Override
        public PushExtraBean[] newArray(int size) {
            return new PushExtraBean[size];
        }
    };

    protected PushExtraBean(Parcel in) {
        this.orderId = in.readLong();
        this.type = in.readInt();
        this.status = in.readInt();
    }
}
