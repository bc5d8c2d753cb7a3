/*
 * Confirm handler of the join dialog: dismisses it and asks ActOrderListUnion to set the bound
 * entry's status to 1.
 */
package com.eldaro.palmdoctor.ui;

import android.content.DialogInterface;

import com.eldaro.palmdoctor.beans.UnionBean;

class UnionJoinConfirmListener implements DialogInterface.OnClickListener {

	final ActOrderListUnion union;
	final UnionBean bean;

	UnionJoinConfirmListener(ActOrderListUnion union, UnionBean bean) {
		this.union = union;
		this.bean = bean;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		this.union.changeUnionStatus(this.bean.getId(), 1);

	}
}
