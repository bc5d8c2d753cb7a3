/*
 * Handles a click in the province list by clearing the old province's mark and storing the clicked
 * province as selectedProvince, with its id in provinceId. It marks the row in the adapter,
 * redraws the list and calls onProvinceSelected.
 */
package com.eldaro.palmdoctor.ui;

import android.view.View;
import android.widget.AdapterView;

import com.cyrilix.adapter.BasicDataAdapter2;
import com.cyrilix.utils.AppLog;

class DoctorItemClickListener4 implements AdapterView.OnItemClickListener {
    final FragmentAllDoctor fragment;

    DoctorItemClickListener4(FragmentAllDoctor fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        BasicDataAdapter2 adapter = (BasicDataAdapter2) parent.getAdapter();

        // Runs for a new row, or for row 0 even when it is already selected; for example, with
        // province 2 selected a click on 2 changes nothing.
        if (adapter.getSelectedIndex() != position || position == 0) {
            int firstPosition = adapter.getSelectedIndex();
            fragment.provinces.get(firstPosition).setIsSelected(false);
            AppLog.debug("FragmentAllDoctor", "firstPosition=" + firstPosition);

            fragment.selectedProvince = fragment.provinces.get(position);
            fragment.provinceId = fragment.selectedProvince.getId();
            fragment.selectedProvince.setIsSelected(true);
            adapter.setSelectedIndex(position);
            adapter.notifyDataSetChanged();
            AppLog.debug("FragmentAllDoctor", "position=" + position);

            fragment.onProvinceSelected(fragment.provinceId);
        }
    }
}
