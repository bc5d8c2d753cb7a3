/*
 * Worker-thread job that fetches one page of doctors with the given parameters, stops the list's
 * refresh indicator, then sends the result to the handler.
 */
package com.eldaro.palmdoctor.ui;

import android.os.Handler;
import android.os.Message;

import com.cyrilix.app.AppException;
import com.eldaro.palmdoctor.beans.DoctorFindListByPageResp;

import org.springframework.util.MultiValueMap;

class DoctorPageTask implements Runnable {
	final FragmentMyDoctor fragment;
	final Handler handler;
	final MultiValueMap params;
	Message msg;

	DoctorPageTask(FragmentMyDoctor fragment, Handler handler, MultiValueMap params) {
		super();
		this.fragment = fragment;
		this.handler = handler;
		this.params = params;
		// Obtained up front so the message is ready however run ends.
		msg = handler.obtainMessage();
	}

	@Override
	public void run() {
		try {
			DoctorFindListByPageResp resp = fragment.appContext.getHelper().findDoctorListByPage(fragment.appContext, params);
			// Code 0 gives what 51, other codes give what 0, both carrying the response; an
			// AppException gives what -1.
			if (resp.getCode() == 0) {
				msg.what = 51;
				msg.obj = resp;
			} else {
				msg.what = 0;
				msg.obj = resp;
			}
		} catch (AppException e) {
			e.printStackTrace();
			msg.what = -1;
			msg.obj = e;
		} finally {
			// Posting is skipped once the host activity is gone; the indicator reset is posted
			// before the message is sent.
			if (!fragment.isActivityInvalid()) {
				fragment.getActivity().runOnUiThread(new DoctorPageRefreshComplete(this));
			}
		}
		handler.sendMessage(msg);
	}
}
