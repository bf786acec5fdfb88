/*
 * Shows one game's download control and switches it between three states: a download icon, a
 * circular progress bar, and an "open" text once the app is installed. initView must run first. It
 * stores the game's URL and names, inflates the child views, wires the click handlers and
 * registers the view with MyFileDownloadListener, so the DownloadList callbacks below drive the
 * display. When a game data package is configured and its folder is missing, a click first
 * downloads that package into the external Android folder, and completed() then chains into the
 * APK download. Callbacks stop reaching the view once it is detached, because onDetachedFromWindow
 * unregisters it.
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
import java.io.IOException;

/**
 * Implements DownloadList so the shared MyFileDownloadListener can forward FileDownloader events
 * to it; each callback acts on the same three child views set up in initView.
 */
public class GonePlayGameDownloadApkView extends LinearLayout implements DownloadList {
    private ImageView download_image;
    private TextView open_tv;
    private CustomCircleProgressBar customCircleProgressBar;
    private RxPermissions rxPermissions;
    /**
     * url, packageName and gameName are kept in fields so that completed() and openOrDownloadApk()
     * can start the APK download later without the initView arguments.
     */
    private String url;
    private String packageName;
    private String gameName;
    //表示是遥游玩游戏的apk还是游戏数据(根据标记区分)isDownloadData 是否需要下载数据包
    private boolean isDownloadData=false;
    //数据包是否下载成功
    private boolean gameDataisDownloadSucess=false;
    public GonePlayGameDownloadApkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public GonePlayGameDownloadApkView(Context context) {
        // Both shorter constructors chain to the three-argument one, which does no setup of its
        // own, so nothing is usable until initView is called.
        this(context,null);
    }

