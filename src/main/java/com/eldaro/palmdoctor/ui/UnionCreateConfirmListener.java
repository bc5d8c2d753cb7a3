/*
 * After confirmation, builds a UnionBean from the new id and ActAddUnion's name and expiration
 * fields, marked as created by the user. It then opens ActUnionMember with the bean as UNION and
 * finishes ActAddUnion.
 */
package com.eldaro.palmdoctor.ui;

import android.content.DialogInterface;

import com.eldaro.palmdoctor.beans.UnionBean;

class UnionCreateConfirmListener implements DialogInterface.OnClickListener {
	final long unionId;
	final ActAddUnion union;
	
	UnionCreateConfirmListener(ActAddUnion union, long unionId) {
		this.union = union;
		this.unionId = unionId;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		union.jumpintent.setClass(union, ActUnionMember.class);
		// The local UnionBean shadows the activity field, so from here on the activity is reached
		// through this.union.
		UnionBean union = new UnionBean();
		union.setExpirationDate(this.union.expireDateEdit.getEditText());
		union.setId(unionId);
		union.setName(this.union.nameEdit.getEditTxt());
		union.setIsMyCreated(true);
		this.union.jumpintent.putExtra("UNION", union);
		this.union.startActivity(this.union.jumpintent);
		this.union.finish();
	}
}
