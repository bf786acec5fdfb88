package com.dalnonia.app.download.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.dalnonia.app.XGKPapplication;
import com.dalnonia.app.controlvirtual.models.AppData;
import com.dalnonia.app.controlvirtual.repo.AppRepository;
import com.dalnonia.app.utils.FilePathUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Install state, launch, install and uninstall of games, either on the device or, when useVA is
 * true, in the virtual space; plus this app's own version.
 */
public class AppUpdateUtils {

    /**
     * Answer of isInstall.
     */
    public interface QueryInstall {
        void isInstall(boolean isInstall);
    }

    /**
     * Tells queryInstall whether the package is installed (in the virtual space when useVA).
     */
    public static void isInstall(String packageName, Context context, boolean useVA, QueryInstall queryInstall) {
        // The answer is given on the calling thread before isInstall returns.
        boolean installed;
        if (useVA) {
            installed = new AppRepository(context).queryPackageName(packageName);
        } else {
            try {
                // getPackageInfo throws NameNotFoundException for a package not on the device; any
                // exception counts as not installed.
                context.getPackageManager().getPackageInfo(packageName, 0);
                installed = true;
            } catch (Exception e) {
                installed = false;
            }
        }
        queryInstall.isInstall(installed);
    }

    /**
     * Launches the package; on the device this opens its launcher activity if it has one.
     */
    public static void startAppPackageName(String packageName, Context context, boolean useVA) {
        if (useVA) {
            startAppPackageNameByVA(packageName, context);
            return;
        }
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        // A package without a launcher activity is left unopened, with no message.
        if (intent != null) {
            // Needed because the context may be the application rather than an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public static void startAppPackageNameByVA(String packageName, Context context) {
        new AppRepository(context).launchApp(packageName);
    }

    /**
     * The games installed in the virtual space; empty when useVA is false.
     */
    public static List<AppData> getInstallAllApk(boolean useVA) {
        if (!useVA) {
            // A new empty list on each call.
            return new ArrayList<>();
        }
        return new AppRepository(XGKPapplication.instance()).getVirtualApps();
    }

    /**
     * Removes the package from the virtual space and tells whether that worked. On the device it
     * opens the system uninstall screen and answers false, as the result comes later.
     */
    public static boolean unInstallApk(String packageName, boolean useVA) {
        if (useVA) {
            return new AppRepository(XGKPapplication.instance()).removeApk(packageName);
        }
        // For example "package:com.example.game".
        Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        XGKPapplication.instance().startActivity(intent);
        // false here does not mean the uninstall failed, only that its outcome is not known yet.
        return false;
    }

    /**
     * True when "<app file folder>/<packageName>.apk", where the game lists save APKs, exists.
     */
    public static boolean apkIsDownloaded(Context context, String packageName) {
        // For "com.example.game" the path is "<app file folder>/com.example.game.apk".
        return new File(FilePathUtil.getAcFilePath(context) + "/" + packageName + ".apk").exists();
    }

    /**
     * Opens the system installer for the APK; from Android 7 the file is shared through the
     * FileProvider "<package>.fileprovider".
     */
    public static void installApk(Context context, File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk);
            // Lets the installer read the content Uri.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * This app's version code, 0 if it cannot be read.
     */
    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * This app's version name, "" if it cannot be read.
     */
    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * Reads this app's own package; NameNotFoundException is caught and turned into null.
     */
    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
