/*
 * On a long press, shows a one-item menu whose delete choice goes to DeletePatientDialogListener
 * with the pressed row position.
 */
package com.eldaro.palmdoctor.ui;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

class PatientListItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final ActPatientList list;

    PatientListItemLongClickListener(ActPatientList list) {
        this.list = list;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        //删除
        String[] items = {"删除"};
        new AlertDialog.Builder(list).setItems(items,
                new DeletePatientDialogListener(this, position)).show();
        // Returning true consumes the long press, so the regular item click does not also fire.
        return true;
    }
}
