/*
 * An item click listener for ActPrivateInf that reads the clicked item's number from
 * activity.items and opens the matching screen through the activity's shared jumpintent.
 */
package com.eldaro.palmdoctor.ui;

import android.view.View;
import android.widget.AdapterView;

import com.eldaro.palmdoctor.beans.SettingItemBean;

/**
 *私人信息各项编辑监听器
 *
 */
class PrivateInfItemClickListener implements AdapterView.OnItemClickListener{

	final ActPrivateInf activity;
	
	PrivateInfItemClickListener(ActPrivateInf activity){
		
		this.activity = activity;
		
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
				
		// Dispatches on the item's getItemNo rather than on its list position; any number other
		// than 1, 2 or 3 does nothing.
		int key = ((SettingItemBean) activity.items.get(position)).getItemNo();
		
		switch(key){
		
		case 1://编辑修改手机号码
			
		
			// setClass retargets the shared intent on each click, so each case sets its own
			// destination before starting it.
			activity.jumpintent.setClass(activity, ActModifyMobile.class);
			activity.startActivity(activity.jumpintent);
			
			break;
			
		case 2://修改登录密码
			
			activity.jumpintent.setClass(activity, ActModifyPassword.class);
			
			activity.startActivity(activity.jumpintent);
			
			break;
			
		case 3://编辑关联的医院
			
			activity.jumpintent.setClass(activity, ActCommunityHospital.class);
			
			activity.jumpintent.putExtra("SOURCE", 
					2);
				
			// Started for a result with request code 9, so the reply reaches the activity's
			// onActivityResult under that code.
			activity.startActivityForResult(activity.jumpintent, 9);

		}
		
	}
}
