/*
 * Runs on the UI thread to end the nursing record list's pull-to-refresh animation after its
 * request finishes.
 */
package com.eldaro.palmdoctor.ui;

class NursingRecordRefreshComplete implements Runnable {
		
		final NursingRecordListRequest request;
		
		NursingRecordRefreshComplete(NursingRecordListRequest request) {
			this.request = request;
		}
	
		@Override
		public void run() {
			request.activity.listView.onRefreshComplete();
		}

	}
