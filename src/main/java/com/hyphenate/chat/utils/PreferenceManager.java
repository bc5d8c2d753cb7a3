/*
 * Opens one private SharedPreferences file once through init, using the application context, and
 * writes the signed-in user's avatar into it. The write goes through apply, so it returns before
 * the value reaches disk.
 */
package com.hyphenate.chat.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Chat settings of the signed-in user, kept in their own preferences file.
 */
public class PreferenceManager {
	private static final String PREFERENCE_NAME = "chat_prefs";
	private static final String KEY_CURRENT_USER_AVATAR = "current_user_avatar";

	private static PreferenceManager instance;

	private final SharedPreferences preferences;

	private PreferenceManager(Context context) {
		preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
	}

	public static synchronized void init(Context context) {
		if (instance == null) {
			// Holding the application context keeps the singleton from pinning an activity. Any
			// init call after the first is ignored.
			instance = new PreferenceManager(context.getApplicationContext());
		}
	}

	/**
	 * init must have run first.
	 */
	public static synchronized PreferenceManager getInstance() {
		// Stays null until init has run; calling setCurrentUserAvatar on that null ends in
		// NullPointerException.
		return instance;
	}

	public void setCurrentUserAvatar(String avatar) {
		preferences.edit().putString(KEY_CURRENT_USER_AVATAR, avatar).apply();
	}
}
