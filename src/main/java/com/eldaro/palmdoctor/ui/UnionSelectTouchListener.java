/*
 * Opens the union member picker when the field is released, passing a UnionBean that holds only
 * the owner's consultId.
 */
package com.eldaro.palmdoctor.ui;

import android.view.MotionEvent;
import android.view.View;

import com.eldaro.palmdoctor.beans.UnionBean;

class UnionSelectTouchListener implements View.OnTouchListener {

    final ActRequestClinicAsk owner;

    UnionSelectTouchListener(ActRequestClinicAsk owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP) {
            owner.jumpintent.setClass(owner, ActUnionMemberSelect.class);
            UnionBean unionBean = new UnionBean();
            unionBean.setId(owner.consultId);
            owner.jumpintent.putExtra("UNION", unionBean);
            // The result comes back with request code 3, so the owner's result handling must check
            // that code.
            owner.startActivityForResult(owner.jumpintent, 3);
        }
        // Every touch is consumed, not only the release that opens the picker.
        return true;
    }

}
