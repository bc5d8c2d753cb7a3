/*
 * UnionMemberTwinsRequest posts this to the UI thread to end the member list's pull-to-refresh
 * state.
 */
package com.eldaro.palmdoctor.ui;

class UnionMemberRefreshCompleteTask implements Runnable {

	final UnionMemberTwinsRequest task;

	UnionMemberRefreshCompleteTask(UnionMemberTwinsRequest task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.activity.listView.onRefreshComplete();
	}

}
