/*
 * Builds an ErrorMessageDialog from an AppUpdateInfo and, when its confirm button is pressed,
 * starts a FileDownloader task for the update URL whose completion passes the downloaded file to
 * AppUpdateUtils.installApk. No progress is shown: the user sees one toast when the download
 * starts and another if it fails.
 */
package com.dalnonia.app.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.common.widget.ErrorMessageDialog;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.dalnonia.app.beans.AppUpdateInfo;
import com.dalnonia.app.download.utils.AppUpdateUtils;

import java.io.File;

/**
 * Offers a new version of this app and, when accepted, downloads and installs it.
 */
public class UpdateAppUtil {

    /**
     * Shows the version name and description. "Update" downloads updateUrl to
     * "<app file folder>/<package>_<versionName>.apk" and opens the installer when done. A version
     * whose versionMust is "1" is offered without the "later" button.
     */
    public static void showUpdateDialog(final Activity activity, final AppUpdateInfo info) {
        // The toasts and the installer call use the application context, since they run after the
        // dialog has been dismissed.
        final Context context = activity.getApplicationContext();
        // When versionMust equals "1" the cancel label is null and the later button is left out;
        // StringUtil.comp counts a null or "null" versionMust as not equal, so such updates keep
        // the button.
        ErrorMessageDialog.Builder.newBuilder()
                .setMessage("发现新版本 " + info.versionName + "\n" + info.versionDesc)
                .setBtn("立即更新")
                .setCancleBtn(StringUtil.comp(info.versionMust, "1") ? null : "以后再说")
                .setCancleListener(null)
                .setDeleteListener(null)
                .setBtnListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The version name is part of the file name, e.g. versionName 2.1 gives
                        // <folder>/<package>_2.1.apk, so each version downloads to its own file.
                        String path = FilePathUtil.getAcFilePath(activity) + "/" + context.getPackageName() + "_" + info.versionName + ".apk";
                        FileDownloader.getImpl().create(info.updateUrl)
                                .setPath(path)
                                .setListener(new FileDownloadSampleListener() {
                                    // Runs once the download has finished, and hands the file at
                                    // the task's target path to the installer.
                                    @Override
                                    protected void completed(BaseDownloadTask task) {
                                        AppUpdateUtils.installApk(context, new File(task.getTargetFilePath()));
                                    }

                                    @Override
                                    protected void error(BaseDownloadTask task, Throwable e) {
                                        Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
                                    }
                                }).start();
                        // Shown right after start() returns, so it appears before any download
                        // callback.
                        Toast.makeText(context, "开始下载新版本", Toast.LENGTH_SHORT).show();
                    }
                }).show(activity);
    }
}
