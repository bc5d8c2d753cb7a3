/*
 * Cancel handler for a dialog: it only dismisses the dialog and never reads the stored
 * ActOrderListUnion.
 */
package com.eldaro.palmdoctor.ui;

import android.content.DialogInterface;

/**
 * 对话框的“取消”按钮单击监听器。
 * 
 */
class UnionDialogDismissListener2 implements DialogInterface.OnClickListener {

	final ActOrderListUnion union;

	UnionDialogDismissListener2(ActOrderListUnion union) {
		this.union = union;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
