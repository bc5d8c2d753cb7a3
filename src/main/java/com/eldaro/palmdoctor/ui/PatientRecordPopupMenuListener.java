/*
 * Routes taps in the top-right menu of the patient record screen: item id 0 picks images, and
 * every other id opens the order image selector.
 */
package com.eldaro.palmdoctor.ui;

import com.zaaach.toprightmenu.TopRightMenu;

class PatientRecordPopupMenuListener implements TopRightMenu.OnMenuItemClickListener {
    final ActPatientRecord activity;
    
    PatientRecordPopupMenuListener(ActPatientRecord record) {
        activity = record;
    }
    
    public void onMenuItemClick(int id) {
        if (id == 0) {
            this.activity.pickImages();
        } else {
            this.activity.openOrderImageSelector();
        }
    }
}
