/*
 * Worker-thread job that fetches all tag counts with the given parameters, stops the tag list's
 * refresh indicator, then sends the result to the handler.
 */
package com.eldaro.palmdoctor.ui;

import android.os.Handler;
import android.os.Message;

import com.cyrilix.app.AppException;
import com.eldaro.palmdoctor.beans.TagFindListAllCountResp;

import org.springframework.util.MultiValueMap;

class TagCountTask implements Runnable {
	final FragmentDoctorRecord fragment;
	final Handler handler;
	final MultiValueMap params;
	Message msg;

	TagCountTask(FragmentDoctorRecord fragment, Handler handler, MultiValueMap params) {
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
			TagFindListAllCountResp resp = fragment.appContext.getHelper().findAllTagsCount(fragment.appContext, params);
			// Code 0 gives what 125, other codes give what 0, both carrying the response; an
			// AppException gives what -1.
			if (resp.getCode() == 0) {
				msg.what = 125;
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
				fragment.getActivity().runOnUiThread(new TagCountRefreshComplete(this));
			}
		}
		handler.sendMessage(msg);
	}
}
