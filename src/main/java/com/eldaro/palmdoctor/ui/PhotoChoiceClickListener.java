/*
 * Dialog button handler bound to one photo index fixed at construction; it dismisses the dialog,
 * then has ActAddPhoto delete the photo at that index.
 */
package com.eldaro.palmdoctor.ui;

import android.content.DialogInterface;

class PhotoChoiceClickListener implements DialogInterface.OnClickListener {

    final ActAddPhoto owner;
    final int index;

    PhotoChoiceClickListener(ActAddPhoto owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.deletePhoto(index);
    }

}
