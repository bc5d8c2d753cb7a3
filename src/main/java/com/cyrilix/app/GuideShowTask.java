/*
 * Runnable that makes the guide screen's enter button visible, for posting to the UI thread where
 * views are changed.
 */
package com.cyrilix.app;

import android.view.View;

class GuideShowTask implements Runnable {
	final AppGuide guide;
	GuideShowTask(AppGuide guide){
		this.guide = guide;
	}
	@Override
	public void run() {
		guide.enterButton.setVisibility(View.VISIBLE);
	}
}
