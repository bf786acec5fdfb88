/*
 * A list-item download button that tracks one game through an int status and shows that state on
 * an inflated CFDownloadProgress widget. initView binds the game's fields and decides whether a
 * separate game-data download must come before the APK. initState and openOrDownloadApk query
 * installation through a callback and set status and the widget from the answer. The public
 * setters near the end take download events from outside and move status along. initView must run
 * first, since it is the only place cfprogress is created and the other status methods write to
 * it.
 */
package com.dalnonia.app.views;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.common.widget.CFDownloadProgress;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.dalnonia.app.R;
import com.dalnonia.app.XGKPapplication;
import com.dalnonia.app.config.AppConfig;
import com.dalnonia.app.download.MyFileDownloadListener;
import com.dalnonia.app.download.utils.AppUpdateUtils;
import com.dalnonia.app.utils.StringUtil;

import java.io.File;

/*
* 本类代码并不规范，请谨慎参考
*
* */

// cfprogress 状态值: 0 未安装, 1 暂停/继续, 2 下载中, 3 下载完成, 4 打开
public class DownloadView3 extends LinearLayout {

    /**
     * Chooses what a tap does: 2, 20 and 5 request the data or APK step, 21 pauses the running
     * download, 4 opens or re-checks the installed game, and 3 does nothing.
     */
    private int status;
    private CFDownloadProgress cfprogress;
    /**
     * initView clears isDownloadData when the view is bound to another game, so a recycled view
     * does not keep the earlier game's value.
     */
    private boolean isDownloadData=false ;//isDownloadData 首次初始化显示是否是下载游戏数据
    /**
     * Set true by downloadComp when the data download finishes, so the next completion counts as
     * the APK's; initView sets it back to false when the data folder is missing or write
     * permission is denied.
     */
    private boolean gameDataisDownloadSucess =false; // gameDataisDownloadSucess游戏数据是否已经下载过
    private String packageName;
    private int position;
    private String gameName;
    private String url;
    private ItemOnClick mItemOnClick;
    private String gameDataInstallPath;
    private String gameDataUrl;





    /**
     * Implemented by the host; the view only picks which of the two to call and passes along the
     * fields bound in initView.
     */
    public interface ItemOnClick {

        void downLoadGameData(String packageName, String   gameDataInstallPath, String gameDataUrl);

        void installFileApk(int position,String gameName,String url,String packageName);
    }



    public DownloadView3(Context context) {
        this(context, null);
    }

    public DownloadView3(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }



    /**
     * No children are added here; the child layout is inflated by the first initView call.
     */
    public DownloadView3(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
     }





