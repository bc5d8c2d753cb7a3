/*
 * Handles a tap on a place suggestion. It fills the location field with the place name, pans the
 * Baidu map to its coordinates, empties and hides the suggestion list, shows the setup layout
 * again and sets zoom 16.
 */
package com.eldaro.palmdoctor.ui;

import android.view.View;
import android.widget.AdapterView;

import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;
import com.cyrilix.beans.PoiBean;

class LocationPoiItemClickListener implements AdapterView.OnItemClickListener
{
	final ActLocationSelect activity;
	
	LocationPoiItemClickListener(final ActLocationSelect activity)
	{
		this.activity = activity;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		final PoiBean bean = activity.poiList.get(position);
		activity.locationEdit.getEditView().setText(bean.getName());
		final LatLng ll = bean.getLocation();
		final MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
		activity.baiduMap.animateMapStatus(u);
		// The tapped bean is read before clear, because clear empties the list that position
		// indexes into.
		activity.poiList.clear();
		activity.poiListView.setVisibility(View.GONE);
		activity.setupLayout.setVisibility(View.VISIBLE);
		
		// The zoom is set directly with setMapStatus, while the pan to the location above is
		// animated.
		MapStatus newMapStatus = new MapStatus.Builder().zoom(16).build();
		activity.baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(newMapStatus));
	}
}
