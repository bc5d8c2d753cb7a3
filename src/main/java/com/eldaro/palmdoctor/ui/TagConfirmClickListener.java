/*
 * Confirms the tag dialog by dismissing groupDialog and sending every selected tag to
 * addTagToPatient as one string.
 */
package com.eldaro.palmdoctor.ui;

import android.content.DialogInterface;

class TagConfirmClickListener implements DialogInterface.OnClickListener {

    final ActPatientInfo activity;

    TagConfirmClickListener(ActPatientInfo activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.groupDialog.dismiss();
        // Each tag is followed by a comma, so tags a and b give "a,b,". A null or empty selection
        // sends an empty string.
        StringBuilder buffer = new StringBuilder("");
        if (activity.selectedTags != null && activity.selectedTags.size() > 0) {
            for (String t : activity.selectedTags) {
                buffer.append(t).append(",");
            }
        }
        activity.addTagToPatient(buffer.toString());
    }
}
