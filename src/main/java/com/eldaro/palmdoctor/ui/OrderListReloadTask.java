/*
 * Runnable that asks the order-list fragment to refresh its list on whatever thread runs it.
 */
package com.eldaro.palmdoctor.ui;

class OrderListReloadTask implements Runnable {
	final FragmentOrderListReq fragment;

	OrderListReloadTask(FragmentOrderListReq fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.refreshList();
	}
}
