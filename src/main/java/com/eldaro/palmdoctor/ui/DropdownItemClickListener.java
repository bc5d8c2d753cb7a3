/*
 * Handles a hospital pick in the hospital popup by closing the popup and moving the selection mark
 * to the clicked hospital. It stores the hospital's id as hospitalId, shows its name on the
 * hospital tab and refreshes the doctor list.
 */
package com.eldaro.palmdoctor.ui;

import android.view.View;
import android.widget.AdapterView;

import com.cyrilix.adapter.BasicDataAdapter2;
import com.eldaro.palmdoctor.beans.BasicDataBean;

class DropdownItemClickListener implements AdapterView.OnItemClickListener {
    final FragmentAllDoctor fragment;
    final BasicDataAdapter2 adapter;

    DropdownItemClickListener(FragmentAllDoctor fragment, BasicDataAdapter2 adapter) {
        this.fragment = fragment;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.hospitalPopup.dismiss();

        // Uses the adapter passed in at construction, not the parent's adapter, so that adapter
        // must be the one backing this list.
        int firstPosition = adapter.getSelectedIndex();
        fragment.hospitals.get(firstPosition).setIsSelected(false);

        BasicDataBean hospital = fragment.hospitals.get(position);
        fragment.hospitalId = hospital.getId();

        String name = fragment.hospitals.get(position).getName();
        fragment.tabHospital.setText(name);

        hospital.setIsSelected(true);
        adapter.setSelectedIndex(position);

        // 刷新医生列表
        fragment.refreshDoctors();
    }
}
