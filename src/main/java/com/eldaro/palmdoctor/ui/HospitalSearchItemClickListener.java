/*
 * Returns the tapped hospital to the caller. The bean goes into a result intent under the extra
 * "OBJECT" with result code RESULT_FIRST_USER, and then the search screen finishes.
 */
package com.eldaro.palmdoctor.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.eldaro.palmdoctor.beans.BasicDataBean;

class HospitalSearchItemClickListener implements AdapterView.OnItemClickListener
{
	final ActHospitalSearch activity;
	
	HospitalSearchItemClickListener(final ActHospitalSearch activity)
	{
		this.activity = activity;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// position 0 is the list header
		final BasicDataBean tag = activity.hospitals.get(position - 1);
		final Intent extraIntent = new Intent();
		// putExtra only accepts a Serializable or Parcelable object, so BasicDataBean must be one
		// of those.
		extraIntent.putExtra("OBJECT", tag);
		activity.setResult(Activity.RESULT_FIRST_USER, extraIntent);
		activity.finish();
	}
}
