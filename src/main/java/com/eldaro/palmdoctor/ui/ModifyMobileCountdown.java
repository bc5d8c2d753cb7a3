/*
 * Drives the verification-code button's countdown one tick per run, showing the remaining seconds
 * and then re-posting itself every second until the count reaches 0.
 */
package com.eldaro.palmdoctor.ui;

class ModifyMobileCountdown implements Runnable {

	final ActModifyMobile activity;
	
	ModifyMobileCountdown(ActModifyMobile activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		// With countdown at 3, successive ticks show 3, 2 and 1 seconds, and the fourth tick
		// restores the label and re-enables the button.
		if (activity.countdown == 0) {
			activity.codeButton.setText("获取验证码");
			activity.codeButton.setEnabled(true);
		} 
		else {
			String btnText = String.format("获取验证码(%d秒)", activity.countdown);
			activity.codeButton.setText(btnText);
			activity.countdown--;
			activity.handler.postDelayed(activity.countdownRunnable, 1000);
		}
	}

}
