/*
 * Returns the tapped bank card to the calling screen as the "OBJECT" extra with RESULT_OK, then
 * closes the list.
 */
package com.eldaro.palmdoctor.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.eldaro.palmdoctor.beans.BankBean;

class BankCardItemClickListener implements AdapterView.OnItemClickListener {
	final ActBankCardList list;
	
	BankCardItemClickListener(ActBankCardList list) {
		this.list = list;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position counts one leading row that is not in cards, so position 1 maps to cards index
		// 0.
		BankBean card = list.cards.get(position-1);
		Intent intent = new Intent();
		intent.putExtra("OBJECT", card);
		list.setResult(Activity.RESULT_OK, intent);
		list.finish();
		
	}

}
