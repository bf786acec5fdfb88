/*
 * Shows a per-game download control for a list row: a download icon, a circular progress bar and
 * an open label, with only some of them visible at a time. initView binds the game and its
 * listener, inflates the children once, decides whether an extra game-data download must come
 * before the APK, and wires the three click handlers. initState asks AppUpdateUtils whether the
 * package is installed and reads the FileDownloader task status to pick what to show. After that,
 * the host pushes progress in through setProgressBar, setPase, downloadFilePending and
 * downloadComp. isDownloadData and gameDataisDownloadSucess are shared by every click path and
 * choose between the data step and the APK step.
 */
package com.dalnonia.app.views;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.dalnonia.app.R;
import com.dalnonia.app.XGKPapplication;
import com.dalnonia.app.config.AppConfig;
import com.dalnonia.app.download.MyFileDownloadListener;
import com.dalnonia.app.download.utils.AppUpdateUtils;
import com.dalnonia.app.utils.StringUtil;

import java.io.File;

public class DownloadView extends LinearLayout {
    /**
     * Listener kept from initView for openOrDownloadApk and downloadComp; the click handlers use
     * the captured initView argument instead.
     */
    private ItemOnClick mItemOnClick;
    private CustomCircleProgressBar customCircleProgressBar;
    private ImageView download_image;
    private TextView open_tv;
    private String packageName;
    private String url;
    private int position;
    private String gameName;

    /**
     * Once set to true, a later initView call sets it back to false when its URL or install path
     * fails StringUtil.comp, or when the view is bound to another game.
     */
    private boolean isDownloadData = false;//是否需要下载数据
    /**
     * Data URL and install folder fragment; initView plans a data step only when StringUtil.comp
     * accepts both of them.
     */
    private String gameDataUrl;
    private String gameDataInstallPath;
    /**
     * Only downloadComp sets this to true, once the data step finishes, so the next start goes to
     * the APK; initView sets it back to false each time it finds the data missing.
     */
    private boolean gameDataisDownloadSucess = false;



    public DownloadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DownloadView(Context context) {
        this(context, null);
    }

    public DownloadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * gameSize and gameDataSize are not read. It can be called again on a reused view: fields are
     * overwritten, children are inflated only on the first call, and each call replaces all three
     * click listeners.
     */
    public void initView(final ItemOnClick itemOnClick, final int position, final String gameName, final String url, final String packageName, int gameSize,String gameDataUrl,String gameDataInstallPath,int gameDataSize) {
        // A view bound to another game drops the data step it kept for the earlier one.
        if (!StringUtil.comp(packageName, this.packageName)) {
            isDownloadData = false;
        }
        this.mItemOnClick = itemOnClick;
        this.packageName = packageName;
        this.position = position;
        this.url = url;
        this.gameName = gameName;
        this.gameDataInstallPath=gameDataInstallPath;
        this.gameDataUrl=gameDataUrl;



        // download_image doubles as the marker that the layout is already inflated, so a rebind
        // reuses the same children instead of adding a second copy.
        if (download_image == null) {
            // Inflated without a parent and then attached with addView, so the layout root's XML
            // layout params are not applied.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.view_apklis_item_download, null);
            download_image = (ImageView) view.findViewById(R.id.download_image);
            customCircleProgressBar = (CustomCircleProgressBar) view.findViewById(R.id.customCircleProgressBar);
            open_tv = (TextView) view.findViewById(R.id.open_tv);
            addView(view);
        }
        if(StringUtil.comp(gameDataUrl)&&StringUtil.comp(gameDataInstallPath)){
            // Without write permission the data folder cannot be checked, so the data step is
            // assumed to be needed.
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                isDownloadData=true;
                gameDataisDownloadSucess=false;

            } else {
              // For install path "/obb" and package "com.example.game" this is <external
              // storage>/Android/obb/com.example.game. When that path exists, both flags keep
              // whatever values they already held.
              String filepath=Environment.getExternalStorageDirectory()+"/Android"+gameDataInstallPath+"/"+packageName;
                File f=new File(filepath);
                  if(!f.exists()) {
                    isDownloadData=true;
                    gameDataisDownloadSucess=false;
                }

            }
        }else{
            isDownloadData=false;
        }

