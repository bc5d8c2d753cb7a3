/*
 * Dialog button handler whose only effect is dismissing the dialog; the kept ActAddUnion is not
 * touched.
 */
package com.eldaro.palmdoctor.ui;

import android.content.DialogInterface;

class UnionDialogDismissListener implements DialogInterface.OnClickListener  {
	final ActAddUnion union;
	
	UnionDialogDismissListener(ActAddUnion union) {
		this.union = union;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
