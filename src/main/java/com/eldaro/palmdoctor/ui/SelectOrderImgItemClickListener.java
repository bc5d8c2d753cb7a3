/*
 * Opens the photo viewer for a tapped image in the order image grid, passing the activity's photo
 * list through its shared jump intent.
 */
package com.eldaro.palmdoctor.ui;

import android.view.View;
import android.widget.AdapterView;

class SelectOrderImgItemClickListener implements AdapterView.OnItemClickListener {
    final ActPatientRecordSelectOrderImg activity;
    
    SelectOrderImgItemClickListener(ActPatientRecordSelectOrderImg img) {
        activity = img;
    }
    
    public void onItemClick(AdapterView<?> partent, View view, int position,
            long id) {
        // No offset is applied here: position 0 opens INDEX 0.
        this.activity.jumpintent.setClass(this.activity, ActPhotoGroup.class);
        this.activity.jumpintent.putExtra("INDEX", position);
        
        this.activity.jumpintent.putExtra("PHOTO_GROUP",
                this.activity.photoList);
        this.activity.startActivity(activity.jumpintent);
    }
}
