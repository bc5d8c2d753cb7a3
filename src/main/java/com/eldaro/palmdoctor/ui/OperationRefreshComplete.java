/*
 * Runs on the UI thread to end the operation list's pull-to-refresh animation once its request
 * completes.
 */
package com.eldaro.palmdoctor.ui;

class OperationRefreshComplete implements Runnable {
		
		final OperationListRequest request;
		
		OperationRefreshComplete(OperationListRequest request) {
			this.request = request;
		}
	
		@Override
		public void run() {
			request.activity.listView.onRefreshComplete();
		}

	}
