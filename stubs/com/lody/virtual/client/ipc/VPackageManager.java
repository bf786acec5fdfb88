// Stand-in for VirtualApp's VPackageManager: answers from the APKs installed into the virtual space.
package com.lody.virtual.client.ipc;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;

import com.lody.virtual.client.core.VirtualCore;
import com.lody.virtual.remote.InstalledAppInfo;

import java.util.ArrayList;
import java.util.List;

public class VPackageManager {
    private static final VPackageManager sInstance = new VPackageManager();

    public static VPackageManager get() {
        return sInstance;
    }

    /**
     * The permissions the installed APK requests that the platform rates dangerous; null when the
     * package is not installed.
     */
    public String[] getDangrousPermissions(String packageName) {
        InstalledAppInfo installed = VirtualCore.get().getInstalledAppInfo(packageName, 0);
        if (installed == null) {
            return null;
        }
        PackageManager pm = VirtualCore.get().getContext().getPackageManager();
        PackageInfo info = pm.getPackageArchiveInfo(installed.getApkPath(), PackageManager.GET_PERMISSIONS);
        List<String> dangerous = new ArrayList<>();
        if (info != null && info.requestedPermissions != null) {
            for (String permission : info.requestedPermissions) {
                try {
                    PermissionInfo permissionInfo = pm.getPermissionInfo(permission, 0);
                    if ((permissionInfo.protectionLevel & PermissionInfo.PROTECTION_MASK_BASE)
                            == PermissionInfo.PROTECTION_DANGEROUS) {
                        dangerous.add(permission);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    // A permission the platform does not define cannot be dangerous.
                }
            }
        }
        return dangerous.toArray(new String[0]);
    }
}
