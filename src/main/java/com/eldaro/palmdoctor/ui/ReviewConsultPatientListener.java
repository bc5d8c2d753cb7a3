/*
 * Dialog button handler that, when built with confirm true, opens the patient order list for the
 * order's patient id. When confirm is false, or when orderResp or its patient is null, it only
 * closes the dialog.
 */
package com.eldaro.palmdoctor.ui;

import android.content.DialogInterface;
import android.content.Intent;

class ReviewConsultPatientListener implements DialogInterface.OnClickListener {

    /* package */ final ActOrderDetailReviewConsult consultScreen;
    /* package */ final boolean confirm;

    ReviewConsultPatientListener(ActOrderDetailReviewConsult screen, boolean confirm) {
        this.consultScreen = screen;
        this.confirm = confirm;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (!confirm) {
            return;
        }
        if (consultScreen.orderResp == null || consultScreen.orderResp.getPatient() == null) {
            return;
        }

        // 跳转到患者界面
        consultScreen.jumpintent.setClass(consultScreen, ActOrderListPatient.class);
        // jumpintent is a shared field, so extras from earlier jumps stay on it alongside
        // PATIENT_ID, and setFlags below replaces whatever flags it carried.
        consultScreen.jumpintent.putExtra("PATIENT_ID", consultScreen.orderResp.getPatient()
                .getId());
        consultScreen.jumpintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        consultScreen.startActivity(consultScreen.jumpintent);
    }
}
