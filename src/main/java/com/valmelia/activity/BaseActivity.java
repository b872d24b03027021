/*
 * Runs Android's runtime permission request for subclasses and reports the outcome to one
 * PermissionListener. requestRunTimePermission asks only for the permissions not yet held and
 * stores the listener. The system later calls onRequestPermissionsResult, which sorts the answers
 * into granted and denied lists.
 */
package com.valmelia.activity;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.valmelia.interfaces.PermissionListener;

import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends Activity {
    private static final int PERMISSION_REQUEST = 1;
    private PermissionListener mPermissionListener;

    /** 权限都有时直接 onGranted()，否则申请，再报告已授予和被拒绝的权限 */
    public void requestRunTimePermission(String[] permissions, PermissionListener listener) {
        // Only one listener is held, so a second request made before the first result arrives
        // replaces the first caller's listener.
        mPermissionListener = listener;
        List<String> missing = new ArrayList<String>();
        for (String permission : permissions) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            listener.onGranted();
        } else {
            requestPermissions(missing.toArray(new String[0]), PERMISSION_REQUEST);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Ignores results for other request codes, and results that arrive with no stored
        // listener.
        if (requestCode != PERMISSION_REQUEST || mPermissionListener == null) {
            return;
        }
        List<String> granted = new ArrayList<String>();
        List<String> denied = new ArrayList<String>();
        for (int i = 0; i < permissions.length; i++) {
            (grantResults[i] == PackageManager.PERMISSION_GRANTED ? granted : denied).add(permissions[i]);
        }
        // With any denial the listener gets onGranted with the granted list first, then onDenied;
        // the no-argument onGranted is called only when nothing was denied.
        if (denied.isEmpty()) {
            mPermissionListener.onGranted();
        } else {
            mPermissionListener.onGranted(granted);
            mPermissionListener.onDenied(denied);
        }
    }
}
