/*
 * Base fragment holding what subclasses share: a progress dialog, the app context, one reusable
 * intent, a loading flag and a handler. The dialog, context and intent are created in
 * onActivityCreated, so they are null until it runs and subclasses must call it first.
 * handleMessage covers the common error and simple replies, and the dialog helpers skip their work
 * when the activity is missing or closing.
 */
package com.eldaro.palmdoctor.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

import com.kingter.common.utils.StringUtils;
import com.cyrilix.app.AppContext;
import com.cyrilix.app.AppException;
import com.cyrilix.beans.SimpleResp;
import com.cyrilix.utils.ProjectUtils;

public class FragmentBase extends Fragment implements View.OnClickListener {
	protected ProgressDialog progressDialog;
	protected AppContext appContext;
	protected Intent intent;
	/**
	 * Boxed Boolean that subclasses set true when a request starts; the replies handled here set
	 * it back to false.
	 */
	protected Boolean loading = false;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		progressDialog = new ProgressDialog(getActivity());
		appContext = AppContext.getInstance();
		intent = new Intent();
	}

	@Override
	public void onClick(View v) {
		
		
	}
	
	/**
	 * Code -1 carries an AppException, whose own message is shown if non-empty; otherwise the
	 * exception makes its own toast. Codes 0 and 1 carry a SimpleResp, whose message is shown only
	 * when non-empty.
	 */
	public void handleMessage(Message msg) {
		if(msg.what == -1) {
			loading = false;
			dismissProgress();
			AppException ex = (AppException) msg.obj;
			
			String msgContent = ex.getMsg();
			if(StringUtils.isEmpty(msgContent)) {
				ex.makeToast(getActivity());
			} else {
				ProjectUtils.showToast(getActivity(), msgContent);
			}
			switch(ex.getCode()) {
			default:
				break;
			}
		} else if(msg.what == 1 || msg.what == 0) {
			SimpleResp resp =  (SimpleResp) msg.obj;
			
			loading = false;
			dismissProgress();
			if(!StringUtils.isEmpty(resp.getMsg())) {
				ProjectUtils.showToast(getActivity(), resp.getMsg());
			}
		}
	}
	
	protected void dismissProgress() {
		try {
			if (!isActivityInvalid() && progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	protected boolean isActivityInvalid() {
		// True when no activity is attached or it is destroyed or finishing; the dialog helpers do
		// nothing in that case.
		return (getActivity() == null || getActivity().isDestroyed() || getActivity().isFinishing());
	}

	protected void showProgress(final String message, boolean dismiss) {
		try {
			if (!isActivityInvalid() && !progressDialog.isShowing()) {
				// Posted to the UI thread so that worker threads may call it; the dismiss flag is
				// passed on to the runnable.
				getActivity().runOnUiThread(new ShowMessageDialogRunnable(this, message, dismiss));
			}
		} catch (Exception e) {
	    	e.printStackTrace();
	    }
	}
	
	protected void showToast(String message) {
		if(message != null) {
			Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Created at field initialisation, before onActivityCreated, and handed to the worker threads
	 * the subclass loaders start.
	 */
	protected Handler handler = new FragmentBaseHandler(this);
}
