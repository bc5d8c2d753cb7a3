/*
 * Turns a tap in the doctor-record filter menu into an order-list filter screen for one order
 * type, then closes the menu.
 */
package com.eldaro.palmdoctor.ui;

import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.cyrilix.adapter.MenuAdapter;
import com.eldaro.palmdoctor.R;

class DoctorRecordMenuClickListener implements AdapterView.OnItemClickListener {
    final FragmentDoctorRecord fragment;
    final MenuAdapter adapter;

    DoctorRecordMenuClickListener(FragmentDoctorRecord fragment, MenuAdapter adapter) {
        super();
        this.fragment = fragment;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        MenuItem item = (MenuItem) adapter.getItem(position);
        // Stays -1 only until a known menu id sets it; each known id maps to a type from 0 to 6,
        // e.g. menu_net_visit gives 6.
        int orderType = -1;
        switch (item.getItemId()) {
            case R.id.menu_home_doctor:
                orderType = 0;
                break;
            case R.id.menu_door_service:
                orderType = 1;
                break;
            case R.id.menu_dif_consult:
                orderType = 2;
                break;
            case R.id.menu_net_consult:
                orderType = 3;
                break;
            case R.id.menu_offsite_operation:
                orderType = 4;
                break;
            case R.id.menu_union:
                orderType = 5;
                break;
            case R.id.menu_net_visit:
                orderType = 6;
                break;
            default:
                // Any other id shows a feature-in-development toast and returns, starting nothing
                // and leaving the menu open.
                fragment.showToast("该功能正在研发中，敬请期待...");
                return;
        }
        // fragment.intent is also used by the tag-list click handler, so extras set there remain;
        // only TYPE is overwritten here.
        fragment.intent.setClass(fragment.activity, ActOrderListFilter.class);
        fragment.intent.putExtra("TYPE", orderType);
        fragment.startActivity(fragment.intent);
        // The menu is closed only after the new screen has been started.
        fragment.dismissFilterMenu();
    }
}
