/*
 * Holds result codes shared by the order-detail screens.
 */
package com.eldaro.palmdoctor.ui;

import android.app.Activity;

/**
 * Result codes that the order-detail screens hand back with setResult.
 */
final class Constants {
	/**
	 * Set when the tip dialog closes the screen without a completed case. Kept apart from 1, which
	 * the screens use for a result that carries data.
	 */
	static final int REQUEST_CANCEL_RESP = Activity.RESULT_FIRST_USER + 1;

	/**
	 * The private constructor prevents instances; only the static constant is used.
	 */
	private Constants() {
	}
}
