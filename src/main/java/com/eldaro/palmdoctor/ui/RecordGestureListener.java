/*
 * Keeps a reference to FragmentDoctorRecord for gesture callbacks to use; none of the callbacks
 * are overridden.
 */
package com.eldaro.palmdoctor.ui;

import android.view.GestureDetector;

/**
 * Gesture callbacks for the detector that FragmentDoctorRecord feeds from handleTouchEvent. No
 * gesture has an action of its own; every callback leaves the event unconsumed, so the views get
 * every touch as before.
 */
class RecordGestureListener extends GestureDetector.SimpleOnGestureListener {
	final FragmentDoctorRecord fragment;

	RecordGestureListener(FragmentDoctorRecord fragment) {
		this.fragment = fragment;
	}
}
