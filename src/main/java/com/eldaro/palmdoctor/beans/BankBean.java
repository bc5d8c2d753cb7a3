/*
 * Bank card record passed between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor handle the three strings in one fixed order: id, openingBank, bankCardNo. Adding or
 * reordering a field means changing both together.
 */
package com.eldaro.palmdoctor.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.kingter.common.utils.ParcelUtils;

public class BankBean implements Parcelable {

    private String openingBank;
    private String bankCardNo;
    private String id;
    
    public String getId() {
		return id;
	}
    
    public void setId(String id) {
		this.id = id;
	}
    
    /**
     * Needed alongside the Parcel constructor, because declaring any constructor removes Java's
     * implicit no-argument one.
     */
    public BankBean() {
	}

    public String getOpeningBank() {
        return openingBank;
    }

    public void setOpeningBank(String openingBank) {
        this.openingBank = openingBank;
    }

    public String getBankCardNo() {
        return bankCardNo;
    }

    public void setBankCardNo(String bankCardNo) {
        this.bankCardNo = bankCardNo;
    }

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int arg1) {
		ParcelUtils.writeStringToParcel(dest, this.id);
		ParcelUtils.writeStringToParcel(dest, this.openingBank);
		ParcelUtils.writeStringToParcel(dest, this.bankCardNo);
	}
	
	/**
	 * Android looks up this public static field by name to rebuild instances from a Parcel.
	 */
	public static final Creator<BankBean> CREATOR = new Creator<BankBean>() {
		@Override
		public BankBean[] newArray(int size) {
			return new BankBean[size];
		}

		@Override
		public BankBean createFromParcel(Parcel source) {
			return new BankBean(source);
		}
	};

	protected BankBean(Parcel in) {
		this.id = ParcelUtils.readStringFromParcel(in);
		this.openingBank = ParcelUtils.readStringFromParcel(in);
		this.bankCardNo = ParcelUtils.readStringFromParcel(in);
	}
}
