/*
 * Static wrapper over one SharedPreferences instance, for login data and plain key-value pairs.
 * setPreferences must run before the other static methods, which otherwise throw
 * NullPointerException. Every setter calls commit, which writes synchronously. saveLogin and
 * getCookie use the preferences object passed to them rather than the stored one.
 */
package com.cyrilix.utils;

import android.content.SharedPreferences;

import com.cyrilix.config.AppFlags;

/**
 * 文件保存参数
 */

public class SharedPrefs {
    /**
     * Copied once when the class loads, so later changes to AppFlags.debugEnabled are not seen
     * here.
     */
    private static final boolean debug = AppFlags.debugEnabled;//是否打印调试信息


    private static SharedPreferences preferences = null;


    public static void setPreferences(SharedPreferences preferences) {
        SharedPrefs.preferences = preferences;
    }

    public static Boolean isAutoLogin() {
        return preferences.getBoolean("auto_login", false);
    }

    public static String getUser() {
        return preferences.getString("user", null);
    }

    /**
     * Writes user, password and auto-login in a single commit, unlike the single-key setters.
     */
    public static void saveLogin(SharedPreferences preferences, String user, String password, Boolean autoLogin) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("user", user);
        editor.putString("password", password);
        editor.putBoolean("auto_login", autoLogin);
        editor.commit();
    }

    public static void setUser(String user) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("user", user);
        editor.commit();
    }

    public static String getPassword() {
        return preferences.getString("password", null);
    }


    public static void setAutoLogin(Boolean autoLogin) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("auto_login", autoLogin);
        editor.commit();
    }

    public static String getCookie(SharedPreferences preferences) {
        // Reads the sessionId key, the same key CookieImageDownloader reads through getString.
        return "JSESSIONID=" + preferences.getString("sessionId", "");
    }

    public static void setPassword(String password) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("password", password);
        editor.commit();
    }

    public static void putString(String key, String value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * A missing key reads as an empty string here, while getUser and getPassword return null.
     */
    public static String getString(String key) {
        return preferences.getString(key, "");
    }

    public static void putLong(String key, long value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    /**
     * A missing key reads as 0, so it cannot be told apart from a stored 0; getIntOrDefault lets
     * int callers choose their own fallback.
     */
    public static long getLong(String key) {
        return preferences.getLong(key, 0);
    }

    public static void putInt(String key, int value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static int getInt(String key) {
        return preferences.getInt(key, 0);
    }

    public static int getIntOrDefault(String key, int defVal) {
        return preferences.getInt(key, defVal);
    }
}
