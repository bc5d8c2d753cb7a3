package com.eldaro.palmdoctor.ui;

import android.content.DialogInterface;

/**
 * Confirm action of the delete dialog. It unbinds the card whose ll_delete was tapped (selectedId).
 */
class BankCardDeleteConfirmListener implements DialogInterface.OnClickListener {
	final ActBankCardList list;
	
	BankCardDeleteConfirmListener(ActBankCardList list) {
		this.list = list;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		list.unbindCard();
	}
}
