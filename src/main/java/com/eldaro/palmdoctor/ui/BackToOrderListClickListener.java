/*
 * Dialog button handler that closes the dialog and then sends ActSelfSelect back to its order
 * list, passing the activity's current doctorType.
 */
package com.eldaro.palmdoctor.ui;

import android.content.DialogInterface;

class BackToOrderListClickListener implements DialogInterface.OnClickListener {
    
    final ActSelfSelect activity;
    
    BackToOrderListClickListener(final ActSelfSelect activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
        activity.backToOrderList(activity.doctorType);
    }

}
