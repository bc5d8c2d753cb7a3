package com.eldaro.palmdoctor.ui;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.eldaro.palmdoctor.R;

/**
 * Maps popup menu picks to actions on the activity's current orderId. menu_patient_scan calls
 * deleteOrder, menu_doctor_pay calls goToPayment, and any other id does nothing.
 */
class ConsultPopupMenuListener implements PopupMenu.OnMenuItemClickListener {
	final ActOrderDetailRequestConsult consult;
	
	ConsultPopupMenuListener(ActOrderDetailRequestConsult consult) {
		this.consult = consult;
	}
	
	@Override
	public boolean onMenuItemClick(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_patient_scan:
			consult.deleteOrder(consult.orderId);
			break;
		case R.id.menu_doctor_pay:
			consult.goToPayment(consult.orderId);
			break;
		}
		// Returning false tells PopupMenu the click was not consumed here.
		return false;
	}
}
