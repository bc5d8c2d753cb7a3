/*
 * Toggles the selected flag of the tapped hospital in ActSystemSelect.hospitalList and redraws the
 * list, so several hospitals can be flagged at once; SystemSelectConfirmClickListener later counts
 * and collects them.
 */
package com.eldaro.palmdoctor.ui;

import android.view.View;
import android.widget.AdapterView;

import com.cyrilix.adapter.BasicDataAdapter2;
import com.eldaro.palmdoctor.beans.BasicDataBean;

class SystemSelectCheckItemClickListener implements AdapterView.OnItemClickListener{
    
    final ActSystemSelect activity;
    final BasicDataAdapter2 adapter;
    
    SystemSelectCheckItemClickListener(ActSystemSelect activity, BasicDataAdapter2 adapter) {
    	this.activity = activity;
    	this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
    	// The position indexes hospitalList directly, so the adapter has to show that same list in
    	// the same order.
    	BasicDataBean item = activity.hospitalList.get(position);
        item.setIsSelected(!item.getIsSelected());
        adapter.notifyDataSetChanged();
    }

}
