/*
 * Adapter item click handler that opens the photo viewer for the hospital-record order, handing
 * over the tapped position and the owner's photos.
 */
package com.eldaro.palmdoctor.ui;

import android.view.View;
import android.widget.AdapterView;

class HospitalRecordPhotoClickListener implements AdapterView.OnItemClickListener {

    final ActOrderDetailHospitalRecord owner;

    HospitalRecordPhotoClickListener(ActOrderDetailHospitalRecord paramActOrderDetailHospitalRecord) {
        this.owner = paramActOrderDetailHospitalRecord;
    }

    @Override
    public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
        // jumpintent is the owner's shared intent, so extras and flags set on it earlier stay on
        // it alongside INDEX and PHOTO_GROUP.
        this.owner.jumpintent.setClass(this.owner, ActPhotoGroup.class);
        this.owner.jumpintent.putExtra("INDEX", paramInt);
        this.owner.jumpintent.putExtra("PHOTO_GROUP", this.owner.photos);
        this.owner.startActivity(this.owner.jumpintent);
    }
}
