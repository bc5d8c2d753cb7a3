/*
 * Advances ActAreaSelect's three-level picker with the tapped row of items. At level 0 the row
 * becomes the province and cities load, at level 1 it becomes the city and counties load, and at
 * any other level it becomes the county and the result returns.
 */
package com.eldaro.palmdoctor.ui;

import android.view.View;
import android.widget.AdapterView;

import com.eldaro.palmdoctor.beans.BasicDataBean;

class AreaSelectItemClickListener implements AdapterView.OnItemClickListener {
	final ActAreaSelect select;
	
	AreaSelectItemClickListener(ActAreaSelect select) {
		this.select = select;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		if (select.level == 0) {
			select.province = (BasicDataBean) select.items.get(position);
			select.loadCities();
		} else if (select.level == 1) {
			select.city = (BasicDataBean) select.items.get(position);
			select.loadCounties();
		} else {
			select.county = (BasicDataBean) select.items.get(position);
			select.returnResult();
		}
	}
}
