/*
 * Ticks the verification code button once a second: it shows the seconds left and decrements
 * countdown until it reaches 0, then restores and enables the button.
 */
package com.eldaro.palmdoctor.ui;

class VerifyCodeCountdownTask implements Runnable {

    final ActRegister owner;

    VerifyCodeCountdownTask(ActRegister owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.countdown == 0) { // 更新界面
            owner.identifyingCodeButton.setText("获取验证码");
            owner.identifyingCodeButton.setEnabled(true);
        } else {
            String str = String.format("获取验证码(%d秒)", owner.countdown);
            owner.identifyingCodeButton.setText(str);
            owner.countdown -= 1;
            // Reposts owner.countdownRunnable; starting from 60 it shows 60 down to 1, and the
            // next run re-enables the button.
            owner.handler.postDelayed(owner.countdownRunnable, 1000L);
        }
    }

}
