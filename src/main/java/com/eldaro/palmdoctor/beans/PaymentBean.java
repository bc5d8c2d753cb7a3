/*
 * Carries the details of one order (id, subject, body, price, message id and an int order type) as
 * a mutable bean that Android can pass between components in a Parcel. writeToParcel and the
 * protected constructor share one order: five strings, then the int.
 */
package com.eldaro.palmdoctor.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.kingter.common.utils.ParcelUtils;

public class PaymentBean implements Parcelable {

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    private String orderId;
    private String subject;
    private String body;
    /**
     * Price is text as set; this class does no arithmetic or formatting on it.
     */
    private String price;
    private String msgId;
    private int orderType;

    public static final Creator<PaymentBean> CREATOR = new Creator<PaymentBean>() {
        @Override
        public PaymentBean createFromParcel(Parcel in) {
            return new PaymentBean(in);
        }

        @Override
        public PaymentBean[] newArray(int size) {
            return new PaymentBean[size];
        }
    };

    public PaymentBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeStringToParcel(dest, orderId);
        ParcelUtils.writeStringToParcel(dest, subject);
        ParcelUtils.writeStringToParcel(dest, body);
        ParcelUtils.writeStringToParcel(dest, price);
        ParcelUtils.writeStringToParcel(dest, msgId);
        // orderType is the only int and closes the parcel; the constructor must also read it last,
        // with readInt.
        dest.writeInt(orderType);
    }

    /**
     * Reads the five strings in the writer's order, then the int; a bean built by the no-arg
     * constructor instead has null strings and orderType 0.
     */
    protected PaymentBean(Parcel in) {
        orderId = ParcelUtils.readStringFromParcel(in);
        subject = ParcelUtils.readStringFromParcel(in);
        body = ParcelUtils.readStringFromParcel(in);
        price = ParcelUtils.readStringFromParcel(in);
        msgId = ParcelUtils.readStringFromParcel(in);
        orderType = in.readInt();
    }
}
