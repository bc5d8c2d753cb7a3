/*
 * Dialog button action that only dismisses the dialog and does nothing else to the bank card list.
 */
package com.eldaro.palmdoctor.ui;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
	final ActBankCardList list;
	
	DialogDismissListener(ActBankCardList list) {
		this.list = list;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
