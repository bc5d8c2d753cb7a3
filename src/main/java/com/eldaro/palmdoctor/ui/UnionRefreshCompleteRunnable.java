/*
 * Ends pull-to-refresh on ActOrderListUnion's listView; AccountConjoinedTwinsTask posts it through
 * runOnUiThread in its finally block.
 */
package com.eldaro.palmdoctor.ui;

class UnionRefreshCompleteRunnable implements Runnable {

	final AccountConjoinedTwinsTask task;

	UnionRefreshCompleteRunnable(AccountConjoinedTwinsTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		this.task.union.listView.onRefreshComplete();
	}
}
