/*
 * Shows one game's download control and moves it through the download, pause, finished and
 * installed states. initView must run first: it stores the game's APK URL and optional data URL,
 * inflates the layout, registers with the shared MyFileDownloadListener and works out whether a
 * data archive must be fetched before the APK. Clicks start or pause FileDownloader tasks that are
 * tagged with the package name. The listener's callbacks then update the progress ring, the
 * download image and the open label, but only for tasks whose tag matches. When a data archive is
 * needed it is downloaded first, and its completion starts the APK download.
 */
package com.dalnonia.app.views;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.dalnonia.app.R;
import com.dalnonia.app.XGKPapplication;
import com.dalnonia.app.config.AppConfig;
import com.dalnonia.app.download.DownloadList;
import com.dalnonia.app.download.MyFileDownloadListener;
import com.dalnonia.app.download.utils.AppUpdateUtils;
import com.dalnonia.app.utils.FilePathUtil;
import com.dalnonia.app.utils.StringUtil;

import io.reactivex.functions.Consumer;

import java.io.File;

public class PlayGameDownloadApkView extends LinearLayout implements DownloadList {
    private View view_download;
    private TextView open_tv;
    private ImageView download_image;
    private CustomCircleProgressBar customCircleProgressBar;
    /**
     * Created in initView from the hosting activity and used for the storage permission request
     * before each download.
     */
    private RxPermissions rxPermissions;
    private String packageName;
    private String url;
    private String gameName;
    /**
     * True when a data archive must be downloaded before the APK. Only initView sets it, based on
     * the data URL, the install path and whether the install folder already exists.
     */
    private boolean isDownloadData = false;
    private String gameDataInstallPath;
    private String gameDataUrl;
    /**
     * Set once the data archive's download completes. Together with isDownloadData, it makes every
     * click and launch path fetch the data first and the APK afterwards.
     */
    private boolean gameDataisDownloadSucess = false;

    public PlayGameDownloadApkView(Context context) {
        this(context, null);
    }

    public PlayGameDownloadApkView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayGameDownloadApkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    @Override
    public void setWillNotDraw(boolean willNotDraw) {
        // Ignores the argument and keeps drawing enabled, so this layout's own draw pass is never
        // skipped.
        super.setWillNotDraw(false);
    }

    public void setInVisible() {
        view_download.setVisibility(View.INVISIBLE);
    }

    public void setVisible() {
        view_download.setVisibility(View.VISIBLE);
    }

