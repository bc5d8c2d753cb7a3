/*
 * Opens the order detail for a tapped operation entry, using that entry's order type and order id.
 */
package com.eldaro.palmdoctor.ui;

import android.view.View;
import android.widget.AdapterView;

import com.cyrilix.utils.ProjectUtils;
import com.eldaro.palmdoctor.beans.OperationBean;

class OperationItemClickListener implements AdapterView.OnItemClickListener {

	final ActOperationList activity;
	
	OperationItemClickListener(ActOperationList activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// Positions are one ahead of the operations list, so position 1 reads index 0.
		OperationBean ob = activity.operations.get(arg2-1);
		ProjectUtils.openOrderDetail(activity, ob.getOrderType(), ob.getOrderId(), new int[0]);
	}

}
