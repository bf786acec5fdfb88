package com.dalnonia.app.download;

import com.liulishuo.filedownloader.BaseDownloadTask;

/**
 * A receiver of download events. Registered with MyFileDownloadListener, it hears the events of
 * every download the shared listener drives, so each receiver filters the tasks by their tags:
 * the plain tag is the id (package name of an APK, game id or name of a data file), tag 100 is
 * the kind ("apk", "zip" or "image") and tag 200 the data folder relative to external storage.
 */
public interface DownloadList {

    /**
     * Key under which the shared listener keeps this receiver; a later receiver with the same key
     * replaces an earlier one.
     */
    String getTagId();

    /**
     * Also called for tasks of other receivers; check the tags before acting on a task.
     */
    void pending(BaseDownloadTask task, int soFarBytes, int totalBytes);

    void started(BaseDownloadTask task);

    void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes);

    void progress(BaseDownloadTask task, int soFarBytes, int totalBytes);

    /**
     * Comes before the shared listener unpacks a zip or installs an APK, so neither step has
     * happened yet.
     */
    void completed(BaseDownloadTask task);

    void paused(BaseDownloadTask task, int soFarBytes, int totalBytes);

    /**
     * The shared listener only passes the error on and starts no retry.
     */
    void error(BaseDownloadTask task, Throwable e);

    /**
     * The same task was started again while it was already running.
     */
    void warn(BaseDownloadTask task);

    /**
     * Result of installing a downloaded APK into the virtual space; packageName is the task's
     * plain tag.
     */
    void apkinstall(boolean isInstall, String packageName);
}
