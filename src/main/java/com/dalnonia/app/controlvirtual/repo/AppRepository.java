/*
 * Bridges the device's real package manager and the VirtualCore container for the UI. It lists
 * apps inside the container, lists installable user apps from the device through a shared set of
 * filters, installs APK files with a fallback path, and launches, kills or uninstalls container
 * apps. Lookups, launches and kills target virtual user 0; only getVirtualApps expands entries for
 * other users, and it also fills mLabels as a side effect.
 */
package com.dalnonia.app.controlvirtual.repo;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

import com.lody.virtual.GmsSupport;
import com.lody.virtual.client.core.VirtualCore;
import com.lody.virtual.client.ipc.VActivityManager;
import com.lody.virtual.client.ipc.VPackageManager;
import com.lody.virtual.client.stub.StubManifest;
import com.lody.virtual.helper.compat.PermissionCompat;
import com.lody.virtual.remote.InstallResult;
import com.lody.virtual.remote.InstalledAppInfo;
import com.dalnonia.app.controlvirtual.models.AppData;
import com.dalnonia.app.controlvirtual.models.AppInfo;
import com.dalnonia.app.controlvirtual.models.AppInfoLite;
import com.dalnonia.app.controlvirtual.models.MultiplePackageAppData;
import com.dalnonia.app.controlvirtual.models.PackageAppData;
import com.dalnonia.app.controlvirtual.sql.DatabaseManger;

