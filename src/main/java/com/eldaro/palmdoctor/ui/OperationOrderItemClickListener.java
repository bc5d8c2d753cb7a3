package com.eldaro.palmdoctor.ui;

import android.view.View;
import android.widget.AdapterView;

import com.cyrilix.utils.ProjectUtils;
import com.eldaro.palmdoctor.beans.OrderBean;

/**
 * Opens the detail screen for a tapped order row. It hands the row's order type, its id and an int
 * array holding 13 to ProjectUtils.openOrderDetail.
 */
class OperationOrderItemClickListener implements AdapterView.OnItemClickListener {
	final ActOrderDetailRequestOperation operation;
	
	OperationOrderItemClickListener(ActOrderDetailRequestOperation operation) {
		this.operation = operation;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position must index orderList in the adapter's display order, and each element must be
		// an OrderBean.
		OrderBean orderBean = (OrderBean) operation.orderList.get(position);
		ProjectUtils.openOrderDetail(operation, orderBean.getOrderType(), orderBean.getId(), new int[]{13});
	}

}