    /**
     * Every other method that touches the child views relies on this having run, because the
     * inflated views, the listener registration and the permission helper are all created here and
     * are null before it.
     */
    public void initView(final String gameName, final String url, final String packageName, final String gameDataUrl, final String gameDataInstallPath) {
        this.packageName = packageName;
        this.url = url;
        this.gameName = gameName;
        this.gameDataInstallPath = gameDataInstallPath;
        this.gameDataUrl = gameDataUrl;
        // Clears any earlier content, so a repeated call replaces the inflated layout instead of
        // adding a second copy.
        removeAllViews();
        // Registers for download callbacks; onDetachedFromWindow undoes this registration.
        MyFileDownloadListener.getLoadLister().register(this);
        view_download = LayoutInflater.from(getContext()).inflate(R.layout.view_playgame_download, null);
        download_image = (ImageView) view_download.findViewById(R.id.download_image);
        customCircleProgressBar = (CustomCircleProgressBar) view_download.findViewById(R.id.customCircleProgressBar);
        open_tv = (TextView) view_download.findViewById(R.id.open_tv);
        this.addView(view_download);
        // The hosting context must be a FragmentActivity, otherwise this cast throws.
        rxPermissions = new RxPermissions((FragmentActivity) getContext());
        // Data is considered only when StringUtil.comp accepts both the data URL and the install
        // path. Otherwise isDownloadData stays false and only the APK is downloaded.
        if (StringUtil.comp(gameDataUrl) && StringUtil.comp(gameDataInstallPath)) {
            //检查本地有没有游戏数据资源
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                // For example, an install path of /obb and package com.example.game give <external
                // storage>/Android/obb/com.example.game. If that folder is missing, the data is
                // fetched first.
                final String path = Environment.getExternalStorageDirectory() + "/Android" + gameDataInstallPath + "/" + packageName;
                File file = new File(path);
                if (!file.exists()) {
                    isDownloadData = true;
                }
            } else {
                // Without storage permission the folder cannot be checked, so the data is treated
                // as missing.
                isDownloadData = true;
            }
        }
        download_image.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // While data is needed and not yet downloaded, the data archive is fetched. Once
                // it has completed, or if no data is needed, the APK is fetched instead.
                if (isDownloadData && !gameDataisDownloadSucess) {
                    if (isDownloadData && !gameDataisDownloadSucess) {
                        downLoadGameData(packageName, gameDataInstallPath, gameDataUrl);
                    }
                } else {
                    downloadFileApk(gameName, url, packageName);
                }
                // Disabled to block repeat clicks while a request is under way. The pending,
                // started and progress callbacks, or a refused permission, enable it again.
                download_image.setEnabled(false);
            }
        });
        customCircleProgressBar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // When getdownloadState reports a running download, the task registered under the
                // package name is paused. Otherwise the download is requested again for the same
                // target, data first if it is still outstanding.
                if (customCircleProgressBar.getdownloadState()) {
                    if (isDownloadData && !gameDataisDownloadSucess) {
                        if (isDownloadData && !gameDataisDownloadSucess) {
                            int taskId = MyFileDownloadListener.getLoadLister().getGameTaskId(packageName);
                            FileDownloader.getImpl().pause(taskId);
                        }
                    } else {
                        int taskId = MyFileDownloadListener.getLoadLister().getGameTaskId(packageName);
                        FileDownloader.getImpl().pause(taskId);
                    }
                } else {
                    if (isDownloadData && !gameDataisDownloadSucess) {
                        if (isDownloadData && !gameDataisDownloadSucess) {
                            downLoadGameData(packageName, gameDataInstallPath, gameDataUrl);
                        }
                    } else {
                        downloadFileApk(gameName, url, packageName);
                    }
                }
            }
        });
        open_tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openOrDownloadApk(packageName);
            }
        });
        initState(packageName);

    }

    /*
     * 初始设置显示的状态
     * */
    public void initState(final String packageName) {
        // Asks whether the package is installed and answers through a callback. An installed game
        // shows only the open label; otherwise the view mirrors the status of any known download
        // task.
        AppUpdateUtils.isInstall(packageName, XGKPapplication.instance(), AppConfig.useVirtrualApp, new AppUpdateUtils.QueryInstall() {
            @Override
            public void isInstall(boolean bl) {
                if (bl) {
                    open_tv.setVisibility(View.VISIBLE);
                    customCircleProgressBar.setVisibility(View.GONE);
                    download_image.setVisibility(View.GONE);
                    invalidate();
                } else {
                    // Zero means no task is known, and the default layout is left as it is.
                    int taskId = MyFileDownloadListener.getLoadLister().getGameTaskId(packageName);
                    if (taskId == 0) {
                        return;
                    }
                    byte datastatus = FileDownloader.getImpl().getStatusIgnoreCompleted(taskId);
                    switch (datastatus) {
                        case FileDownloadStatus.paused:
                            // The percentage is bytes so far over the total, divided in float so a
                            // small ratio does not truncate to zero: 3,000,000 of 12,000,000 bytes
                            // gives 25.
                            int progress = (int) (((float) FileDownloader.getImpl().getSoFar(taskId)) / FileDownloader
                                    .getImpl().getTotal(taskId) * 100);
                            open_tv.setVisibility(View.GONE);
                            customCircleProgressBar.setVisibility(View.VISIBLE);
                            customCircleProgressBar.setProgress(progress);
                            download_image.setVisibility(View.GONE);
                            // Besides showing the saved progress, this puts the ring into its
                            // paused state.
                            customCircleProgressBar.onPause();
                            invalidate();
                            break;
                        case FileDownloadStatus.progress:
                            progress = (int) (((float) FileDownloader.getImpl().getSoFar(taskId)) / FileDownloader
                                    .getImpl().getTotal(taskId) * 100);
                            open_tv.setVisibility(View.GONE);
                            customCircleProgressBar.setVisibility(View.VISIBLE);
                            customCircleProgressBar.setProgress(progress);
                            download_image.setVisibility(View.GONE);
                            invalidate();
                            break;
                        case FileDownloadStatus.INVALID_STATUS:
                            // 已下载完成的任务在这里返回 INVALID_STATUS
                            open_tv.setVisibility(View.GONE);
                            customCircleProgressBar.setVisibility(View.GONE);
                            download_image.setVisibility(View.VISIBLE);
                            download_image.setImageResource(R.drawable.download_apk_sucess);
                            break;
                        default:
                            break;
                    }
                }
            }
        });
    }

    /*
     * 启动app
     * */
    public void openOrDownloadApk(final String packageName) {

        // Launches the game through the view's context if it is installed. Otherwise it starts the
        // same data-then-APK download that the download image would.
        AppUpdateUtils.isInstall(packageName, XGKPapplication.instance(), AppConfig.useVirtrualApp, new AppUpdateUtils.QueryInstall() {
            @Override
            public void isInstall(boolean bl) {
                if (bl) {
                    open_tv.setVisibility(View.VISIBLE);
                    customCircleProgressBar.setVisibility(View.GONE);
                    download_image.setVisibility(View.GONE);
                    invalidate();
                    AppUpdateUtils.startAppPackageName(packageName, getContext(), AppConfig.useVirtrualApp);
                } else {
                    if (isDownloadData && !gameDataisDownloadSucess) {
                        if (isDownloadData && !gameDataisDownloadSucess) {
                            downLoadGameData(packageName, gameDataInstallPath, gameDataUrl);
                        }
                    } else {
                        downloadFileApk(gameName, url, packageName);
                    }
                }
            }
        });
    }

    /*
     * 下载apk
     * */
    private void downloadFileApk(final String gameName, final String url, final String packagerName) {
        // Both download paths ask for storage permission first. A refusal shows a toast and
        // enables the download image again.
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean b) throws Exception {
                if (b) {
                    // The APK is saved, named after the game, under the activity's file directory
                    // from FilePathUtil. The context must be an Activity for this cast.
                    String filePath = FilePathUtil.getAcFilePath((Activity) getContext()) + "/" + gameName + ".apk";
                    try {
                        installFileApk(filePath, url, packagerName);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    download_image.setEnabled(true);
                    Toast.makeText(getContext(), "请开启对应权限", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /*
     * 下载数据资源
     * */
    private void downLoadGameData(final String packagerName, final String path, final String url) {
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean b) throws Exception {
                if (b) {
                    try {
                        downGameData(packagerName, path, url);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    download_image.setEnabled(true);
                    Toast.makeText(getContext(), "请开启对应权限", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /*
     * 下载数据资源
     * */
    private void downGameData(String packagerName, String path, String url) {
        // Adds a trailing slash so the file name can be appended directly.
        if (!path.endsWith("/")) {
            path = path + "/";
        }
        // The archive keeps the last URL segment as its file name. A URL ending in /files/data.zip
        // with path /obb is saved to <external storage>/Android/obb/data.zip.
        String[] urlNames = url.split("/");
        String endPath = "/Android" + path;
        final String filepath;
        if (urlNames != null) {
            String filename = urlNames[urlNames.length - 1];
            filepath = Environment.getExternalStorageDirectory() + endPath + filename;
        } else {
            filepath = path;
        }
        // Marks the task as a data archive and passes the folder relative to external storage,
        // which downloadFile stores on the task.
        downloadFile(packagerName, filepath, url, true, endPath);
    }

    /*
     * 下载安装包
     * */
    private void installFileApk(String filePath, String url, String packagerName) throws Exception {
        downloadFile(packagerName, filePath, url, false, null);
    }

    private void downloadFile(String packagerName, String filePath, String url, boolean iszip, String gameDataSubPath) {
        // The tags identify the task to listeners: key 100 holds zip or apk, key 200 the data
        // folder or an empty string, key 300 the game name, and the plain tag the package name,
        // which each callback here compares with its own. Progress is reported at most 300 times
        // per download, and speed is updated no more often than every 400 ms.
        FileDownloader.getImpl().create(url).
                setPath(filePath).setCallbackProgressTimes(300)
                .setMinIntervalUpdateSpeed(400).
                setTag(100, iszip ? "zip" : "apk").
                        setTag(200, gameDataSubPath == null ? "" : gameDataSubPath).
                        setTag(300, gameName).
                        setTag(packagerName).
                        setListener(MyFileDownloadListener.getLoadLister())
                .start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        MyFileDownloadListener.getLoadLister().unRegister(this);
    }

    @Override
    public void warn(BaseDownloadTask task) {
        //同一个任务重复执行时会回调到这里
    }

    @Override
    public void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        // Every registered view receives the same callbacks, so each callback acts only when
        // StringUtil.comp matches the task's plain tag with this view's package name.
        if (StringUtil.comp(task.getTag().toString(), packageName)) {
            if (download_image != null) {
                download_image.setVisibility(View.GONE);
                customCircleProgressBar.setVisibility(View.VISIBLE);
                open_tv.setVisibility(View.GONE);
                // Enables the download image again, after the click handler disabled it, now that
                // the task is under way.
                download_image.setEnabled(true);
                invalidate();
                customCircleProgressBar.onStart();
            }
        }
    }

    @Override
    public void started(BaseDownloadTask task) {
        if (StringUtil.comp(task.getTag().toString(), packageName)) {
            download_image.setVisibility(View.GONE);
            customCircleProgressBar.setVisibility(View.VISIBLE);
            open_tv.setVisibility(View.GONE);
            download_image.setEnabled(true);
            invalidate();
        }
    }

    @Override
    public void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
    }

    @Override
    public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        if (StringUtil.comp(task.getTag().toString(), packageName)) {
            if (customCircleProgressBar != null) {
                // Uses the same float percentage as initState: 512 of 2048 bytes gives 25.
                int progress = (int) (((float) soFarBytes) / totalBytes * 100);
                customCircleProgressBar.setProgress(progress);
                download_image.setVisibility(View.GONE);
                customCircleProgressBar.setVisibility(View.VISIBLE);
                open_tv.setVisibility(View.GONE);
                download_image.setEnabled(true);
                invalidate();
            }
        }
    }

    @Override
    public void completed(BaseDownloadTask task) {

        if (StringUtil.comp(task.getTag().toString(), packageName)) {
            if (customCircleProgressBar != null) {
                customCircleProgressBar.setProgress(100);
                customCircleProgressBar.setVisibility(View.GONE);
                // Key 100 tells a data archive from an APK. A finished archive, while data was
                // still outstanding, sets gameDataisDownloadSucess and requests the APK at once,
                // chaining the two downloads. A finished APK shows the completed image.
                if (task.getTag(100) != null) {
                    if (StringUtil.comp(task.getTag(100).toString(), "zip")) {
                        if (isDownloadData && !gameDataisDownloadSucess) {
                            gameDataisDownloadSucess = true;
                            downloadFileApk(gameName, url, packageName);
                        }
                    } else {
                        download_image.setVisibility(View.VISIBLE);
                        download_image.setImageResource(R.drawable.download_apk_sucess);
                        invalidate();
                    }
                }
            }
        }
        //下载完成;
    }

    @Override
    public void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        //暂停
        if (StringUtil.comp(task.getTag().toString(), packageName)) {
            if (customCircleProgressBar != null) {
                // Only the ring's state changes; the progress value already shown stays.
                customCircleProgressBar.onPause();
                invalidate();
            }
        }
    }

    @Override
    public void error(BaseDownloadTask task, Throwable e) {
        //下载错误
        if (StringUtil.comp(task.getTag().toString(), packageName)) {
            // Brings back the download image that the earlier callbacks hid; the ring is left as
            // it was.
            download_image.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void apkinstall(boolean bl, String packagerName) {
        // Handles an install result for a package. Success shows the open label; failure shows the
        // download image with the finished icon.
        if (StringUtil.comp(packagerName, packageName)) {
            if (download_image != null) {
                if (bl) {
                    open_tv.setVisibility(View.VISIBLE);
                    customCircleProgressBar.setVisibility(View.GONE);
                    download_image.setVisibility(View.GONE);
                } else {
                    open_tv.setVisibility(View.GONE);
                    customCircleProgressBar.setVisibility(View.GONE);
                    download_image.setVisibility(View.VISIBLE);
                    download_image.setImageResource(R.drawable.download_apk_sucess);
                }
                invalidate();
            }
        }
    }

    /**
     * Works like openOrDownloadApk(String), but uses the stored package name and launches through
     * the application instance instead of the view's context.
     */
    public void openOrDownloadApk() {

        AppUpdateUtils.isInstall(packageName, XGKPapplication.instance(), AppConfig.useVirtrualApp, new AppUpdateUtils.QueryInstall() {
            @Override
            public void isInstall(boolean bl) {
                if (bl) {
                    open_tv.setVisibility(View.VISIBLE);
                    customCircleProgressBar.setVisibility(View.GONE);
                    download_image.setVisibility(View.GONE);
                    invalidate();
                    AppUpdateUtils.startAppPackageName(packageName, XGKPapplication.instance(), AppConfig.useVirtrualApp);
                } else {
                    if (isDownloadData && !gameDataisDownloadSucess) {
                        if (isDownloadData && !gameDataisDownloadSucess) {
                            downLoadGameData(packageName, gameDataInstallPath, gameDataUrl);
                        }
                    } else {
                        downloadFileApk(gameName, url, packageName);
                    }
                }
            }
        });
    }

    @Override
    public String getTagId() {
        // Returns the fully qualified class name, so every instance of this view returns the same
        // id.
        return getClass().getName() + "";
    }
}