import java.io.File;
import java.io.IOException;
import java.text.Collator;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class AppRepository {
    private static final Collator COLLATOR = Collator.getInstance(Locale.CHINA);
    public final static int REQUEST_PERMISSION = 6;
    private Context mContext;

    /**
     * Package name to label, filled by getVirtualApps for each launchable container app; later
     * calls overwrite entries but nothing here removes stale ones.
     */
    private final Map<String, String> mLabels = new HashMap<>();

    public AppRepository(Context context) {
        this.mContext = context;
    }

    /**
     * Counts a package as system when its uid is at or below Process.FIRST_APPLICATION_UID or it
     * carries FLAG_SYSTEM; for example uid 1000 is system, while uid 10057 without the flag is
     * not.
     */
    private static boolean isSystemApplication(PackageInfo packageInfo) {
        return (packageInfo.applicationInfo.uid <= Process.FIRST_APPLICATION_UID) ||
                ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0);
    }

    /**
     * Builds one entry per app and user: a PackageAppData for user 0 when the app is installed
     * there, plus a MultiplePackageAppData for each other user. An app installed for users 0 and 2
     * yields two entries; one installed only for user 3 yields just the user-3 entry.
     */
    public List<AppData> getVirtualApps() {
        List<AppData> infoList = new ArrayList<>();
        List<InstalledAppInfo> installedAppInfos = VirtualCore.get().getInstalledApps(0);
        for (InstalledAppInfo info : installedAppInfos) {
            // Apps the container reports as not launchable are dropped entirely, including from
            // mLabels.
            if (!VirtualCore.get().isPackageLaunchable(info.packageName)) {
                continue;
            }
            PackageAppData data = new PackageAppData(mContext, info);
            if (VirtualCore.get().isAppInstalledAsUser(0, info.packageName)) {
                infoList.add(data);
            }
            // The label is recorded even when user 0 has no copy, since the same PackageAppData
            // backs the other users' entries.
            mLabels.put(info.packageName, data.name);
            for (int userId : info.getInstalledUsers()) {
                if (userId == 0) {
                    continue;
                }
                infoList.add(new MultiplePackageAppData(data, userId));
            }
        }
        return infoList;
    }

    /**
     * Lists device packages with their permissions, keeping those that pass
     * convertPackageInfoToAppData's filters, with fastOpen set and Google apps excluded.
     */
    public List<AppInfo> getInstalledApps(Context context) {
        PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> installedPackages = packageManager.getInstalledPackages(PackageManager.GET_PERMISSIONS);
        return convertPackageInfoToAppData(context, installedPackages, true, true);
    }

    /**
     * True when the package is installed in the container for user 0.
     */
    public boolean queryPackageName(String s) {
        InstalledAppInfo installedAppInfo = VirtualCore.get().getInstalledAppInfo(s, 0);
        return installedAppInfo != null;
    }

    public boolean removeApk(String s) {
        return VirtualCore.get().uninstallPackage(s);
    }

    /**
     * Returns null when the file is not an .apk or cannot be parsed. An app already installed for
     * user 0 gets a synthesized success result and is not reinstalled. Otherwise installPackage is
     * tried and, on failure, addVirtualApp; if convertPackageInfoToAppInfo rejects the package,
     * the first failed result is returned.
     */
    public InstallResult installResult(Context context, File path, String url) {
        PackageInfo packageInfo = findAndParseAPKs(context, path);
        InstallResult installResult = null;
        if (packageInfo != null) {
            InstalledAppInfo installedAppInfo = VirtualCore.get().getInstalledAppInfo(packageInfo.packageName, 0);
            if (installedAppInfo == null) {
                installResult = VirtualCore.get().installPackage(path.getPath(), 4);
                if (installResult.isSuccess) {
                    // On success the download URL is stored against the package name in the
                    // filedownload_package table, then preOpt runs; a failed insert skips preOpt,
                    // and either failure is only logged while the result still reports success.
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("downloadUrl", url);
                    contentValues.put("packageName", installResult.packageName);
                    try {
                        DatabaseManger.getInstance(mContext.getApplicationContext()).insetData("filedownload_package", contentValues);
                        VirtualCore.get().preOpt(installResult.packageName);
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // The fallback passes firstLoad false, so Google apps are not filtered out
                    // here, while host, system and code-less packages still are.
                    AppInfo appInfo = convertPackageInfoToAppInfo(context, packageInfo, false, false);
                    if (appInfo != null) {
                        installResult = addVirtualApp(new AppInfoLite(appInfo));
                    }
                }
            } else {
                // No install happens here; the result only echoes the existing package.
                installResult = new InstallResult();
                installResult.isSuccess = true;
                installResult.packageName = installedAppInfo.packageName;
            }
        }
        return installResult;
    }

    /**
     * Installs without the parse, lookup or fallback steps of installResult; a preOpt failure is
     * only logged and the result is returned as is.
     */
    public InstallResult install(String path) {
        InstallResult result = VirtualCore.get().installPackage(path, 4);
        if (result.isSuccess) {
            try {
                VirtualCore.get().preOpt(result.packageName);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Accepts names ending in .apk in any case, such as APP.APK. A parse failure returns null:
     * getPackageArchiveInfo yields null, the next line throws, and the empty catch swallows it.
     */
    private PackageInfo findAndParseAPKs(Context context, File path) {
        PackageInfo packageInfo = null;
        String name = path.getName().toLowerCase();
        if (!name.endsWith(".apk")) {
            return null;
        }
        try {
            packageInfo = context.getPackageManager().getPackageArchiveInfo(path.getAbsolutePath(),
                    PackageManager.GET_PERMISSIONS);
            // An archive's ApplicationInfo needs its source paths set before loadIcon and
            // loadLabel can read its resources; publicSourceDir also becomes the AppInfo path
            // later.
            packageInfo.applicationInfo.sourceDir = path.getAbsolutePath();
            packageInfo.applicationInfo.publicSourceDir = path.getAbsolutePath();
        } catch (Exception exception) {
        }
        return packageInfo;
    }

    /**
     * Drops, in order: the host's own package, Google apps and services when firstLoad is set,
     * system apps, packages without code, and packages with no source path.
     * convertPackageInfoToAppInfo applies the same rules to one package, so a change here should
     * be mirrored there.
     */
    private List<AppInfo> convertPackageInfoToAppData(Context context, List<PackageInfo> pInfo, boolean fastOpen, boolean firstLoad) {
        PackageManager pm = context.getPackageManager();
        List<AppInfo> list = new ArrayList<>(pInfo.size());
        for (PackageInfo pAppInfo : pInfo) {
            if (StubManifest.isHostPackageName(pAppInfo.packageName)) {
                continue;
            }
            if (firstLoad && GmsSupport.isGoogleAppOrService(pAppInfo.packageName)) {
                continue;
            }
            if (isSystemApplication(pAppInfo)) {
                continue;
            }
            if ((pAppInfo.applicationInfo.flags & ApplicationInfo.FLAG_HAS_CODE) == 0) {
                continue;
            }
            String path;
            if (pAppInfo.applicationInfo.publicSourceDir != null) {
                path = pAppInfo.applicationInfo.publicSourceDir;
            } else {
                path = pAppInfo.applicationInfo.sourceDir;
            }
            if (path == null) {
                continue;
            }
            // When the package is already in the container for user 0, the container's APK path
            // replaces the device path and cloneCount becomes its installed-user count; otherwise
            // cloneCount stays 0.
            InstalledAppInfo pkg = VirtualCore.get().getInstalledAppInfo(pAppInfo.packageName, 0);
            AppInfo data = new AppInfo();
            data.packageName = pAppInfo.packageName;
            data.fastOpen = fastOpen;
            data.path = path;
            data.icon = pAppInfo.applicationInfo.loadIcon(pm);
            data.name = pAppInfo.applicationInfo.loadLabel(pm);
            data.targetSdkVersion = pAppInfo.applicationInfo.targetSdkVersion;
            data.requestedPermissions = pAppInfo.requestedPermissions;
            if (pkg != null) {
                data.path = pkg.getApkPath();
                data.cloneCount = pkg.getInstalledUsers().length;
            }
            list.add(data);
        }
        return list;
    }

    /**
     * Single-package form of convertPackageInfoToAppData in which each filter returns null instead
     * of skipping.
     */
    private AppInfo convertPackageInfoToAppInfo(Context context, PackageInfo pInfo, boolean fastOpen, boolean firstLoad) {
        PackageManager pm = context.getPackageManager();
        if (StubManifest.isHostPackageName(pInfo.packageName)) {
            return null;
        }
        if (firstLoad && GmsSupport.isGoogleAppOrService(pInfo.packageName)) {
            return null;
        }
        if (isSystemApplication(pInfo)) {
            return null;
        }
        if ((pInfo.applicationInfo.flags & ApplicationInfo.FLAG_HAS_CODE) == 0) {
            return null;
        }
        String path;
        if (pInfo.applicationInfo.publicSourceDir != null) {
            path = pInfo.applicationInfo.publicSourceDir;
        } else {
            path = pInfo.applicationInfo.sourceDir;
        }
        if (path == null) {
            return null;
        }
        InstalledAppInfo pkg = VirtualCore.get().getInstalledAppInfo(pInfo.packageName, 0);
        AppInfo data = new AppInfo();
        data.packageName = pInfo.packageName;
        data.fastOpen = fastOpen;
        data.path = path;
        data.icon = pInfo.applicationInfo.loadIcon(pm);
        data.name = pInfo.applicationInfo.loadLabel(pm);
        data.targetSdkVersion = pInfo.applicationInfo.targetSdkVersion;
        data.requestedPermissions = pInfo.requestedPermissions;
        if (pkg != null) {
            data.path = pkg.getApkPath();
            data.cloneCount = pkg.getInstalledUsers().length;
        }
        return data;
    }

    /**
     * Builds install flags: 32 is added when notCopyApk is set and 8 always, giving 40 or 8, then
     * installs through installPackageSync rather than installPackage.
     */
    private InstallResult addVirtualApp(AppInfoLite info) {
        int flags = 0;
        if (info.notCopyApk) {
            flags |= 32;
        }
        flags |= 8;
        return VirtualCore.get().installPackageSync(info.path, flags);
    }

    /**
     * Removes the app for one virtual user and returns the container's result boxed.
     */
    public Boolean removeVirtualApp(String packageName, int userId) {
        return VirtualCore.get().uninstallPackageAsUser(packageName, userId);
    }

    /**
     * Returns null after launching for user 0, or when appData or its packageName is null. On
     * Android M and later, if the app's target SDK calls for runtime checks and its dangerous
     * permissions are not all granted, it returns those permission names without launching,
     * leaving the caller to request them.
     */
    public String[] launchApp(PackageAppData appData, Activity activity) {
        if (appData == null || appData.packageName == null) {
            return null;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The package must be installed for user 0 here, because the lookup result is
            // dereferenced without a null check.
            InstalledAppInfo installedAppInfo = VirtualCore.get().getInstalledAppInfo(appData.packageName, 0);
            ApplicationInfo applicationInfo = installedAppInfo.getApplicationInfo(0);
            boolean is64bit = VirtualCore.get().isRun64BitProcess(installedAppInfo.packageName);
            if (PermissionCompat.isCheckPermissionRequired(applicationInfo.targetSdkVersion)) {
                String[] p = VPackageManager.get().getDangrousPermissions(installedAppInfo.packageName);
                if (!PermissionCompat.checkPermissions(p, is64bit)) {
                    return p;
                }
            }
        }
        VActivityManager.get().launchApp(0, appData.packageName);
        return null;
    }

    /**
     * Launches for user 0 with no permission check; null or empty names are ignored.
     */
    public void launchApp(String packageName) {
        if (packageName == null || packageName.equals("")) {
            return;
        }
        VActivityManager.get().launchApp(0, packageName);
    }

    /**
     * Asks the activity manager to kill the package in user 0; null or empty names are ignored.
     */
    public void killApk(String packageName) {
        if (packageName == null || packageName.equals("")) {
            return;
        }
        VActivityManager.get().killAppByPkg(packageName, 0);
    }
}
