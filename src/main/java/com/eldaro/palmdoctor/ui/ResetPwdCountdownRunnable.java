/*
 * Drives the countdown on the identifying-code button of ActResetPwd. Each run shows the seconds
 * left in the label, decrements countdownSeconds and re-posts the activity's countdownRunnable one
 * second later; at 0 it restores the plain label and re-enables the button.
 */
package com.eldaro.palmdoctor.ui;

class ResetPwdCountdownRunnable implements Runnable {

    final ActResetPwd activity;

    ResetPwdCountdownRunnable(ActResetPwd rp) {
        this.activity = rp;
    }

    @Override
    public void run() {
        // Starting from 2, runs show 2, then 1, and the third run restores the button.
        if(this.activity.countdownSeconds==0){
            this.activity.identifyingCodeButton.setText("获取验证码");
            this.activity.identifyingCodeButton.setEnabled(true);
        }else{
            String itemClassName= String.format("获取验证码(%d秒)",this.activity.countdownSeconds);
            this.activity.identifyingCodeButton.setText(itemClassName);
            this.activity.countdownSeconds--;
            this.activity.handler.postDelayed(this.activity.countdownRunnable, 1000);
        }
    }

}
