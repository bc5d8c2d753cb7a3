/*
 * Posted to the UI thread by OrderListTask to end the order list's pull-to-refresh animation.
 */
package com.eldaro.palmdoctor.ui;

class OrderListRefreshComplete implements Runnable {
	final OrderListTask task;

	OrderListRefreshComplete(OrderListTask task) {
		super();
		this.task = task;
	}

	@Override
	public void run() {
		task.fragment.listView.onRefreshComplete();
	}
}
