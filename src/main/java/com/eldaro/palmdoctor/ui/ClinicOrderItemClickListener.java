package com.eldaro.palmdoctor.ui;

import android.view.View;
import android.widget.AdapterView;

import com.cyrilix.utils.ProjectUtils;
import com.eldaro.palmdoctor.beans.OrderBean;

class ClinicOrderItemClickListener implements AdapterView.OnItemClickListener{
	
	final ActOrderDetailClinicAsk activity;
	
	ClinicOrderItemClickListener(ActOrderDetailClinicAsk activity){
		this.activity=activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes activity.transfers directly, so that list must match the adapter row
		// for row.
		final OrderBean transfer = (OrderBean) activity.transfers.get(position);
		ProjectUtils.openOrderDetail(activity, transfer.getOrderType(), transfer.getId(), new int[]{13});
	}
	

	
}