    /**
     * May be called again on the same recycled view: fields are overwritten, the layout is
     * inflated once, and a new click listener replaces the previous one.
     */
    public void initView(final ItemOnClick itemOnClick, int position, String gameName, String url, final String packageName, int gameId, final String  gameDataUrl, final String gameDataInstallPath, int  gameDataSize) {
        // A view bound to another game drops the data step it kept for the earlier one.
        if (!StringUtil.comp(packageName, this.packageName)) {
            isDownloadData = false;
        }
        mItemOnClick = itemOnClick;
        this.packageName = packageName;
        this.position = position;
        this.url = url;
        this.gameName = gameName;
        this.gameDataInstallPath=gameDataInstallPath;
        this.gameDataUrl=gameDataUrl;




        // Inflating only while cfprogress is null keeps a rebound view from stacking a second copy
        // of the layout.
        if (  cfprogress ==null)
        {
            View viewItem = LayoutInflater.from(getContext()).inflate(R.layout.view_apklis_item_download3, null, false);
            cfprogress = (CFDownloadProgress) viewItem.findViewById(R.id.cfprogress);
            addView(viewItem);
          }


        //判断是否带有游戏数据下载gameDataUrl不为空 gameDataInstallPath不为为空
        if(!(StringUtil.comp(gameDataUrl)&&StringUtil.comp(gameDataInstallPath))) //如果从服务器获取的有一个为空就不下载游戏数据，只下载apk
        {
            isDownloadData=false;
        }
        else //否则 服务器获取的两个字段都不为空

        {
            //1.判断游戏数据文件夹是否存在 2，权限获取是否足够
            int mAndroidMPermission = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // Without write permission the folder cannot be checked, so the data step is treated
            // as still needed.
            if (mAndroidMPermission== PackageManager.PERMISSION_GRANTED) //android M +权限判断
                 {
                // For example, an install path of "/obb" and package "a.b" give the external
                // storage root followed by "/Android/obb/a.b".
                String dataPath = Environment.getExternalStorageDirectory()+"/Android"+gameDataInstallPath+"/"+packageName;
                File file = new File(dataPath);
                // When the folder already exists neither flag is touched, so a value kept from an
                // earlier bind of the same package stays in force.
                if (!file.exists()) //游戏数据目录还没有创建
                {

                    isDownloadData=true;
                    gameDataisDownloadSucess=false;

                    }
            }
            else  //没有写文件权限
            {
                isDownloadData=true;
                gameDataisDownloadSucess=false;



             }



          }



        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Statuses 2, 20 and 5 behave alike: run the data download while it is pending,
                // otherwise hand the APK to installFileApk.
                if (status == 2) {
                    //在下载pending操作
                    if(isDownloadData==true&&gameDataisDownloadSucess==false)//需要下载游戏数据但是没有时候
                    {
                     if(isDownloadData==true&&gameDataisDownloadSucess==false) //且游戏数据没有没有下载
                     {

                         itemOnClick.downLoadGameData(packageName, gameDataInstallPath, gameDataUrl);
                       }
                    }
                    else
                    {
                        itemOnClick.installFileApk(position, gameName, url, packageName);
                    }




                } else if (status == 20) {
                    //点击之前可能下载异常下载中断
                    if(isDownloadData==true&&gameDataisDownloadSucess==false)//需要下载游戏数据但是没有时候
                    {
                        if(isDownloadData==true&&gameDataisDownloadSucess==false) //且游戏数据没有没有下载
                        {
                            itemOnClick.downLoadGameData(packageName, gameDataInstallPath, gameDataUrl);
                        }
                    }
                    else
                    {
                        itemOnClick.installFileApk(position, gameName, url, packageName);
                    }

                } else if (status == 21) {
                    //正在下载ing
                    if(isDownloadData==true&&gameDataisDownloadSucess==false)//需要下载游戏数据但是没有时候
                    {
                        if(isDownloadData==true&&gameDataisDownloadSucess==false) //且游戏数据没有没有下载
                        {
                            // Both branches pause the same task id kept for this package,
                            // whichever step is running.
                            FileDownloader.getImpl().pause(MyFileDownloadListener.getLoadLister().getGameTaskId(packageName));
                        }
                    }
                    else
                    {
                        FileDownloader.getImpl().pause(MyFileDownloadListener.getLoadLister().getGameTaskId(packageName));
                    }

                } else if (status == 3) {
                    //请等待

                } else if (status == 4) {
                    //已经安装成功

                    openOrDownloadApk();


                } else if (status == 5) {
                    //游戏尚未下载
                    //安装游戏数据或者下载安装游戏apk
                    //安装任务位子
                    if(isDownloadData==true&&gameDataisDownloadSucess==false)//需要下载游戏数据但是没有时候
                    {
                        if(isDownloadData==true&&gameDataisDownloadSucess==false) //且游戏数据没有没有下载
                        {
                            itemOnClick.downLoadGameData(packageName, gameDataInstallPath, gameDataUrl);
                        }
                    }
                    else
                    {
                        itemOnClick.installFileApk(position, gameName, url, packageName);
                    }
                }

            }
        });
     }


    @Override
    public void setWillNotDraw(boolean willNotDraw) {
        // The argument is ignored and false is always passed, so this ViewGroup, which skips its
        // own drawing by default, still draws.
        super.setWillNotDraw(false);
    }

    /**
     * Status and the widget change only inside the callback, so they reflect the package as found
     * when the callback runs.
     */
    public void initState(String packageName) {
        AppUpdateUtils.isInstall(packageName, XGKPapplication.instance(),  AppConfig.useVirtrualApp,new AppUpdateUtils.QueryInstall() {
            @Override
            public void isInstall(boolean isInstall) {
                if (isInstall)
                {   setinstallSucessText();
                    status = 4;
                }
                else  //没有安装
                {
                    int taskId = MyFileDownloadListener.getLoadLister().getGameTaskId(packageName);
                    // A task id of 0 is taken to mean no download was ever registered for this
                    // package.
                    if (taskId!=0)//下载过
                    {
                        // The INVALID_STATUS case below is handled as a finished file that is not
                        // yet installed, showing the install-ready state.
                        byte statusTask = FileDownloader.getImpl().getStatusIgnoreCompleted(taskId);

                        switch (statusTask) {
                            case FileDownloadStatus.paused:
                                //点击之前可能下载异常下载中断
                                status = 20;
                                // The float cast keeps the division from truncating to 0: 30 of
                                // 120 bytes gives 0.25 * 100 = 25 percent.
                                int progressPause = (int) (((float) FileDownloader.getImpl().getSoFar(taskId) / FileDownloader.getImpl().getTotal(taskId)) * 100);
                                cfprogress.setStatus(CFDownloadProgress.STATUS_PAUSE, progressPause);
                                break;
                            case FileDownloadStatus.progress:
                                //不要点击 正在下载
                                status = 21;
                                //继续
                                int progress = (int) (((float) FileDownloader.getImpl().getSoFar(taskId)
                                        / FileDownloader.getImpl().getTotal(taskId)) * 100);
                                cfprogress.setStatus(CFDownloadProgress.STATUS_DOWNLOADING, progress);

                                break;
                            case FileDownloadStatus.INVALID_STATUS:
                                //可能下载成功安装apk失败
                                status = 5;
                                cfprogress.setStatus(CFDownloadProgress.STATUS_DOWNLOADCOMPLETE);
                                break;
                            // Any other task status shows the not-installed state;
                            // setNotInstallText leaves status at 5.
                            default:
                                //其他状态显示未安装
                                status = 2;
                                setNotInstallText();
                                break;

                        }
                    }
                    else //没下载过
                    {
                        //没下载过 看文件存不存在 存在显示安装
                        boolean isHadDownloadFile = AppUpdateUtils.apkIsDownloaded(getContext(), packageName);

                        // A leftover APK file without a task id still lets a tap go straight to
                        // the install step.
                        if (isHadDownloadFile) {
                            status = 5;
                            cfprogress.setStatus(CFDownloadProgress.STATUS_DOWNLOADCOMPLETE);
                        } else {
                            //没这个东西也没下载过
                            status = 2;
                            setNotInstallText();
                        }

                      }
                }
            }
        });
    }


    /**
     * Re-checks installation at tap time: an installed game is launched, otherwise the same
     * data-or-APK choice as the click handler runs, skipped while no ItemOnClick is bound.
     */
    public void openOrDownloadApk() {
        AppUpdateUtils.isInstall(packageName, XGKPapplication.instance(), AppConfig.useVirtrualApp, new AppUpdateUtils.QueryInstall() {
            @Override
            public void isInstall(boolean isInstall) {
                if (isInstall)
                {
                    status = 4;
                    cfprogress.setStatus(CFDownloadProgress.STATUS_INSTALLSUCESS);
                    invalidate();

                    AppUpdateUtils.startAppPackageName( packageName, XGKPapplication.instance(),AppConfig.useVirtrualApp);
                 }
                else//未安装
                {

                    status = 5;
                    cfprogress.setStatus(CFDownloadProgress.STATUS_DOWNLOADCOMPLETE);
                    if (mItemOnClick!=null)
                    {

                        if(isDownloadData==true&&gameDataisDownloadSucess==false)//需要下载游戏数据但是没有时候
                        {

                            if(isDownloadData==true&&gameDataisDownloadSucess==false) //且游戏数据没有没有下载
                            {
                                mItemOnClick.downLoadGameData(packageName, gameDataInstallPath, gameDataUrl);                      }
                        }
                        else
                        {
                            mItemOnClick.installFileApk(position, gameName, url, packageName);
                        }
                    }

                    }
            }
        });





    }
    /**
     * Shows downloading with no percentage and sets status to 2, so the next tap requests the
     * data-or-APK step again.
     */
    public void downloadFilePending() {
        status = 2;
        cfprogress.setStatus(CFDownloadProgress.STATUS_DOWNLOADING);
    }

    private void setNotInstallText() {
        status = 5;
        cfprogress.setStatus(CFDownloadProgress.STATUS_WAIT);

     }

    private void setinstallSucessText() {
        status = 4;
        cfprogress.setStatus(CFDownloadProgress.STATUS_INSTALLSUCESS);

     }



    /**
     * Called while a download runs; status 21 makes the next tap pause it.
     */
    public void setProgressBar(int progress) {
        status = 21;
        cfprogress.setStatus(CFDownloadProgress.STATUS_DOWNLOADING, progress);
     }

    /**
     * Status 20 makes the next tap request the download again rather than pause it.
     */
    public void setPase() {
        status = 20;
        cfprogress.setStatus(CFDownloadProgress.STATUS_PAUSE);
    }


    /**
     * One completion handler serves both downloads: while the data step is pending the completion
     * is taken as the data's, marked done, and installFileApk is requested for the APK; a later
     * completion shows the install-ready state at 100.
     */
    public void downloadComp() {


        if(isDownloadData==true&&gameDataisDownloadSucess==false) //如果需要下载数据我也没有下载 说明我是下载数据开始安装数据，然后自动下载apk
        {
            gameDataisDownloadSucess=true;
            mItemOnClick.installFileApk(position, gameName, url, packageName);


        }
        else
        {
            status = 5;
            cfprogress.setStatus(CFDownloadProgress.STATUS_DOWNLOADCOMPLETE, 100);



        }

    }

    /**
     * With status 4 the next tap goes through openOrDownloadApk, which launches the game.
     */
    public void installSucess() {
        status = 4;
        cfprogress.setStatus(CFDownloadProgress.STATUS_INSTALLSUCESS);
     }

    /**
     * initView installs its own listener through this method, so a listener set from outside is
     * replaced on the next initView.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
     }




}
