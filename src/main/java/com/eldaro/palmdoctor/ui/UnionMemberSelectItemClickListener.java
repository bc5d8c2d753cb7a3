/*
 * Returns the tapped doctor to the caller: it places the DoctorUnionBean under the DOCTOR extra,
 * sets RESULT_OK and finishes ActUnionMemberSelect.
 */
package com.eldaro.palmdoctor.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.eldaro.palmdoctor.beans.DoctorUnionBean;

class UnionMemberSelectItemClickListener implements AdapterView.OnItemClickListener {

	final ActUnionMemberSelect select;
	
	UnionMemberSelectItemClickListener(ActUnionMemberSelect act) {
		select = act;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// the pull-to-refresh header takes position 0
		DoctorUnionBean bean = select.members.get(position - 1);
		// Because of the one-row offset, list position 1 returns members.get(0), the first member.
		Intent intent = new Intent();
		intent.putExtra("DOCTOR", bean);
		select.setResult(Activity.RESULT_OK, intent);
		select.finish();
	}

}
