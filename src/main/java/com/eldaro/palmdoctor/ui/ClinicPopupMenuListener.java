package com.eldaro.palmdoctor.ui;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.eldaro.palmdoctor.R;

class ClinicPopupMenuListener implements PopupMenu.OnMenuItemClickListener{
	
	final ActOrderDetailClinicAsk activity;
	
	ClinicPopupMenuListener(ActOrderDetailClinicAsk activity){
		this.activity=activity;
	}
	
	@Override
	public boolean onMenuItemClick(MenuItem item) {
		switch (item.getItemId()) {
			// Both ids read activity.orderId at click time.
			case R.id.menu_patient_scan: //向用户发起扫码请求
				this.activity.withdrawOrder(activity.orderId);
				break;
			case R.id.menu_doctor_pay: //发送付款通知给用户
				this.activity.openPayment(activity.orderId);
				break;
			default:
				break;
		}
		// Returning false reports the click as not handled by this listener.
		return false;
	}

}
