// Stand-in for VirtualApp's VActivityManager: a virtual launch starts the launcher activity of the APK installed in the virtual space.
package com.lody.virtual.client.ipc;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.lody.virtual.client.core.VirtualCore;

public class VActivityManager {
    private static final VActivityManager sInstance = new VActivityManager();

    public static VActivityManager get() {
        return sInstance;
    }

    /**
     * Starts the launcher activity of the APK installed in the virtual space for userId, read from
     * that APK: its first activity, as PackageInfo carries no intent filters (the game files declare
     * one, their MAIN/LAUNCHER activity).
     */
    public boolean launchApp(int userId, String packageName) {
        if (!VirtualCore.get().isAppInstalledAsUser(userId, packageName)) {
            return false;
        }
        Context context = VirtualCore.get().getContext();
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(
                VirtualCore.get().getInstalledAppInfo(packageName, 0).getApkPath(), PackageManager.GET_ACTIVITIES);
        if (info == null || info.activities == null || info.activities.length == 0) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(packageName, info.activities[0].name);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

    /** No virtual process runs here, so there is nothing to kill. */
    public void killAppByPkg(String packageName, int userId) {
    }
}
