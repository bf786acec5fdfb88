// Stand-in for VirtualApp's PermissionCompat: whether the host must hold a virtual app's dangerous permissions for it.
package com.lody.virtual.helper.compat;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

import com.lody.virtual.client.core.VirtualCore;

public class PermissionCompat {

    /**
     * On M and later an app built for an older platform never asks for its permissions at run
     * time, so the host has to hold them before launching it.
     */
    public static boolean isCheckPermissionRequired(int targetSdkVersion) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && targetSdkVersion < Build.VERSION_CODES.M;
    }

    /** True when the host holds every one of the permissions (or none are given). */
    public static boolean checkPermissions(String[] permissions, boolean is64bit) {
        if (permissions == null) {
            return true;
        }
        Context context = VirtualCore.get().getContext();
        for (String permission : permissions) {
            if (context.checkPermission(permission, Process.myPid(), Process.myUid())
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
