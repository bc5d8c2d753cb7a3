/*
 * Confirm button for the hospital popup: with one to three flagged hospitals it closes the popup,
 * rebuilds the chosen names and ids, and reloads the doctor count; otherwise it shows a toast and
 * leaves the popup open.
 */
package com.eldaro.palmdoctor.ui;

import android.view.View;

import com.eldaro.palmdoctor.beans.BasicDataBean;

class SystemSelectConfirmClickListener implements View.OnClickListener{
    final ActSystemSelect activity;
    
    SystemSelectConfirmClickListener(ActSystemSelect activity) {
    	this.activity = activity;
    }

	@Override
	public void onClick(View v) {
		int selectCount = activity.countSelectedHospitals();
		if (selectCount <= 0) {
			activity.showCenterToast("请至少选择一家医院");
		} else if (selectCount > 3) {
			activity.showCenterToast("最多选择三家医院");
		} else {
			activity.popupHospital.dismiss();
			activity.levelTwoName = "";
			activity.hospitalIds = "";
			// num only records whether a first match was seen: hospitals flagged with ids 5 and 9
			// give hospitalIds "5,9" and their names joined by a full-width comma.
			int num = 0;
			for(BasicDataBean bean:activity.hospitalList) {
				if (bean.getIsSelected()) {
					if (num == 0) {
						activity.levelTwoName = bean.getName();
						activity.hospitalIds = String.valueOf(bean.getId());
						num++;
					} else {
						activity.levelTwoName = activity.levelTwoName + "，" + bean.getName();
						activity.hospitalIds = activity.hospitalIds + "," + String.valueOf(bean.getId());
					}
				}
			}
			// The joined names fill the hospital field before loadDoctorCount runs with the new
			// hospitalIds.
			activity.hospitalEdit.setEditTxt(activity.levelTwoName);
			activity.loadDoctorCount();
		}
	}
}
