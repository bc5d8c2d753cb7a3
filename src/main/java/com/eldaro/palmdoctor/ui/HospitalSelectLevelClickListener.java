/*
 * Drives the four-level drill-down of the hospital picker. At selectionLevel 0 the tapped item is
 * the province and cities load. At 1 it is the city and countries load, and at 2 it is the country
 * and hospitals load. Any other level takes the hospital and returns the result.
 */
package com.eldaro.palmdoctor.ui;

import android.view.View;
import android.widget.AdapterView;

class HospitalSelectLevelClickListener implements AdapterView.OnItemClickListener
{
	final ActHospitalSelect activity;
	
	HospitalSelectLevelClickListener(final ActHospitalSelect activity)
	{
		this.activity = activity;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		if(activity.selectionLevel == 0)
		{
			activity.selectedProvince = activity.currentItems.get(position);
			activity.loadCities();
		}
		else if(activity.selectionLevel == 1)
		{
			activity.selectedCity = activity.currentItems.get(position);
			activity.loadCountries();
		}
		else if(activity.selectionLevel == 2)
		{
			activity.selectedCountry = activity.currentItems.get(position);
			activity.loadHospitals();
		}
		else
		{
			activity.selectedHospital = activity.currentItems.get(position);
			activity.returnResult();
		}
	}
}
