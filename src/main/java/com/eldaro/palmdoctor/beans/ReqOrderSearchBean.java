/*
 * Bundles eight String search parameters for orders and makes them Parcelable so they can be
 * handed between Android components. writeToParcel flattens the fields in declaration order, and
 * the Parcel constructor, reached through CREATOR, reads them back in the same order. The two
 * sequences form one contract and must be edited together.
 */
package com.eldaro.palmdoctor.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.kingter.common.utils.ParcelUtils;

public class ReqOrderSearchBean implements Parcelable {

    private String orderType;
    private String status;
    private String conjoinedTwinsId;
    private String patientId;
    private String orderId;
    private String accountId;
    /**
     * fetchCount is kept as a String like every other field, so no numeric range is enforced when
     * it is set.
     */
    private String fetchCount;
    private String serviceTimeType;

    public String getOrderType() { return orderType; }

    public void setOrderType(String orderType) { this.orderType = orderType; }

    public String getStatus() { return status; }

    public void setStatus(String status) { this.status = status; }

    public String getConjoinedTwinsId() { return conjoinedTwinsId; }

    public void setConjoinedTwinsId(String conjoinedTwinsId) { this.conjoinedTwinsId = conjoinedTwinsId; }

    public String getPatientId() { return patientId; }

    public void setPatientId(String patientId) { this.patientId = patientId; }

    public String getOrderId() { return orderId; }

    public void setOrderId(String orderId) { this.orderId = orderId; }

    public String getAccountId() { return accountId; }

    public void setAccountId(String accountId) { this.accountId = accountId; }

    public String getFetchCount() { return fetchCount; }

    public void setFetchCount(String fetchCount) { this.fetchCount = fetchCount; }

    public String getServiceTimeType() { return serviceTimeType; }

    public void setServiceTimeType(String serviceTimeType) { this.serviceTimeType = serviceTimeType; }

    /**
     * The empty constructor leaves all eight fields null, and callers set only the parameters they
     * need.
     */
    public ReqOrderSearchBean() { }


    /**
     * Returning 0 tells Android the parcel holds no special objects such as file descriptors.
     */
    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Eight values are written: orderType, status, conjoinedTwinsId, patientId, orderId,
        // accountId, fetchCount, serviceTimeType. Reading is positional, so inserting a new field
        // at the third slot here alone would make the reader store it in conjoinedTwinsId and put
        // conjoinedTwinsId's value into patientId.
        ParcelUtils.writeStringToParcel(dest, orderType);
        ParcelUtils.writeStringToParcel(dest, status);
        ParcelUtils.writeStringToParcel(dest, conjoinedTwinsId);
        ParcelUtils.writeStringToParcel(dest, patientId);
        ParcelUtils.writeStringToParcel(dest, orderId);
        ParcelUtils.writeStringToParcel(dest, accountId);
        ParcelUtils.writeStringToParcel(dest, fetchCount);
        ParcelUtils.writeStringToParcel(dest, serviceTimeType);
    }

    protected ReqOrderSearchBean(Parcel in) {
        orderType = ParcelUtils.readStringFromParcel(in);
        status = ParcelUtils.readStringFromParcel(in);
        conjoinedTwinsId = ParcelUtils.readStringFromParcel(in);
        patientId = ParcelUtils.readStringFromParcel(in);
        orderId = ParcelUtils.readStringFromParcel(in);
        accountId = ParcelUtils.readStringFromParcel(in);
        fetchCount = ParcelUtils.readStringFromParcel(in);
        serviceTimeType = ParcelUtils.readStringFromParcel(in);
    }

    public static final Creator<ReqOrderSearchBean> CREATOR = new Creator<ReqOrderSearchBean>() {
        @Override
        public ReqOrderSearchBean createFromParcel(Parcel in) {
            return new ReqOrderSearchBean(in);
        }

        @Override
        public ReqOrderSearchBean[] newArray(int size) {
            return new ReqOrderSearchBean[size];
        }
    };
}
