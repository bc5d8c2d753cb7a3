/*
 * Handles a city pick in the area popup by closing the popup, moving the selection mark to the
 * clicked city and showing "province/city" on the area tab. It then reloads the hospitals for the
 * new city and clears the hospital filter before it refreshes the doctors.
 */
package com.eldaro.palmdoctor.ui;

import android.view.View;
import android.widget.AdapterView;

import com.cyrilix.adapter.BasicDataAdapter2;

class CityItemClickListener implements AdapterView.OnItemClickListener {
    final FragmentAllDoctor fragment;

    CityItemClickListener(FragmentAllDoctor fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.areaPopup.dismiss();

        BasicDataAdapter2 adapter = (BasicDataAdapter2) parent.getAdapter();
        int firstPosition = adapter.getSelectedIndex();
        // The previous index comes from the adapter, so the bean list and the adapter must stay in
        // step; clicking the city that is already selected clears its mark and then sets it again.
        fragment.cities.get(firstPosition).setIsSelected(false);

        fragment.selectedCity = fragment.cities.get(position);
        fragment.cityId = fragment.selectedCity.getId();

        String area = fragment.selectedProvince.getName() + "/" + fragment.selectedCity.getName();
        fragment.tabArea.setText(area);

        fragment.selectedCity.setIsSelected(true);
        adapter.setSelectedIndex(position);

        // 刷新对应的医院列表
        fragment.loadHospitals(fragment.provinceId, fragment.cityId);
        // 重置医院搜索条件、医院Id
        fragment.tabHospital.setText("医院▽");
        // Zeroed before refreshDoctors runs, so the refresh sees no hospital filter.
        fragment.hospitalId = 0;
        // 刷新医生列表
        fragment.refreshDoctors();
    }
}
