/*
 * Handles taps in the my-doctor list: in mode 0 it opens the doctor's detail, otherwise it toggles
 * the doctor's selection with a cap of three.
 */
package com.eldaro.palmdoctor.ui;

import android.view.View;
import android.widget.AdapterView;

import com.eldaro.palmdoctor.beans.DoctorBean;

class MyDoctorItemClickListener2 implements AdapterView.OnItemClickListener {
	final FragmentMyDoctor fragment;

	MyDoctorItemClickListener2(FragmentMyDoctor fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// Position 1 maps to doctors index 0.
		DoctorBean bean = fragment.doctors.get(position - 1);
		if (fragment.doctorType == 0) {
			fragment.openDoctorDetail(bean);
		} else {
			// 选中和取消选中
			bean.setIsSelected(!bean.getIsSelected());
			int selectedCount = fragment.countSelected();
			// E.g. with three selected, tapping a fourth makes the count 4, so the toggle is
			// undone and a limit toast shows.
			if (selectedCount > 3) {
				bean.setIsSelected(!bean.getIsSelected());
				fragment.showToast("最多可以选择3位医生");
			} else {
				fragment.adapter.notifyDataSetChanged();
				// The adapter and commit button change only for accepted toggles.
				fragment.updateCommitButton(selectedCount);
			}
		}
	}
}
