package com.eldaro.palmdoctor.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Gesture callbacks for the detector that FragmentDoctorRecord feeds from handleTouchEvent. No
 * gesture has an action of its own; every callback leaves the event unconsumed, so the views get
 * every touch as before.
 */
class RecordGestureListener implements GestureDetector.OnGestureListener {
	final FragmentDoctorRecord fragment;

	RecordGestureListener(FragmentDoctorRecord fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
}
