/*
 * Runs on the UI thread to end the doctor list's pull-to-refresh animation once the page request
 * has finished.
 */
package com.eldaro.palmdoctor.ui;

class MyDoctorRefreshComplete implements Runnable {
		
		final MyDoctorListRequest request;
		
		MyDoctorRefreshComplete(MyDoctorListRequest request) {
			this.request = request;
		}
	
		@Override
		public void run() {
			request.activity.doctorList.onRefreshComplete();
		}

	}
