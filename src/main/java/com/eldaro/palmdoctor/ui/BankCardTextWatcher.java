/*
 * Keeps ActAddBankCard's card number field formatted during typing. afterTextChanged stores
 * formatCardNumber's output in unusedText, writes it back when it differs, and enables commit only
 * for non-empty text. beforeTextChanged reads unusedText from the previous pass to set unusedCode.
 */
package com.eldaro.palmdoctor.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class BankCardTextWatcher implements TextWatcher{
	final ActAddBankCard card;
	
	BankCardTextWatcher(ActAddBankCard card) {
		this.card = card;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		// Edits that start at index 0 and replace existing characters leave unusedCode as it was.
		if (start == 0 && count > 0) {
			return;
		}
		
		String text = card.cardNoEdit.getEditTxt();
		if (TextUtils.isEmpty(text) || TextUtils.isEmpty(card.unusedText)) {
			return;
		}
		
		// If formatting yields text no longer than the stored text, unusedCode becomes the edit
		// start; otherwise it becomes the formatted length.
		String temp = ActAddBankCard.formatCardNumber(text);
		if (temp.length() <= card.unusedText.length()) {
			card.unusedCode = start;
		} else {
			card.unusedCode = temp.length();
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		String text = card.cardNoEdit.getEditTxt();
		if (TextUtils.isEmpty(text)) {
			card.commitButton.setEnabled(false);
			return;
		}
		card.commitButton.setEnabled(true);
		
		String temp = ActAddBankCard.formatCardNumber(text);
		card.unusedText = temp;
		// only rewrite the field when formatting changed it, to avoid re-entering this watcher endlessly
		if(!text.equals(temp)) {
			card.cardNoEdit.setEditTxt(temp);
			
			card.cardNoEdit.getEditView().setSelection(temp.length());
		}
	}
}
