/*
 * Keeps activity.selectedTags in step with the multi-choice tag dialog. Checking a row adds its
 * label, and unchecking removes it.
 */
package com.eldaro.palmdoctor.ui;

import android.content.DialogInterface;

class TagSelectionListener implements DialogInterface.OnMultiChoiceClickListener {
    final ActPatientInfo activity;
    final String[] items;

    TagSelectionListener(ActPatientInfo activity, String[] items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        if (isChecked) {
            // which indexes items, so items must list the dialog's labels in the same order.
            activity.selectedTags.add(items[which]);
        } else {
            activity.selectedTags.remove(items[which]);
        }
    }
}