    public GonePlayGameDownloadApkView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    /**
     * 初始化数据
     */
    public void initView(String gameName,final String url, final String packageName, final String gameDataUrl , final String gameDataInstallPath){
        this.packageName=packageName;
        this.url=url;
        this.gameName=gameName;
        // Clears any layout inflated by an earlier initView call, so repeated calls replace the
        // children instead of stacking them.
        removeAllViews();
        MyFileDownloadListener.getLoadLister().register(this);
        // Inflated with no parent, so the root's layout_* attributes are not applied; addView then
        // gives it this LinearLayout's default wrap-content params.
        View view= LayoutInflater.from(getContext()).inflate(R.layout.view_playgame_download,null);
        download_image=view.findViewById(R.id.download_image);
        customCircleProgressBar=view.findViewById(R.id.customCircleProgressBar);
        open_tv=view.findViewById(R.id.open_tv);
        addView(view);
        // getContext() must be a FragmentActivity or this cast throws ClassCastException; the APK
        // path in downloadFileApk also casts it to Activity.
        rxPermissions=new RxPermissions((FragmentActivity) getContext());
        //检查是否下载数据的状态
        if (StringUtil.comp(gameDataUrl)&&StringUtil.comp(gameDataInstallPath)) {
            //后台有这条数据(检查当前文件中是否有需要下载的数据)
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                // For example, an install path of "/obb" and package "com.x" give "<external
                // storage>/Android/obb/com.x", and the data package is needed only when that
                // folder is missing. Without the storage permission the folder cannot be checked,
                // so the data is assumed to be needed.
                String path=Environment.getExternalStorageDirectory() + "/Android"+gameDataInstallPath+"/"+packageName;
                if(!new File(path).exists()){
                    isDownloadData=true;
                }
            } else {
                isDownloadData=true;
            }
        }
        download_image.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled to stop repeat clicks from starting duplicate tasks. The pending,
                // started and progress callbacks enable it again, and so does a download that
                // does not start.
                download_image.setEnabled(false);
                //判断是否需要下载数据包
                if (isDownloadData && !gameDataisDownloadSucess) {
                    if (isDownloadData && !gameDataisDownloadSucess) {
                        downLoadGameData(packageName, gameDataInstallPath, gameDataUrl);
                    }
                } else {
                    downloadFileApk(gameName,url,packageName);
                }
            }
        });
        customCircleProgressBar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // When getdownloadState() is true, a tap pauses the task recorded for this
                // package. Otherwise the tap starts the same download that the icon's click would
                // start.
                if(customCircleProgressBar.getdownloadState()){
                    if (isDownloadData && !gameDataisDownloadSucess) {
                        if (isDownloadData && !gameDataisDownloadSucess) {
                            FileDownloader.getImpl().pause(MyFileDownloadListener.getLoadLister().getGameTaskId(packageName));
                        }
                    } else {
                        FileDownloader.getImpl().pause(MyFileDownloadListener.getLoadLister().getGameTaskId(packageName));
                    }
                }else{
                    if (isDownloadData && !gameDataisDownloadSucess) {
                        if (isDownloadData && !gameDataisDownloadSucess) {
                            downLoadGameData(packageName, gameDataInstallPath, gameDataUrl);
                        }
                    } else {
                        downloadFileApk(gameName,url,packageName);
                    }
                }
            }
        });
        open_tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Launches the installed game through AppUpdateUtils, passing the
                // AppConfig.useVirtrualApp flag.
                AppUpdateUtils.startAppPackageName(packageName, getContext(), AppConfig.useVirtrualApp);
            }
        });
        initState(packageName);
    }


    @Override
    public void setWillNotDraw(boolean willNotDraw) {
        // Ignores the argument and keeps drawing enabled, because a ViewGroup with no background
        // starts with its own drawing switched off.
        super.setWillNotDraw(false);
    }

    //初始化状态
    public void initState(final String packageName) {
        // The install check answers through a callback. An installed game shows only the open
        // text; otherwise the state is rebuilt from any download task already recorded for this
        // package.
        AppUpdateUtils.isInstall(packageName, XGKPapplication.instance(), AppConfig.useVirtrualApp,new AppUpdateUtils.QueryInstall() {
            @Override
            public void isInstall(boolean b) {
                if(b){
                    open_tv.setVisibility(VISIBLE);
                    customCircleProgressBar.setVisibility(GONE);
                    download_image.setVisibility(GONE);
                    invalidate();
                }else{
                    //进行下载刷新
                    int id= MyFileDownloadListener.getLoadLister().getGameTaskId(packageName);
                    // An id of 0 means no task is recorded for this package, so the views stay as
                    // inflated.
                    if(id!=0){
                        // Only the paused, not-started and in-progress statuses change the views;
                        // any other status leaves them as they are.
                        byte status=FileDownloader.getImpl().getStatusIgnoreCompleted(id);
                        switch (status) {
                            //下载暂停
                            case FileDownloadStatus.paused:
                                // The float cast keeps the fraction: 30,000,000 of 120,000,000
                                // bytes gives 0.25 × 100 = 25, where integer division would give
                                // 0.
                                int pausedPercent = (int) ((float) FileDownloader.getImpl().getSoFar(id) / FileDownloader.getImpl().getTotal(id) * 100);
                                open_tv.setVisibility(GONE);
                                customCircleProgressBar.setVisibility(VISIBLE);
                                customCircleProgressBar.setProgress(pausedPercent);
                                download_image.setVisibility(GONE);
                                customCircleProgressBar.onPause();
                                invalidate();
                                break;
                            //没有下载
                            case FileDownloadStatus.INVALID_STATUS:
                                open_tv.setVisibility(GONE);
                                customCircleProgressBar.setVisibility(GONE);
                                download_image.setVisibility(VISIBLE);
                                download_image.setImageResource(R.drawable.download_apk_sucess);
                                break;
                            //下载中
                            case FileDownloadStatus.progress:
                                int percent = (int) ((float) FileDownloader.getImpl().getSoFar(id) / FileDownloader.getImpl().getTotal(id) * 100);
                                open_tv.setVisibility(GONE);
                                customCircleProgressBar.setVisibility(VISIBLE);
                                customCircleProgressBar.setProgress(percent);
                                download_image.setVisibility(GONE);
                                invalidate();
                                break;
                        }
                    }
                }
            }
        });
    }

    /**
     *
     * @param gameName 游戏的名字
     * @param url 下载的url
     * @param packagerName 包名
     *
     */
    private void downloadFileApk(final String gameName, final String url, final String packagerName){
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            // The APK is saved as "<dir>/<gameName>.apk". isInsideFolder rejects a
                            // game name that resolves outside dir, such as one containing "../".
                            String dir= FilePathUtil.getAcFilePath((Activity) getContext())+"/";
                            String filePath= dir+gameName+".apk";
                            if (!isInsideFolder(dir, filePath)) {
                                // Each early exit re-enables the icon, because the click handler
                                // disabled it and no download callback will arrive to enable it
                                // again.
                                download_image.setEnabled(true);
                                return;
                            }
                            try {
                                installFileApk(filePath,url,packagerName);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }else{
                            download_image.setEnabled(true);
                            Toast.makeText(getContext(),"请开启对应权限",Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private void downLoadGameData(final String packagerName,final String path,final String url){
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            try {
                                downGameData(packagerName, path, url);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }else{
                            download_image.setEnabled(true);
                            Toast.makeText(getContext(),"请开启对应权限",Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private void downGameData(String packageName,String downPath,String downUrl){
        String ANDROID="/Android";
        // Adds a trailing slash so the file name can be appended directly.
        if(!downPath.endsWith("/")){
            downPath=downPath+"/";
        }
        // The file is named after the last URL segment: downPath "/obb/com.x" and a URL ending in
        // "/files/data.zip" give "<external storage>/Android/obb/com.x/data.zip".
        String []urLs=downUrl.split("/");
        String filePath = downPath;
        String baseDir = Environment.getExternalStorageDirectory() + ANDROID;
        if(urLs!=null){
             filePath = baseDir +downPath+ urLs[urLs.length - 1];
        }
        if (!isInsideFolder(baseDir, filePath)) {
            download_image.setEnabled(true);
            return;
        }
        // isZip true marks the task as the data package for completed(), and the
        // "/Android"-prefixed folder is stored on the task as tag 200.
        downloadFile(packageName,filePath,downUrl,true,ANDROID+downPath);
    }

    /**
     * Resolves both paths to canonical form, so ".." segments and symbolic links are followed,
     * then checks that the target starts with the base plus a separator; "/a/bc" is therefore not
     * inside "/a/b". A failure to resolve either path counts as outside.
     */
    private static boolean isInsideFolder(String baseDir, String path) {
        try {
            String base = new File(baseDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }
    /**
     * 下载apk文件并安装
     *
     */
    private void installFileApk(String filePath, String downloadUrl,String packageName) throws Exception {
        // isZip false and no data folder, which marks the task as an APK when completed() reads
        // its tags.
        downloadFile(packageName,filePath, downloadUrl,false,null);
    }

    /**
     * 下载文件
     *
     * @param path        创建的文件路径
     * @param downloadUrl 下载链接
     */
    private void downloadFile(final String packageName,final String path, final String downloadUrl,boolean isZip,String gameDataSubPath) {
        // Tag 100 holds "zip" or "apk", tag 200 holds the data folder or an empty string, tag 300
        // holds the game name, and the plain tag holds the package name. setCallbackProgressTimes
        // caps how many progress callbacks the task makes, and setMinIntervalUpdateSpeed sets the
        // speed-update interval in milliseconds.
        FileDownloader.getImpl().create(downloadUrl)
                .setPath(path)
                .setCallbackProgressTimes(300)
                .setMinIntervalUpdateSpeed(400)
                .setTag(100,isZip?"zip":"apk")
                .setTag(200,gameDataSubPath==null?"":gameDataSubPath)
                .setTag(300,gameName)
                .setTag(packageName)
                .setListener(MyFileDownloadListener.getLoadLister())
                .start();
    }


    @Override
    public String getTagId() {
        // Every instance returns the same class name as its tag id.
        return getClass().getName();
    }

    @Override
    public void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        // Null check, because callbacks can arrive before initView has inflated the children.
        if(download_image!=null){
            download_image.setVisibility(GONE);
            customCircleProgressBar.setVisibility(VISIBLE);
            open_tv.setVisibility(GONE);
            // Re-enables the icon that the click handler disabled, now that the task is under way.
            download_image.setEnabled(true);
            invalidate();
            customCircleProgressBar.onStart();
        }
    }

    @Override
    public void started(BaseDownloadTask task) {
        download_image.setVisibility(GONE);
        customCircleProgressBar.setVisibility(VISIBLE);
        open_tv.setVisibility(GONE);
        download_image.setEnabled(true);
        invalidate();
    }

    @Override
    public void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {

    }



    @Override
    public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            if(customCircleProgressBar!=null){
                // Same percentage as in initState: 512 of 2048 bytes gives 25.
                int percent = (int) ((float) soFarBytes / totalBytes * 100);
                customCircleProgressBar.setProgress(percent);
                download_image.setVisibility(GONE);
                customCircleProgressBar.setVisibility(VISIBLE);
                open_tv.setVisibility(GONE);
                download_image.setEnabled(true);
                invalidate();
            }
    }


    @Override
    public void completed(BaseDownloadTask task) {
        if(customCircleProgressBar!=null){
            customCircleProgressBar.setProgress(100);
            customCircleProgressBar.setVisibility(View.GONE);
            // A task whose tag 100 is not matched to "zip" is treated as the APK: the progress bar
            // is hidden and the icon is shown again with its download image.
            if(task.getTag(100)!=null){
                if (!StringUtil.comp(task.getTag(100).toString(),"zip")) {
                    download_image.setVisibility(VISIBLE);
                    download_image.setImageResource(R.drawable.download_apk_sucess);
                    invalidate();
                }else{
                    //下载数据包成功,再去下载apk(这里不用下载成功,有数据就行了)
                    if(isDownloadData&&!gameDataisDownloadSucess){
                        // The flag is set before chaining, so a second zip completion does not
                        // start another APK download, and later clicks go straight to the APK.
                        gameDataisDownloadSucess=true;
                        downloadFileApk(gameName,url,packageName);
                    }
                }
            }
        }
    }

    @Override
    public void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        if(customCircleProgressBar!=null){
            // Only switches the bar to its paused look; the last percentage stays on screen.
            customCircleProgressBar.onPause();
            invalidate();
        }
    }

    @Override
    public void error(BaseDownloadTask task, Throwable e) {
        // Shows the icon again; the progress bar is left as it was.
        download_image.setVisibility(VISIBLE);
    }

    @Override
    public void apkinstall(boolean isInstall,String packageName) {
        // Shows the open text when isInstall is true, otherwise the download icon; the packageName
        // argument is not compared with this view's package.
        if(download_image!=null){
            if(isInstall){
                open_tv.setVisibility(VISIBLE);
                customCircleProgressBar.setVisibility(GONE);
                download_image.setVisibility(GONE);
            }else{
                open_tv.setVisibility(GONE);
                customCircleProgressBar.setVisibility(GONE);
                download_image.setVisibility(VISIBLE);
                download_image.setImageResource(R.drawable.download_apk_sucess);
            }
            invalidate();
        }
    }

    @Override
    public void warn(BaseDownloadTask task) {

    }

    public void openOrDownloadApk(){
        // Launches the game when it is installed. Otherwise it starts the APK download directly,
        // without the data-package check that the icon's click handler makes.
        AppUpdateUtils.isInstall(packageName, XGKPapplication.instance(), AppConfig.useVirtrualApp, new AppUpdateUtils.QueryInstall() {
            @Override
            public void isInstall(boolean b) {
                if(b){
                    open_tv.setVisibility(VISIBLE);
                    customCircleProgressBar.setVisibility(GONE);
                    download_image.setVisibility(GONE);
                    invalidate();
                    AppUpdateUtils.startAppPackageName(packageName,XGKPapplication.instance(),AppConfig.useVirtrualApp);
                }else{
                    downloadFileApk(gameName,url,packageName);
                }
            }
        });

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Without this, the shared listener would keep a reference to the view and keep calling it
        // after it leaves the window.
        MyFileDownloadListener.getLoadLister().unRegister(this);
    }
}
