/*
 * Adapter item click handler that opens the photo viewer for the net-visit order, handing over the
 * tapped position and the owner's photos.
 */
package com.eldaro.palmdoctor.ui;

import android.view.View;
import android.widget.AdapterView;

class NetVisitPhotoClickListener implements AdapterView.OnItemClickListener {

    final ActOrderDetailNetVisit owner;

    NetVisitPhotoClickListener(ActOrderDetailNetVisit paramActOrderDetailNetVisit) {
        this.owner = paramActOrderDetailNetVisit;
    }

    @Override
    public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
        // The owner's jumpintent is reused, so extras and flags set on it earlier stay present
        // alongside INDEX and PHOTO_GROUP.
        this.owner.jumpintent.setClass(this.owner, ActPhotoGroup.class);
        this.owner.jumpintent.putExtra("INDEX", paramInt);
        this.owner.jumpintent.putExtra("PHOTO_GROUP", this.owner.photos);
        this.owner.startActivity(this.owner.jumpintent);
    }
}
