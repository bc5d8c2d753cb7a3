/*
 * Runnable that calls dimissProDialog on the given ActAddPhotoDetail when it runs.
 */
package com.eldaro.palmdoctor.ui;

class DismissProgressRunnable implements Runnable {
	final ActAddPhotoDetail detail;
	
	DismissProgressRunnable(ActAddPhotoDetail detail){
		this.detail = detail;
	}

	@Override
	public void run() {
		detail.dimissProDialog();
	}

}
