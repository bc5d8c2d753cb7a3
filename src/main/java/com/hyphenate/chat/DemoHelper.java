/*
 * Keeps a lazily created single instance that wraps chat set-up and sign-out.
 */
package com.hyphenate.chat;

import android.content.Context;

import com.hyphenate.EMCallBack;

/**
 * App-wide chat helper: set up once by the Application, and signs the user out of chat.
 */
public class DemoHelper {
	private static DemoHelper instance;

	private DemoHelper() {
	}

	/**
	 * synchronized, so two threads calling at the same time still share one instance.
	 */
	public static synchronized DemoHelper getInstance() {
		if (instance == null) {
			instance = new DemoHelper();
		}
		return instance;
	}

	/**
	 * The chat client needs no set-up; the chat settings are opened here.
	 */
	public void init(Context context) {
		com.hyphenate.chat.utils.PreferenceManager.init(context);
	}

	/**
	 * Signs out of chat; callback hears the result.
	 */
	public void logout(boolean unbindDeviceToken, EMCallBack callback) {
		// unbindDeviceToken and callback are passed straight to EMClient's logout.
		EMClient.getInstance().logout(unbindDeviceToken, callback);
	}
}
