/*
 * Carries four string fields (sickroomNo, bedNo, appointmentDate, contactPhone) and makes them
 * Parcelable. writeToParcel writes the four values in declaration order, and the Parcel
 * constructor, invoked through CREATOR, reads them back in that order, so both lists must change
 * together.
 */
package com.eldaro.palmdoctor.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.kingter.common.utils.ParcelUtils;

public class ReqCloseOrderTransferBean implements Parcelable {

    private String sickroomNo;
    private String bedNo;
    private String appointmentDate;
    private String contactPhone;

    public String getSickroomNo() { return sickroomNo; }

    public void setSickroomNo(String sickroomNo) { this.sickroomNo = sickroomNo; }

    public String getBedNo() { return bedNo; }

    public void setBedNo(String bedNo) { this.bedNo = bedNo; }

    public String getAppointmentDate() { return appointmentDate; }

    public void setAppointmentDate(String appointmentDate) { this.appointmentDate = appointmentDate; }

    public String getContactPhone() { return contactPhone; }

    public void setContactPhone(String contactPhone) { this.contactPhone = contactPhone; }

    /**
     * The no-argument constructor leaves every field null for the setters to fill. It is separate
     * from the Parcel constructor used when unmarshalling.
     */
    public ReqCloseOrderTransferBean() { }


    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The sequence is sickroomNo, bedNo, appointmentDate, contactPhone. Adding or reordering a
        // field here without the same change in the Parcel constructor would shift every later
        // value into the wrong field.
        ParcelUtils.writeStringToParcel(dest, sickroomNo);
        ParcelUtils.writeStringToParcel(dest, bedNo);
        ParcelUtils.writeStringToParcel(dest, appointmentDate);
        ParcelUtils.writeStringToParcel(dest, contactPhone);
    }


    protected ReqCloseOrderTransferBean(Parcel in) {
        sickroomNo = ParcelUtils.readStringFromParcel(in);
        bedNo = ParcelUtils.readStringFromParcel(in);
        appointmentDate = ParcelUtils.readStringFromParcel(in);
        contactPhone = ParcelUtils.readStringFromParcel(in);
    }

    public static final Creator<ReqCloseOrderTransferBean> CREATOR = new Creator<ReqCloseOrderTransferBean>() {
        @Override
        public ReqCloseOrderTransferBean createFromParcel(Parcel in) {
            return new ReqCloseOrderTransferBean(in);
        }

        @Override
        public ReqCloseOrderTransferBean[] newArray(int size) {
            return new ReqCloseOrderTransferBean[size];
        }
    };
}
