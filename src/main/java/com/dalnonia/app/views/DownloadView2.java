/*
 * Provides a per-game download control built from one icon and a ProgressBar, where the whole view
 * is a single tap target. initView binds the game, inflates the children once and plans an
 * optional game-data download ahead of the APK, using the data URL, the install path and write
 * permission. initState and the state setters change the icon and bar, and they also record the
 * current state in status. The one click handler reads status to decide whether to start the data
 * or APK step, pause the running task or open the installed app. downloadComp chains a finished
 * data download into installFileApk.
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
import android.widget.ProgressBar;

import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.dalnonia.app.R;
import com.dalnonia.app.XGKPapplication;
import com.dalnonia.app.config.AppConfig;
import com.dalnonia.app.download.MyFileDownloadListener;
import com.dalnonia.app.download.utils.AppUpdateUtils;
import com.dalnonia.app.utils.StringUtil;

import java.io.File;

public class DownloadView2 extends LinearLayout {
    private ItemOnClick mItemOnClick;
    private ProgressBar downloadProgressBar;
    private ImageView download_image;
    /**
     * Drives the click handler: 2, 20 and 5 start the data or APK step, 21 pauses, 4 opens the
     * app, and 3 does nothing.
     */
    private int status;
    private int position;
    private String url;
    private String gameName;
    private String packageName;

    /**
     * initView turns this off for a new package or a failed URL/path check, and turns it on when
     * permission is missing or the data folder is absent.
     */
    private boolean isDownloadData = false;//是否需要下载数据
    private String gameDataUrl;
    private String gameDataInstallPath;
    /**
     * Only downloadComp sets this to true; initView sets it back to false whenever it plans the
     * data step again.
     */
    private boolean gameDataisDownloadSucess = false;



    public DownloadView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DownloadView2(Context context) {
        this(context, null);
    }

    public DownloadView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * gameSize and gameDataSize are unused. Each call sets a new click listener on the view
     * itself, which replaces any listener set earlier, including one the host set.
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



        // download_image being null marks the first call, so the layout is inflated and added only
        // once per view.
        if (download_image == null) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.view_apklis_item_download2, null);
            download_image = (ImageView) view.findViewById(R.id.download_image);
            downloadProgressBar = (ProgressBar) view.findViewById(R.id.download_progressBar);
            addView(view);
        }
