/*
 * Confirm handler that asks ActOrderListUnion to set the bound entry's status to 0, then dismisses
 * the dialog; the join handler uses 1.
 */
package com.eldaro.palmdoctor.ui;

import android.content.DialogInterface;

import com.eldaro.palmdoctor.beans.UnionBean;

class UnionLeaveConfirmListener implements DialogInterface.OnClickListener {

	final ActOrderListUnion union;
	final UnionBean bean;

	UnionLeaveConfirmListener(ActOrderListUnion union, UnionBean bean) {
		this.union = union;
		this.bean = bean;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.union.changeUnionStatus(this.bean.getId(), 0);
		dialog.dismiss();
	}
}
