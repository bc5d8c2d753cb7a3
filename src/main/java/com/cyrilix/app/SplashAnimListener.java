/*
 * Starts AppStart's auto-login attempt when the splash animation ends; start and repeat events are
 * ignored.
 */
package com.cyrilix.app;

import android.view.animation.Animation;

class SplashAnimListener implements Animation.AnimationListener {
	final AppStart start;

	SplashAnimListener(AppStart start) {
		this.start = start;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		start.tryAutoLogin();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
