/*
 * Receives BaseActivity's permission results; a partial denial calls both list methods.
 */
package com.valmelia.interfaces;

import java.util.List;

public interface PermissionListener {

    /** 权限都已获得 */
    void onGranted();

    void onGranted(List<String> grantedPermission);

    void onDenied(List<String> deniedPermission);
}
