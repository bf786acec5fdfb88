// Stand-in for VirtualApp's VActivityManager: a virtual launch asks the platform to start the package's launch intent.
package com.lody.virtual.client.ipc;

import android.content.Context;
import android.content.Intent;

import com.lody.virtual.client.core.VirtualCore;

public class VActivityManager {
    private static final VActivityManager sInstance = new VActivityManager();

    public static VActivityManager get() {
        return sInstance;
    }

    /**
     * Starts the package's launch intent when it is installed in the virtual space for userId and
     * the platform knows a launcher activity for it.
     */
    public boolean launchApp(int userId, String packageName) {
        if (!VirtualCore.get().isAppInstalledAsUser(userId, packageName)) {
            return false;
        }
        Context context = VirtualCore.get().getContext();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return false;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

    /** No virtual process runs here, so there is nothing to kill. */
    public void killAppByPkg(String packageName, int userId) {
    }
}
