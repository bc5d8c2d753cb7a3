/*
 * Handles the long-press menu of the patient list. Choosing item 0, the delete entry, forwards the
 * row position to confirmDelete. Any other index is ignored.
 */
package com.eldaro.palmdoctor.ui;

import android.content.DialogInterface;

class DeletePatientDialogListener implements DialogInterface.OnClickListener {

    final PatientListItemLongClickListener listener;
    final int position;

    DeletePatientDialogListener(PatientListItemLongClickListener listener, int position) {
        this.listener = listener;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                listener.list.confirmDelete(position);
                break;
        }
    }
}
