/*
 * Finishes ActPriceSettingClinicAsk when run, so the close can be handed to a handler or thread as
 * a Runnable.
 */
package com.eldaro.palmdoctor.ui;

class ClinicAskFinishRunnable implements Runnable {
	final ActPriceSettingClinicAsk ask;

	ClinicAskFinishRunnable(ActPriceSettingClinicAsk arg0) {
		ask = arg0;
	}

	@Override
	public void run() {
		ask.finish();
	}
}
