/*
 * Runnable that closes the AppStart progress dialog for a login task when posted to the UI thread.
 */
package com.cyrilix.app;

class DismissProgressTask implements Runnable {
	final AppStartLoginTask task;
	DismissProgressTask(AppStartLoginTask task){
		this.task = task;
	}
	@Override
	public void run() {
		task.start.dimissProDialog();
	}
}
