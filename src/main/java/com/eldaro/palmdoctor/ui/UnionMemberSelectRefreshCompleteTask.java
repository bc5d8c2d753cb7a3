/*
 * UnionMemberSelectRequest posts this to the UI thread to end the list's pull-to-refresh state.
 */
package com.eldaro.palmdoctor.ui;

class UnionMemberSelectRefreshCompleteTask implements Runnable {

	final UnionMemberSelectRequest task;

	UnionMemberSelectRefreshCompleteTask(UnionMemberSelectRequest task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.select.listView.onRefreshComplete();
	}

}
