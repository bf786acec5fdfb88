package com.dalnonia.app.download;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.lody.virtual.remote.InstallResult;
import com.dalnonia.app.XGKPapplication;
import com.dalnonia.app.config.AppConfig;
import com.dalnonia.app.controlvirtual.repo.AppRepository;
import com.dalnonia.app.download.utils.AppUpdateUtils;
import com.dalnonia.app.module.personalCenter.event.EventBusMessage;
import com.dalnonia.app.utils.FilePathUtil;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The one listener every download is started with. It hands each event on to the registered
 * DownloadList receivers, remembers the last task id of each plain tag (package name) across
 * sessions, and when a task completes it unpacks a "zip" into its data folder or installs an
 * "apk".
 */
public class MyFileDownloadListener extends FileDownloadListener {

    /**
     * Shared preferences file that holds the plain-tag-to-task-id map.
     */
    private static final String PREFS_NAME = "download_task_ids";

    /**
     * Created on first use by getLoadLister and kept for the whole process.
     */
    private static MyFileDownloadListener loadLister;

    /**
     * Receivers by getTagId(), in registration order.
     */
    private final Map<String, DownloadList> downloadLists = new LinkedHashMap<>();

    /**
     * Plain tag to the id of the last task seen with it; also kept in shared preferences.
     */
    private final Map<String, Integer> taskIds = new HashMap<>();

    /**
     * Install results are posted here, so receivers hear apkinstall on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * synchronized, so two first callers cannot each create a listener.
     */
    public static synchronized MyFileDownloadListener getLoadLister() {
        if (loadLister == null) {
            loadLister = new MyFileDownloadListener();
        }
        return loadLister;
    }

    /**
     * A receiver with the same tag id as an earlier one replaces it.
     */
    public void register(DownloadList downloadList) {
        downloadLists.put(downloadList.getTagId(), downloadList);
    }

    /**
     * Removes whatever receiver is kept under this receiver's tag id.
     */
    public void unRegister(DownloadList downloadList) {
        downloadLists.remove(downloadList.getTagId());
    }

    /**
     * Id of the last task started with this plain tag, 0 when none is known.
     */
    public int getGameTaskId(String tag) {
        Integer id = taskIds.get(tag);
        if (id == null) {
            // A miss in memory falls back to the stored id; 0 is not cached, so the next call
            // reads the preferences again.
            id = getPreferences().getInt(tag, 0);
            if (id != 0) {
                taskIds.put(tag, id);
            }
        }
        return id;
    }

    private SharedPreferences getPreferences() {
        return XGKPapplication.instance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private void rememberTask(BaseDownloadTask task) {
        if (task.getTag() == null) {
            return;
        }
        String tag = task.getTag().toString();
        // The int id unboxes for the comparison, and the preferences are written only when the id
        // stored for this tag changes, not on every event.
        Integer old = taskIds.put(tag, task.getId());
        if (old == null || old != task.getId()) {
            getPreferences().edit().putInt(tag, task.getId()).apply();
        }
    }

    private List<DownloadList> receivers() {
        // A copy, so a receiver may register or unregister while an event is being handed out.
        return new ArrayList<>(downloadLists.values());
    }

    @Override
    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        rememberTask(task);
        for (DownloadList downloadList : receivers()) {
            downloadList.pending(task, soFarBytes, totalBytes);
        }
    }

    @Override
    protected void started(BaseDownloadTask task) {
        rememberTask(task);
        for (DownloadList downloadList : receivers()) {
            downloadList.started(task);
        }
    }

    @Override
    protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
        rememberTask(task);
        for (DownloadList downloadList : receivers()) {
            downloadList.connected(task, etag, isContinue, soFarBytes, totalBytes);
        }
    }

    @Override
    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        // rememberTask is skipped here and in paused, error and warn; progress fires many times
        // per task.
        for (DownloadList downloadList : receivers()) {
            downloadList.progress(task, soFarBytes, totalBytes);
        }
    }

    @Override
    protected void completed(BaseDownloadTask task) {
        rememberTask(task);
        // Receivers hear of completion before the unzip or install below begins.
        for (DownloadList downloadList : receivers()) {
            downloadList.completed(task);
        }
        // A task without tag 100, or with kind "image", gets no further step.
        String kind = task.getTag(100) == null ? "" : task.getTag(100).toString();
        if ("zip".equals(kind)) {
            unzipGameData(task);
        } else if ("apk".equals(kind)) {
            installApk(task);
        }
    }

    @Override
    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        for (DownloadList downloadList : receivers()) {
            downloadList.paused(task, soFarBytes, totalBytes);
        }
    }

    @Override
    protected void error(BaseDownloadTask task, Throwable e) {
        for (DownloadList downloadList : receivers()) {
            downloadList.error(task, e);
        }
    }

    @Override
    protected void warn(BaseDownloadTask task) {
        for (DownloadList downloadList : receivers()) {
            downloadList.warn(task);
        }
    }

    /**
     * Unpacks the data zip into external storage + tag 200 (such as "/Android/obb/") off the main
     * thread; the zip is deleted afterwards.
     */
    private void unzipGameData(BaseDownloadTask task) {
        final String zipPath = task.getTargetFilePath();
        final String folder = Environment.getExternalStorageDirectory().getAbsolutePath()
                + (task.getTag(200) == null ? "" : task.getTag(200).toString());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    FilePathUtil.unzipSingleFileHereWithFileName(zipPath, folder);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * With the virtual space on, the APK is installed into it off the main thread and the result
     * goes to every receiver's apkinstall; otherwise the system installer is opened.
     */
    private void installApk(final BaseDownloadTask task) {
        final Context context = XGKPapplication.instance();
        final File apk = new File(task.getTargetFilePath());
        // Receivers get "" as packageName when the task has no plain tag.
        final String packageName = task.getTag() == null ? "" : task.getTag().toString();
        if (!AppConfig.useVirtrualApp) {
            // This path calls no apkinstall; the system installer's result is not seen here.
            AppUpdateUtils.installApk(context, apk);
            return;
        }
        final String url = task.getUrl();
        new Thread(new Runnable() {
            @Override
            public void run() {
                InstallResult result = new AppRepository(context).installResult(context, apk, url);
                // A null result counts as a failed install.
                final boolean isInstall = result != null && result.isSuccess;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (DownloadList downloadList : receivers()) {
                            downloadList.apkinstall(isInstall, packageName);
                        }
                        if (isInstall) {
                            // Only a successful install posts VA_GAME_CHANGE with the package
                            // name.
                            EventBus.getDefault().post(new EventBusMessage(packageName, AppConfig.VA_GAME_CHANGE));
                        }
                    }
                });
            }
        }).start();
    }
}
