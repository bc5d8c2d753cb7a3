package com.eldaro.palmdoctor.ui;

import android.content.DialogInterface;
import android.widget.LinearLayout;

import com.eldaro.palmdoctor.R;
import com.eldaro.palmdoctor.beans.BankBean;

/**
 * Confirm action of the delete dialog. It unbinds the card held as the tag of ll_delete.
 */
class BankCardDeleteConfirmListener implements DialogInterface.OnClickListener {
	final ActBankCardList list;
	
	BankCardDeleteConfirmListener(ActBankCardList list) {
		this.list = list;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		LinearLayout ll_delete = (LinearLayout)list.findViewById(R.id.ll_delete);
		// The tag must hold a BankBean; a null tag fails at getId.
		BankBean card = (BankBean)(ll_delete.getTag());
		list.selectedId = card.getId();
		list.unbindCard();
	}
}
