/*
 * Permission result action whose grant and denial callbacks do nothing.
 */
package com.cyrilix.utils;

import com.hyphenate.chat.runtimepermissions.PermissionsResultAction;

final class EmptyPermissionsResultAction extends PermissionsResultAction {

    @Override
    public void onGranted() {

    }

    @Override
    public void onDenied(String permission) {

    }
}
