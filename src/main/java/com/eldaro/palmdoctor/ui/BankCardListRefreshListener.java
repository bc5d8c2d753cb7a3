/*
 * On a pull to refresh, stamps the current date and time as the last-updated label and reloads the
 * bank card list.
 */
package com.eldaro.palmdoctor.ui;

import android.text.format.DateUtils;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class BankCardListRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
	final ActBankCardList list;
	
	BankCardListRefreshListener(ActBankCardList list) {
		this.list = list;
	}
	
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Date and time with abbreviated month and weekday names, formatted for the device locale.
		String label = DateUtils.formatDateTime(list.getApplicationContext(), System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
				| DateUtils.FORMAT_ABBREV_ALL);
		// Update the LastUpdatedLabel
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		// Reloads the whole card list.
		list.loadCards();
	}

}
