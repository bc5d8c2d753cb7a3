package com.eldaro.palmdoctor.ui;

import android.content.DialogInterface;

class ArgDialogConfirmListener implements DialogInterface.OnClickListener {

    final ActPatientInfo activity;
    final String value;

    ArgDialogConfirmListener(ActPatientInfo activity, String value) {
        this.activity = activity;
        this.value = value;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog closes before the update runs, using the value fixed when this listener was
        // built.
        dialog.dismiss();
        //更新
        // deleteNursingRecord sends value (the record id) as "id"; its reply 81 reloads the records.
        activity.deleteNursingRecord(value);
    }
}
