/*
 * Holds three text fields (conclusion, proposal, hisSummary) and lets Android pass them between
 * components as a Parcelable. Setters fill the fields. writeToParcel flattens them in a fixed
 * order, and the Parcel constructor, reached through CREATOR, reads them back in that same order.
 */
package com.eldaro.palmdoctor.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.kingter.common.utils.ParcelUtils;

public class ReqCloseOrderCommonBean implements Parcelable {

    private String conclusion;
    private String proposal;
    private String hisSummary;


    public String getConclusion() { return conclusion; }

    public void setConclusion(String conclusion) { this.conclusion = conclusion; }

    public String getProposal() { return proposal; }

    public void setProposal(String proposal) { this.proposal = proposal; }

    public String getHisSummary() { return hisSummary; }

    public void setHisSummary(String hisSummary) { this.hisSummary = hisSummary; }

    public ReqCloseOrderCommonBean() { }


    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order conclusion, proposal, hisSummary must match the read order in the Parcel
        // constructor, because a Parcel carries no field names.
        ParcelUtils.writeStringToParcel(dest, conclusion);
        ParcelUtils.writeStringToParcel(dest, proposal);
        ParcelUtils.writeStringToParcel(dest, hisSummary);
    }

    protected ReqCloseOrderCommonBean(Parcel in) {
        conclusion = ParcelUtils.readStringFromParcel(in);
        proposal = ParcelUtils.readStringFromParcel(in);
        hisSummary = ParcelUtils.readStringFromParcel(in);
    }

    /**
     * Android finds this public static field by the name CREATOR and uses it to rebuild instances
     * from a Parcel.
     */
    public static final Creator<ReqCloseOrderCommonBean> CREATOR = new Creator<ReqCloseOrderCommonBean>() {
        @Override
        public ReqCloseOrderCommonBean createFromParcel(Parcel in) { return new ReqCloseOrderCommonBean(in); }

        @Override
        public ReqCloseOrderCommonBean[] newArray(int size) { return new ReqCloseOrderCommonBean[size]; }
    };
}
