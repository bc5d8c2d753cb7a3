/*
 * Callback base that the permissions manager calls at most once per request: onGranted, or
 * onDenied with the permission that was refused.
 */
package com.hyphenate.chat.runtimepermissions;

/**
 * Hears how a permission request ended: onGranted once every permission asked for is granted,
 * or onDenied with the first one refused.
 */
public abstract class PermissionsResultAction {

	public abstract void onGranted();

	public abstract void onDenied(String permission);
}
