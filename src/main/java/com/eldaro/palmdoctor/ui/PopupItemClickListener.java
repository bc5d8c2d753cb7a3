/*
 * Applies a country picked in ActDoctorSelect's popup: moves the selection flag to it, updates the
 * first tab, reloads hospitals for the city and country, and clears the hospital choice before
 * calling resetAndReload.
 */
package com.eldaro.palmdoctor.ui;

import android.view.View;
import android.widget.AdapterView;

import com.cyrilix.adapter.BasicDataAdapter2;
import com.eldaro.palmdoctor.beans.BasicDataBean;

class PopupItemClickListener implements AdapterView.OnItemClickListener {
	final ActDoctorSelect owner;
	
	PopupItemClickListener(ActDoctorSelect owner) {
		this.owner = owner;
	}	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		owner.regionPopup.dismiss();
		
		BasicDataAdapter2 adapter = (BasicDataAdapter2)parent.getAdapter();		
		int preSelectedIndex = adapter.getSelectedIndex();			
		owner.countries.get(preSelectedIndex).setIsSelected(false);		

		BasicDataBean data = owner.countries.get(position);
		owner.countryId = data.getId();

		String country = owner.countries.get(position).getName();
		// With cityId 0 and a stored selectedItem, the tab shows that item's name instead of the
		// country's.
		if ((owner.cityId == 0) && (owner.selectedItem != null)) {
			owner.firstTab.setText(owner.selectedItem.getName());
		} else {
			owner.firstTab.setText(country);
		}
		
		data.setIsSelected(true);
		adapter.setSelectedIndex(position);
		
		//根据城市、辖区重新加载医院		
		owner.loadHospitals(owner.cityId, owner.countryId);
		
		owner.secondTab.setText("医院\u25BD");
		// Cleared before resetAndReload, so that call sees no hospital chosen.
		owner.hospitalId = 0;
		
		owner.resetAndReload();
	}

}
