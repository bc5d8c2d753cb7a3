/*
 * Collects the permissions the manifest requests that are not granted yet and asks the system for
 * all of them in one request, keeping the caller's action with that set in pendingActions.
 * notifyPermissionsChange then walks every kept action. It crosses off each granted permission,
 * ends the action with onDenied at the first refusal, or ends it with onGranted once its set is
 * empty. Both entry points synchronize on the one shared instance, so the pending list is only
 * read or changed under its lock.
 */
package com.hyphenate.chat.runtimepermissions;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Asks for the permissions the manifest requests and tells each waiting action how the request
 * ended. The activity passes the system's answer on through notifyPermissionsChange.
 */
public class PermissionsManager {
	/**
	 * Created on first use by getInstance. The pending list lives on this object, so callers must
	 * all go through it for answers to reach their actions.
	 */
	private static PermissionsManager instance;

	/** Actions still waiting, each with the permissions it still waits for. */
	private final List<PendingAction> pendingActions = new ArrayList<PendingAction>();

	private static class PendingAction {
		final PermissionsResultAction action;
		final Set<String> waiting;

		PendingAction(PermissionsResultAction action, Set<String> waiting) {
			this.action = action;
			this.waiting = waiting;
		}
	}

	public static synchronized PermissionsManager getInstance() {
		if (instance == null) {
			instance = new PermissionsManager();
		}
		return instance;
	}

	/**
	 * Asks for every permission the manifest requests that is not granted yet. With none
	 * missing, action hears onGranted at once.
	 */
	public synchronized void requestAllManifestPermissionsIfNecessary(Activity activity,
			PermissionsResultAction action) {
		// A set, so a permission listed twice in the manifest is asked for and waited on once.
		Set<String> missing = new HashSet<String>();
		try {
			PackageInfo info = activity.getPackageManager().getPackageInfo(
					activity.getPackageName(), PackageManager.GET_PERMISSIONS);
			if (info.requestedPermissions != null) {
				for (String permission : info.requestedPermissions) {
					if (ContextCompat.checkSelfPermission(activity, permission)
							!= PackageManager.PERMISSION_GRANTED) {
						missing.add(permission);
					}
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			// On a failed package lookup, missing stays empty and the action hears onGranted just
			// below.
			e.printStackTrace();
		}
		if (missing.isEmpty()) {
			action.onGranted();
			return;
		}
		pendingActions.add(new PendingAction(action, missing));
		// The request code 1 is never read back; notifyPermissionsChange matches answers by
		// permission name only.
		ActivityCompat.requestPermissions(activity, missing.toArray(new String[missing.size()]), 1);
	}

	/**
	 * Passes the system's answer to the waiting actions.
	 */
	public synchronized void notifyPermissionsChange(String[] permissions, int[] results) {
		Iterator<PendingAction> iterator = pendingActions.iterator();
		while (iterator.hasNext()) {
			PendingAction pending = iterator.next();
			// Bounded by both arrays, so a results array shorter than permissions never throws.
			// Permissions this action did not ask for are skipped.
			for (int i = 0; i < permissions.length && i < results.length; i++) {
				if (!pending.waiting.contains(permissions[i])) {
					continue;
				}
				if (results[i] == PackageManager.PERMISSION_GRANTED) {
					pending.waiting.remove(permissions[i]);
				} else {
					// The action is removed before onDenied, then the loop breaks, so a second
					// refusal cannot notify it again. The refused permission stays in waiting, so
					// the emptiness check below does not also call onGranted or remove it twice.
					iterator.remove();
					pending.action.onDenied(permissions[i]);
					break;
				}
			}
			// Example: with waiting {A, B} and both answered as granted, both are removed and
			// onGranted fires. With only A answered, B remains and the action stays pending for a
			// later call.
			if (pending.waiting.isEmpty()) {
				iterator.remove();
				pending.action.onGranted();
			}
		}
	}
}