        // Icon tap: while the data step is planned and unfinished, it asks the listener for
        // downLoadGameData, otherwise for installFileApk; without a listener nothing happens.
        download_image.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
               if (itemOnClick != null){

                       if(isDownloadData&&!gameDataisDownloadSucess){
                           if(isDownloadData&&!gameDataisDownloadSucess){
                                itemOnClick.downLoadGameData(packageName,gameDataInstallPath,gameDataUrl);
                           }

                       }else{
                           itemOnClick.installFileApk(position, gameName, url, packageName);
                       }

               }


            }
        });

        // Ring tap: when getdownloadState() returns true, it pauses the task that
        // MyFileDownloadListener maps to this package, making the same call on both branches.
        // Otherwise it starts the data or APK step just as the icon does.
        customCircleProgressBar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (customCircleProgressBar.getdownloadState()){
                    if(isDownloadData&&!gameDataisDownloadSucess){
                        if(isDownloadData&&!gameDataisDownloadSucess){
                            FileDownloader.getImpl().pause(MyFileDownloadListener.getLoadLister().getGameTaskId(packageName));
                        }

                    }else{
                        FileDownloader.getImpl().pause(MyFileDownloadListener.getLoadLister().getGameTaskId(packageName));
                    }

                }else {
                    if (itemOnClick != null){

                        if(isDownloadData&&!gameDataisDownloadSucess){
                            if(isDownloadData&&!gameDataisDownloadSucess){
                                itemOnClick.downLoadGameData(packageName,gameDataInstallPath,gameDataUrl);
                            }

                        }else{
                            itemOnClick.installFileApk(position, gameName, url, packageName);
                        }

                    }
                }

            }
        });


        // Open-label tap launches the package through AppUpdateUtils, passing
        // AppConfig.useVirtrualApp.
        open_tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUpdateUtils.startAppPackageName(packageName, getContext(), AppConfig.useVirtrualApp);
            }
        });


    }

    /**
     * Ignores the argument and always passes false, so the framework keeps calling this view's
     * draw methods whatever a caller asks.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public void setWillNotDraw(boolean willNotDraw) {
        super.setWillNotDraw(false);
    }

    /**
     * Rebuilds the visible state from install and download status. Installed shows the open label;
     * not installed with no task, or with an unhandled status, shows the download icon; paused and
     * running show the ring at the current percentage. It touches the child views, so initView
     * must run first.
     */
    public void initState(final String packageName) {
        AppUpdateUtils.isInstall(packageName, XGKPapplication.instance(), AppConfig.useVirtrualApp, new AppUpdateUtils.QueryInstall() {
            @Override
            public void isInstall(boolean isInstall) {
                if (!isInstall) {
                    // A task id of 0 is treated as no download for this package.
                    int gameTaskId = MyFileDownloadListener.getLoadLister().getGameTaskId(packageName);
                    if (gameTaskId != 0) {

                        switch (FileDownloader.getImpl().getStatusIgnoreCompleted(gameTaskId)) {

                            // Paused: shows the ring at the saved percentage, computed as in the
                            // running case below, and switches it to its paused look with onPause.
                            case FileDownloadStatus.paused:
                                //  暂停
                                int progress = (int) (((float) FileDownloader.getImpl().getSoFar(gameTaskId) / FileDownloader.getImpl().getTotal(gameTaskId) * 100));
                                open_tv.setVisibility(View.GONE);
                                customCircleProgressBar.setVisibility(View.VISIBLE);
                                customCircleProgressBar.setProgress(progress);
                                download_image.setVisibility(View.GONE);
                                customCircleProgressBar.onPause();
                                break;

                            // Completed task: the ring is set to 100 and hidden, and the success
                            // image replaces it.
                            case FileDownloadStatus.INVALID_STATUS:
                                // 已完成的任务在忽略完成状态时返回 INVALID_STATUS
                                customCircleProgressBar.setProgress(100);
                                customCircleProgressBar.setVisibility(View.GONE);
                                download_image.setVisibility(View.VISIBLE);
                                download_image.setImageResource(R.drawable.download_apk_sucess);
                                open_tv.setVisibility(View.GONE);
                                break;

                            case FileDownloadStatus.progress:
                                // soFar / total * 100 is computed in float and truncated by the
                                // cast: 512 of 2048 bytes gives 25. With a total of 0 the float
                                // division yields NaN or infinity, which the cast turns into 0 or
                                // Integer.MAX_VALUE.
                                int progress1 = (int) (((float) FileDownloader.getImpl().getSoFar(gameTaskId) / FileDownloader.getImpl().getTotal(gameTaskId) * 100));
                                open_tv.setVisibility(View.GONE);
                                customCircleProgressBar.setVisibility(View.VISIBLE);
                                customCircleProgressBar.setProgress(progress1);
                                download_image.setVisibility(View.GONE);
                                break;
                            default:
                                //未安装，未下载
                                setNotInstallText();
                                break;
                        }


                    } else {
                        setNotInstallText();
                    }

                } else {
                    setinstallSucessText();
                }
            }
        });


    }

    /**
     * 直接打开或者下载apk
     */
    public void openOrDownloadApk() {
        // If the package is installed, it switches to the open label and launches the app.
        // Otherwise it starts the data or APK step by the same rule as the click handlers, and
        // does nothing when initView set no listener.
        AppUpdateUtils.isInstall(packageName, XGKPapplication.instance(), AppConfig.useVirtrualApp, new AppUpdateUtils.QueryInstall() {
            @Override
            public void isInstall(boolean isInstall) {
                if (isInstall) {
                    open_tv.setVisibility(View.VISIBLE);
                    customCircleProgressBar.setVisibility(View.GONE);
                    download_image.setVisibility(View.GONE);
                    invalidate();
                    AppUpdateUtils.startAppPackageName(packageName, XGKPapplication.instance(), AppConfig.useVirtrualApp);
                } else {
                    if (mItemOnClick != null){
                        if(isDownloadData&&!gameDataisDownloadSucess){
                            if(isDownloadData&&!gameDataisDownloadSucess){
                                mItemOnClick.downLoadGameData(packageName,gameDataInstallPath,gameDataUrl);
                            }

                        }else{
                            mItemOnClick.installFileApk(position, gameName, url, packageName);
                        }


                    }
                }
            }
        });


    }

    /**
     * 等待进度
     */

    public void downloadFilePending() {
        // Shows an empty ring while a task waits to start; unlike setProgressBar, it does not call
        // onStart on the ring.
        customCircleProgressBar.setProgress(0);
        download_image.setVisibility(View.GONE);
        customCircleProgressBar.setVisibility(View.VISIBLE);
        open_tv.setVisibility(View.GONE);
    }

    /**
     * Resets the icon to the download image, since downloadComp may have switched it to the
     * success image.
     */
    private void setNotInstallText() {
        customCircleProgressBar.setVisibility(View.GONE);
        open_tv.setVisibility(View.GONE);
        download_image.setImageResource(R.drawable.download_apk_icon);
        download_image.setVisibility(View.VISIBLE);
    }

    /**
     * Leaves the icon image unchanged; only the visibility switches to the open label.
     */
    private void setinstallSucessText() {
        open_tv.setVisibility(View.VISIBLE);
        customCircleProgressBar.setVisibility(View.GONE);
        download_image.setVisibility(View.GONE);

    }

    /**
     * Called for each progress update. Each call also calls onStart on the ring and hides the icon
     * and the open label.
     */
    public void setProgressBar(int progress) {
        customCircleProgressBar.setVisibility(View.VISIBLE);
        customCircleProgressBar.setProgress(progress);
        customCircleProgressBar.onStart();
        open_tv.setVisibility(View.GONE);
        download_image.setVisibility(View.GONE);
    }

    /**
     * Changes only the ring's look; visibility and progress stay as they were.
     */
    public void setPase() {
        customCircleProgressBar.onPause();
    }

    /**
     * 下载完成
     */
    public void downloadComp() {

        // A finished download while the data step is pending is taken to be the data. The step is
        // marked done and installFileApk starts the APK at once. mItemOnClick is called without a
        // null check, so initView must have been given a listener.
        if(isDownloadData&&!gameDataisDownloadSucess){
            gameDataisDownloadSucess=true;
            mItemOnClick.installFileApk(position, gameName, url, packageName);

        }else{
            // Otherwise the APK has finished, and the ring gives way to the success icon.
            customCircleProgressBar.setProgress(100);
            customCircleProgressBar.setVisibility(View.GONE);
            download_image.setVisibility(View.VISIBLE);
            download_image.setImageResource(R.drawable.download_apk_sucess);
            open_tv.setVisibility(View.GONE);
        }

    }

    /**
     * Only reveals the open label; the icon and the ring keep their current visibility.
     */
    public void installSucess() {
        open_tv.setVisibility(View.VISIBLE);
    }


    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
    }

    /**
     * Implemented by the host. downLoadGameData receives the package, data install path and data
     * URL; installFileApk receives the row position, game name, APK URL and package.
     */
    public interface ItemOnClick {
        void downLoadGameData(String packages,String path,String gameDataUrl);
        void installFileApk(int position, String gameName, String url, String packageName);
    }
}
