package com.eldaro.palmdoctor.ui;

import android.content.Intent;

class AddPatientFinishTask implements Runnable{
	
	final ActAddPatient activity;
	
	AddPatientFinishTask(ActAddPatient activity){
		this.activity=activity;
	}
	
	@Override
	public void run() {
		Intent intent = new Intent();
		intent.putExtra("NEED_REFRESH", true);
		// The result code is 1, not RESULT_OK, so the caller must test for 1 before reading
		// NEED_REFRESH.
		activity.setResult(1, intent);
		activity.finish();
	}
	
}
