// Stand-in for VirtualApp's VirtualCore: the app-virtualising engine is not rebuilt. It keeps the list of
// APKs "installed" into the virtual space (package name and label read with the platform's
// PackageManager.getPackageArchiveInfo) until they are uninstalled; VActivityManager starts their
// launcher activity.
package com.lody.virtual.client.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.lody.virtual.client.hook.delegate.ComponentDelegate;
import com.lody.virtual.client.hook.delegate.TaskDescriptionDelegate;
import com.lody.virtual.remote.InstallResult;
import com.lody.virtual.remote.InstalledAppInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

public final class VirtualCore {
    private static final VirtualCore sInstance = new VirtualCore();

    /** Installed packages by name, in install order. Guarded by itself. */
    private final Map<String, InstalledPackage> mPackages = new LinkedHashMap<>();
    private Context mContext;
    private SettingConfig mConfig;

    public interface AppRequestListener {
        void onRequestInstall(String path);

        void onRequestUninstall(String packageName);
    }

    /** One callback per kind of process; here the app only ever runs as the main process. */
    public static abstract class VirtualInitializer {
        public void onMainProcess() {
        }

        public void onVirtualProcess() {
        }

        public void onServerProcess() {
        }
    }

    private static class InstalledPackage {
        String apkPath;
        PackageInfo packageInfo;
        final TreeSet<Integer> users = new TreeSet<>();
    }

    private VirtualCore() {
    }

    public static VirtualCore get() {
        return sInstance;
    }

    public void startup(Context context, SettingConfig config) {
        mContext = context;
        mConfig = config;
    }

    public void initialize(VirtualInitializer initializer) {
        initializer.onMainProcess();
    }

    /**
     * The context given to startup; before startup, the running application found through
     * ActivityThread.
     */
    public Context getContext() {
        if (mContext == null) {
            try {
                return (Context) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
            } catch (Exception e) {
                throw new IllegalStateException("VirtualCore is not started", e);
            }
        }
        return mContext;
    }

    public SettingConfig getConfig() {
        return mConfig;
    }

    /** The engine that would call these back is not rebuilt. */
    public void setAppCallback(ComponentDelegate delegate) {
    }

    public void setTaskDescriptionDelegate(TaskDescriptionDelegate delegate) {
    }

    public void setAppRequestListener(AppRequestListener listener) {
    }

    public void addVisibleOutsidePackage(String packageName) {
    }

    /**
     * Installs (or updates) the APK at apkPath for user 0. Fails when the platform cannot parse it.
     */
    public InstallResult installPackage(String apkPath, int flags) {
        InstallResult result = new InstallResult();
        if (apkPath == null) {
            return result;
        }
        PackageInfo info = getContext().getPackageManager()
                .getPackageArchiveInfo(apkPath, PackageManager.GET_PERMISSIONS);
        if (info == null || info.applicationInfo == null) {
            return result;
        }
        info.applicationInfo.sourceDir = apkPath;
        info.applicationInfo.publicSourceDir = apkPath;
        synchronized (mPackages) {
            InstalledPackage installed = mPackages.get(info.packageName);
            if (installed == null) {
                installed = new InstalledPackage();
                mPackages.put(info.packageName, installed);
            }
            installed.apkPath = apkPath;
            installed.packageInfo = info;
            installed.users.add(0);
        }
        result.isSuccess = true;
        result.packageName = info.packageName;
        return result;
    }

    public InstallResult installPackageSync(String apkPath, int flags) {
        return installPackage(apkPath, flags);
    }

    /** Nothing to optimise: the APK's code is not loaded here. */
    public void preOpt(String packageName) throws IOException {
    }

    public boolean uninstallPackage(String packageName) {
        synchronized (mPackages) {
            return mPackages.remove(packageName) != null;
        }
    }

    /** Removes the package for one user; the package goes when its last user does. */
    public boolean uninstallPackageAsUser(String packageName, int userId) {
        synchronized (mPackages) {
            InstalledPackage installed = mPackages.get(packageName);
            if (installed == null || !installed.users.remove(userId)) {
                return false;
            }
            if (installed.users.isEmpty()) {
                mPackages.remove(packageName);
            }
            return true;
        }
    }

    public List<InstalledAppInfo> getInstalledApps(int flags) {
        List<InstalledAppInfo> list = new ArrayList<>();
        synchronized (mPackages) {
            Iterator<Map.Entry<String, InstalledPackage>> iterator = mPackages.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, InstalledPackage> entry = iterator.next();
                list.add(toInfo(entry.getKey(), entry.getValue()));
            }
        }
        return list;
    }

    public InstalledAppInfo getInstalledAppInfo(String packageName, int flags) {
        synchronized (mPackages) {
            InstalledPackage installed = mPackages.get(packageName);
            return installed == null ? null : toInfo(packageName, installed);
        }
    }

    public boolean isAppInstalledAsUser(int userId, String packageName) {
        synchronized (mPackages) {
            InstalledPackage installed = mPackages.get(packageName);
            return installed != null && installed.users.contains(userId);
        }
    }

    /** Every installed package counts as launchable: VActivityManager starts its APK's launcher activity. */
    public boolean isPackageLaunchable(String packageName) {
        synchronized (mPackages) {
            return mPackages.containsKey(packageName);
        }
    }

    /** No 64-bit engine process exists here. */
    public boolean isRun64BitProcess(String packageName) {
        return false;
    }

    private static InstalledAppInfo toInfo(String packageName, InstalledPackage installed) {
        int[] users = new int[installed.users.size()];
        int i = 0;
        for (Integer user : installed.users) {
            users[i++] = user;
        }
        return new InstalledAppInfo(packageName, installed.apkPath, installed.packageInfo.applicationInfo, users);
    }
}
