/*
 * Handles a tap on a community hospital row according to fragment.source. With source 2 it returns
 * the hospital to the caller as the activity result and finishes; with source 1 it opens
 * ActCommunityDoctor carrying the type, the hospital and the source; any other value does nothing.
 */
package com.eldaro.palmdoctor.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.eldaro.palmdoctor.beans.HospitalBean;

class HospitalItemClickListener2 implements AdapterView.OnItemClickListener {
    final FragmentCommunityHospital fragment;

    HospitalItemClickListener2(FragmentCommunityHospital fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position counts the list header, so position 1 is hospitals index 0.
        HospitalBean hospital = fragment.hospitals.get(position - 1);
        if (fragment.source == 2) {
            Intent intent = new Intent();
            intent.putExtra("OBJECT", hospital);
            // -1 is the value of Activity.RESULT_OK.
            fragment.activity.setResult(-1, intent);
            fragment.activity.finish();
        } else if (fragment.source == 1) {
            Intent intent = new Intent();
            intent.setClass(fragment.activity, ActCommunityDoctor.class);
            intent.putExtra("TYPE", fragment.type);
            intent.putExtra("OBJECT", hospital);
            intent.putExtra("SOURCE", fragment.source);
            fragment.activity.startActivity(intent);
        }
    }
}
