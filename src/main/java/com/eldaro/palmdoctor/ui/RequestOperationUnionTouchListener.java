/*
 * Touch listener on ActRequestOperation that opens ActUnionMemberSelect for a result under request
 * code 3, passing a UnionBean whose id is the activity's orderId as the "UNION" extra.
 */
package com.eldaro.palmdoctor.ui;

import android.view.MotionEvent;
import android.view.View;

import com.eldaro.palmdoctor.beans.UnionBean;

class RequestOperationUnionTouchListener implements View.OnTouchListener {
    final ActRequestOperation activity;

    RequestOperationUnionTouchListener(ActRequestOperation inActivityRequestOperation) {
        this.activity = inActivityRequestOperation;
    }

    @Override
    public boolean onTouch(View inView, MotionEvent motionEvent) {
        // Action 1 is MotionEvent.ACTION_UP, so the screen opens once per touch, on release;
        // returning true consumes every event, including down and move.
        if (motionEvent.getAction() == 1) {
            this.activity.jumpintent.setClass(this.activity, ActUnionMemberSelect.class);
            UnionBean bean = new UnionBean();
            bean.setId(this.activity.orderId);
            this.activity.jumpintent.putExtra("UNION", bean);
            this.activity.startActivityForResult(this.activity.jumpintent, 3);
        }
        return true;
    }
}
