/*
 * Dismiss callback for the PopupMenu that takes no action; it holds the activity but never reads
 * it.
 */
package com.eldaro.palmdoctor.ui;

import android.widget.PopupMenu;

class UnionPopupDismissListener implements PopupMenu.OnDismissListener {

	final ActOrderListOneUnion activity;

	UnionPopupDismissListener(ActOrderListOneUnion activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss(PopupMenu menu) {
	}
}
