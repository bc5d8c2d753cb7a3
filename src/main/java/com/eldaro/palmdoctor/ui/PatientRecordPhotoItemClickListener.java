/*
 * Opens the photo viewer for a tapped photo on the patient record screen, passing the activity's
 * photo list and the tapped index through the shared jump intent.
 */
package com.eldaro.palmdoctor.ui;

import android.view.View;
import android.widget.AdapterView;

class PatientRecordPhotoItemClickListener implements AdapterView.OnItemClickListener {
    final ActPatientRecord activity;
    
    PatientRecordPhotoItemClickListener(ActPatientRecord record) {
        activity = record;
    }
    
    public void onItemClick(AdapterView<?> partent, View view, int position,
            long id) {
        // Position 0 opens nothing; other positions shift down by one, so position 5 sends INDEX
        // 4.
        if (position > 0) {
            this.activity.jumpintent.setClass(this.activity, ActPhotoGroup.class);
            this.activity.jumpintent.putExtra("INDEX", position - 1);
            
            this.activity.jumpintent.putExtra("PHOTO_GROUP",
                    this.activity.photoList);
            this.activity.startActivity(activity.jumpintent);
        }
    }
}
