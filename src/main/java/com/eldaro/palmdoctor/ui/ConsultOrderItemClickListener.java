/*
 * Opens the detail screen for a tapped order row. It passes the row's order type and id, plus an
 * int array holding 13, to ProjectUtils.openOrderDetail.
 */
package com.eldaro.palmdoctor.ui;

import android.view.View;
import android.widget.AdapterView;

import com.cyrilix.utils.ProjectUtils;
import com.eldaro.palmdoctor.beans.OrderBean;

class ConsultOrderItemClickListener implements AdapterView.OnItemClickListener {
	final ActOrderDetailRequestConsult consult;
	
	ConsultOrderItemClickListener(ActOrderDetailRequestConsult consult) {
		this.consult = consult;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position must index transferItems in the same order the adapter shows them, and every
		// element must be an OrderBean.
		OrderBean orderBean = (OrderBean) consult.transferItems.get(position);
		ProjectUtils.openOrderDetail(consult, orderBean.getOrderType(), orderBean.getId(), new int[]{13});
	}

}
