/*
 * Touch handler on the consult screen that opens member selection for the current consult id.
 */
package com.eldaro.palmdoctor.ui;

import android.view.MotionEvent;
import android.view.View;

import com.eldaro.palmdoctor.beans.UnionBean;

class ConsultUnionSelectTouchListener implements View.OnTouchListener {
	final ActRequestConsult consult;

	ConsultUnionSelectTouchListener(ActRequestConsult act) {
		consult = act;
	}

	@Override
	public boolean onTouch(View v, MotionEvent e) {
		// Only the finger-up event launches, with request code 3; returning true consumes every
		// event, including down and move.
		if (e.getAction() == MotionEvent.ACTION_UP) {
			consult.jumpintent.setClass(consult, ActUnionMemberSelect.class);
			UnionBean bean = new UnionBean();
			bean.setId(consult.consultId);
			consult.jumpintent.putExtra("UNION", bean);
			consult.startActivityForResult(consult.jumpintent, 3);
		}
		return true;
	}
}