//判断是否需要下载数据
        if(StringUtil.comp(gameDataUrl)&&StringUtil.comp(gameDataInstallPath)){
            // Without write permission the data folder cannot be checked, so the data step is
            // assumed to be needed.
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                isDownloadData=true;
                gameDataisDownloadSucess=false;

            } else {
                // For install path "/obb" and package "com.example.game" this is <external
                // storage>/Android/obb/com.example.game. If it exists, both flags are left as they
                // were.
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

        // itemOnClick here is the captured initView argument, and it is called without a null
        // check.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (status == 2){
                    if(isDownloadData&&!gameDataisDownloadSucess){
                        if(isDownloadData&&!gameDataisDownloadSucess){
                            itemOnClick.downLoadGameData(packageName,gameDataInstallPath,gameDataUrl);
                        }

                    }else{
                        itemOnClick.installFileApk(position, gameName, url, packageName);
                    }

                }else if (status == 20){
                    if(isDownloadData&&!gameDataisDownloadSucess){
                        if(isDownloadData&&!gameDataisDownloadSucess){
                            itemOnClick.downLoadGameData(packageName,gameDataInstallPath,gameDataUrl);
                        }

                    }else{
                        itemOnClick.installFileApk(position, gameName, url, packageName);
                    }

                }else if (status == 21){
                    if(isDownloadData&&!gameDataisDownloadSucess){
                        if(isDownloadData&&!gameDataisDownloadSucess){
                            FileDownloader.getImpl().pause(MyFileDownloadListener.getLoadLister().getGameTaskId(packageName));
                        }

                    }else{
                        FileDownloader.getImpl().pause(MyFileDownloadListener.getLoadLister().getGameTaskId(packageName));
                    }

                }else if (status == 3){
                }else if (status == 4){
                    // Installed (4): openOrDownloadApk checks installation again before launching,
                    // so a package removed since then goes down the download path.
                    openOrDownloadApk();
                }else if (status == 5){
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


    }

    /**
     * Ignores the argument and always passes false, so this view keeps being drawn.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public void setWillNotDraw(boolean willNotDraw) {
        super.setWillNotDraw(false);
    }

    /**
     * Each branch writes status before updating the views. The default and no-task branches write
     * 2, which setNotInstallText at once replaces with 5; the installed branch ends at 4.
     */
    public void initState(final String packageName) {
        AppUpdateUtils.isInstall(packageName, XGKPapplication.instance(), AppConfig.useVirtrualApp, new AppUpdateUtils.QueryInstall() {
            @Override
            public void isInstall(boolean isInstall) {
                if (!isInstall) {
                    int gameTaskId = MyFileDownloadListener.getLoadLister().getGameTaskId(packageName);
                    if (gameTaskId != 0) {

                        switch (FileDownloader.getImpl().getStatusIgnoreCompleted(gameTaskId)) {

                            case FileDownloadStatus.paused:
                                //  暂停
                                status = 20;
                                // The percentage is stored even though the bar is hidden; in this
                                // state the paused image alone is shown.
                                int progress = (int) (((float) FileDownloader.getImpl().getSoFar(gameTaskId) / FileDownloader.getImpl().getTotal(gameTaskId) * 100));
                                downloadProgressBar.setVisibility(View.GONE);
                                downloadProgressBar.setProgress(progress);
                                download_image.setImageResource(R.mipmap.download3);
                                break;

                            case FileDownloadStatus.INVALID_STATUS:
                                // 已完成的任务在忽略完成状态时返回 INVALID_STATUS
                                status = 5;
                                // Completed task: the bar is filled and hidden and the finished
                                // image is shown; status 5 makes a tap start the data or APK step.
                                downloadProgressBar.setProgress(100);
                                downloadProgressBar.setVisibility(View.GONE);
                                download_image.setImageResource(R.mipmap.download4);
                                break;

                            case FileDownloadStatus.progress:
                                status = 21;
                                // soFar / total * 100 in float, truncated by the cast: 300 of 1200
                                // bytes gives 25.
                                int progress1 = (int) (((float) FileDownloader.getImpl().getSoFar(gameTaskId) / FileDownloader.getImpl().getTotal(gameTaskId) * 100));
                                downloadProgressBar.setVisibility(View.VISIBLE);
                                downloadProgressBar.setProgress(progress1);
                                download_image.setImageResource(R.mipmap.download2);
                                break;
                            default:
                                //未安装，未下载
                                status = 2;
                                setNotInstallText();
                                break;
                        }


                    } else {
                        status = 2;
                        setNotInstallText();
                    }

                } else {
                    status = 4;
                    setinstallSucessText();
                }
            }
        });
    }

    /**
     * 直接打开或者下载apk
     */
    public void openOrDownloadApk() {
        // If installed, it records 4, shows the finished image and launches the app. Otherwise it
        // records 5 and starts the data or APK step by the shared rule, skipping the call when no
        // listener was set.
        AppUpdateUtils.isInstall(packageName, XGKPapplication.instance(), AppConfig.useVirtrualApp, new AppUpdateUtils.QueryInstall() {
            @Override
            public void isInstall(boolean isInstall) {
                if (isInstall) {
                    status = 4;
                    downloadProgressBar.setVisibility(View.GONE);
                    download_image.setImageResource(R.mipmap.download4);
                    invalidate();
                    AppUpdateUtils.startAppPackageName(packageName, XGKPapplication.instance(), AppConfig.useVirtrualApp);
                } else {
                    status = 5;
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
        // Records status 2, which a tap treats like a row that has not started, while showing an
        // empty bar with the progress image.
        status = 2;
        downloadProgressBar.setProgress(0);
        download_image.setImageResource(R.mipmap.download2);
        downloadProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Sets status 5 rather than 2; a tap on either one starts the data or APK step.
     */
    private void setNotInstallText() {
        status = 5;
        downloadProgressBar.setVisibility(View.GONE);
        download_image.setImageResource(R.mipmap.download1);

    }

    private void setinstallSucessText() {
        status = 4;
        downloadProgressBar.setVisibility(View.GONE);
        download_image.setImageResource(R.mipmap.download4);
    }

    /**
     * Each progress update sets status 21, so the next tap pauses the task.
     */
    public void setProgressBar(int progress) {
        status = 21;
        downloadProgressBar.setVisibility(View.VISIBLE);
        downloadProgressBar.setProgress(progress);
        download_image.setImageResource(R.mipmap.download2);

    }

    /**
     * Status 20 makes the next tap start the step again through the listener.
     */
    public void setPase() {
        status = 20;
        downloadProgressBar.setVisibility(View.GONE);
        download_image.setImageResource(R.mipmap.download3);
    }

    /**
     * 下载完成
     */
    public void downloadComp() {
        // A finished download while the data step is pending counts as the data: the step is
        // marked done and installFileApk starts the APK, while status keeps its last value.
        // mItemOnClick is called without a null check.
        if(isDownloadData&&!gameDataisDownloadSucess){
            gameDataisDownloadSucess=true;
            mItemOnClick.installFileApk(position, gameName, url, packageName);

        }else{
            // Otherwise the APK has finished: status 5, a full hidden bar and the finished image.
            status = 5;
            downloadProgressBar.setProgress(100);
            downloadProgressBar.setVisibility(View.GONE);
            download_image.setImageResource(R.mipmap.download4);
        }

    }

    /**
     * Also hides the bar and records status 4, so a tap opens the app.
     */
    public void installSucess() {
        status = 4;
        downloadProgressBar.setVisibility(View.GONE);
        download_image.setImageResource(R.mipmap.download4);
    }


    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
    }

    /**
     * Implemented by the host; the click handler, openOrDownloadApk and downloadComp call it to
     * start the data download or the APK install.
     */
    public interface ItemOnClick {
        void downLoadGameData(String packages,String path,String gameDataUrl);
        void installFileApk(int position, String gameName, String url, String packageName);
    }

}
