package com.syvavia.common.rx;

/**
 * Outcome of a runtime permission request.
 */
public interface PermissionListener {

    void onGrant();

    void onDeny();
}
