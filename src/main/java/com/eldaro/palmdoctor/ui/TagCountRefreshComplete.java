/*
 * Posted to the UI thread by TagCountTask to end the tag list's pull-to-refresh animation.
 */
package com.eldaro.palmdoctor.ui;

class TagCountRefreshComplete implements Runnable {
	final TagCountTask task;

	TagCountRefreshComplete(TagCountTask task) {
		super();
		this.task = task;
	}

	@Override
	public void run() {
		task.fragment.tagList.onRefreshComplete();
	}
}
