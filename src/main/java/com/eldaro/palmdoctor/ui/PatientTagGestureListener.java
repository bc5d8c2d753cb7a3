/*
 * Keeps a reference to ActPatientTag for gesture callbacks to use; none of the callbacks are
 * overridden.
 */
package com.eldaro.palmdoctor.ui;

import android.view.GestureDetector;

/**
 * Gesture callbacks for the detector that ActPatientTag feeds from dispatchTouchEvent. No
 * gesture has an action of its own; every callback leaves the event unconsumed, so the views get
 * every touch as before.
 */
class PatientTagGestureListener extends GestureDetector.SimpleOnGestureListener {
	final ActPatientTag activity;

	PatientTagGestureListener(ActPatientTag activity) {
		this.activity = activity;
	}
}
