/*
 * Presenter for the PSP game list. It fetches pages of the user's games from the API, deletes or
 * pins single entries, and starts APK or data downloads through FileDownloader. Request bodies are
 * built as maps, converted to JSON and passed through EncryUtil. RxJava calls run on the io
 * scheduler and deliver their results on the main thread, where the callbacks check mView before
 * using it. Each instance registers with the shared download listener when it is created and
 * receives download events through the DownloadList methods until onDestroy unregisters it.
 */
package com.dalnonia.app.module.personalCenter;

import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloader;
import com.dalnonia.app.XGKPapplication;
import com.dalnonia.app.beans.CommonResult;
import com.dalnonia.app.beans.DelectPspGame;
import com.dalnonia.app.beans.PspDataBean;
import com.dalnonia.app.config.AppConfig;
import com.dalnonia.app.download.DownloadList;
import com.dalnonia.app.download.MyFileDownloadListener;
import com.dalnonia.app.download.utils.AppUpdateUtils;
import com.dalnonia.app.network.ApiManager;
import com.dalnonia.app.utils.EncryUtil;
import com.dalnonia.app.utils.JsonParseUtil;
import com.dalnonia.app.utils.StringUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class MyPspGamePresnter extends MyPspGameContract.Presenter implements DownloadList {

    /**
     * Last page requested, starting at 1. upGame resets it to 1, and addGame advances it and rolls
     * it back when a load fails or returns no games.
     */
    private int page=1;
    /**
     * Number of games per page, sent as pageNum in every list request.
     */
    public final static int pageNum=8;

    {
        // Instance initializer: registers this presenter with the shared download listener so that
        // it receives download callbacks. The matching unregister call is in onDestroy.
        MyFileDownloadListener.getLoadLister().register(this);
    }

    @Override
    public void getGame() {
         // Reloads the current page without changing page. Any error reaches the view as an empty
         // failure message.
         ApiManager.apiSercive.getPspGameLists(toJson(page)).subscribeOn(Schedulers.io())
                 .observeOn(AndroidSchedulers.mainThread()).subscribe(new DisposableObserver<PspDataBean>() {
             @Override
             public void onNext(PspDataBean pspDataBeanCommonResult) {
                 if (null != mView) {
                     mView.getGameSucess(pspDataBeanCommonResult);
                 }

             }

             @Override
             public void onError(Throwable e) {
                 if(null != mView){
                     mView.getDataFail("");
                 }
             }

             @Override
             public void onComplete() {

             }
         });
    }

    @Override
    public void upGame() {
        // Refresh: page=1 resets paging before the request body is built, so the next addGame asks
        // for page 2. The view receives the unwrapped data through getGameSucess.
        ApiManager.getInstance().doRequestTOBriviTor(new AbsHttpCallBack<CommonResult<PspDataBean>>() {
            @Override
            public void success(CommonResult<PspDataBean> result) {
                if (null != mView) {
                    mView.getGameSucess(result.getData());
                }
            }

            @Override
            public void failure(CommonResult<PspDataBean> commonResult) {
                super.failure(commonResult);
                if(null != mView){
                    mView.getDataFail("");
                }
            }

            @Override
            public void start() {

            }
        }, ApiManager.apiSercive.getPspGameList(toJson(page=1)));
    }

    @Override
    public void addGame() {
        // ++page advances the page before the request is built. For example, with page at 3 the
        // request asks for page 4, and if page 4 has no games page drops back to 3, so the next
        // call asks for page 4 again.
        ApiManager.apiSercive.getPspGameLists(toJson(++page)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new DisposableObserver<PspDataBean>() {
            @Override
            public void onNext(PspDataBean pspDataBeanCommonResult) {
                if (null != mView) {
                    // addGameSucess runs before the emptiness check, so the view also receives
                    // null or empty results.
                    mView.addGameSucess(pspDataBeanCommonResult);
                    if (pspDataBeanCommonResult == null || pspDataBeanCommonResult.getData() == null
                            || pspDataBeanCommonResult.getData().getGames() == null || pspDataBeanCommonResult.getData().getGames().size() ==0) {
                        page -- ;
                    }
                }

            }

            @Override
            public void onError(Throwable e) {
                if(null != mView){
                    mView.getDataFail("");
                }
                // Errors also roll the page back, even when no view is attached.
                page --;
            }

            @Override
            public void onComplete() {

            }
        });
    }


    @Override
    public void delectPspGame(int gid,String packageName,int position) {
        ApiManager.apiSercive.delectPspGame(toDelectGameJson(gid)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new DisposableObserver<DelectPspGame>() {
            @Override
            public void onNext(DelectPspGame result) {
                // Only resultCode 0 counts as success. A null result, any other code, or a
                // detached view shows a short failure toast instead.
                if (null != mView && result != null && result.getResultCode() ==0) {
                    mView.delectItemSucess(position);
                } else {
                    Toast.makeText(XGKPapplication.instance(), "删除失败",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable e) {
                if(null != mView){
                    mView.getDataFail("");
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void setTopGame(int gid, int position) {

        // Pinning sends the same userGameId body that deletion uses.
        ApiManager.apiSercive.setTop(toDelectGameJson(gid)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new DisposableObserver<DelectPspGame>() {
            @Override
            public void onNext(DelectPspGame result) {
                if (null != mView && result != null && result.getResultCode() ==0 ) {
                    mView.setTopSucess(position);
                } else {
                    Toast.makeText(XGKPapplication.instance(), "置顶失败",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable e) {
                if(null != mView){
                    mView.getDataFail("");
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void installFileApk(final Context context, int positon, final String filePath, final String url, final String packageName) throws Exception {
        // AppUpdateUtils checks the install state and reports it through a callback. An installed
        // package is launched; otherwise the APK is downloaded to filePath, tagged apk with no
        // data directory.
        AppUpdateUtils.isInstall(packageName, context,AppConfig.useVirtrualApp, new AppUpdateUtils.QueryInstall() {
            @Override
            public void isInstall(boolean isInstall) {
                if (isInstall) {
                    AppUpdateUtils.startAppPackageName(packageName,context,AppConfig.useVirtrualApp);
                } else {
                    download(packageName,filePath,url,false,null);
                }
            }
        });
    }

    @Override
    public void apkinstall(boolean isInstall, String message) {

    }

    /**
     *游戏下载
     * @param packageName 游戏包名
     * @param filePath 游戏路径
     * @param url   游戏下载连接
     */
    @Override
    public void downLoadGameData(final String packageName, String filePath, final String url) {
        // Adds a trailing slash so that the file name can be appended directly.
        if (!filePath.endsWith("/")) {
            filePath = filePath + "/";
        }
        // The last URL segment becomes the file name. For example, filePath "data/x" and a URL
        // ending in "/b.zip" give external storage + "/Android/data/x/b.zip".
        String[] urls = url.split("/");
        // Path relative to external storage. It is also passed to the download as its
        // data-directory tag.
        String fileName = "/Android" + filePath;
        String target = urls != null ? Environment.getExternalStorageDirectory() + fileName+urls[urls.length - 1] : filePath;
        // The canonical-path check stops a filePath containing ".." from writing outside external
        // storage/Android; in that case nothing is downloaded.
        if (!isInsideDir(new File(Environment.getExternalStorageDirectory(), "Android"), new File(target))) {
            return;
        }
        // Data downloads are tagged zip and carry fileName as their directory tag.
        download(packageName,target,url,true,fileName);
    }

    /**
     * Compares canonical paths, which resolve "." and ".." segments. The trailing separator keeps
     * a sibling such as "Android2" from matching the base "Android". An IOException counts as
     * outside.
     */
    private boolean isInsideDir(File baseDir, File target) {
        try {
            String base = baseDir.getCanonicalPath() + File.separator;
            return target.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 下载文件
     */
    private void download(String packageName,String filePath,String url,boolean isZip,String dataDir) {
        // Key 100 holds the type, zip or apk, which completed() reads. Key 200 holds the data
        // directory or an empty string. The default tag is the package name, which the view
        // callbacks receive. Progress callbacks are capped at 300 per task, and speed updates are
        // at least 400 ms apart.
        FileDownloader.getImpl().create(url)
                .setPath(filePath).setCallbackProgressTimes(300).setMinIntervalUpdateSpeed(400)
                .setTag(100,isZip?"zip":"apk").setTag(200,dataDir == null ? "" :dataDir).setTag(packageName)
                .setListener(MyFileDownloadListener.getLoadLister()).start();
    }

    /**
     * Builds the encrypted list request for the given page and pageNum. Returns null if JSON
     * conversion or encryption throws.
     */
    private Map toJson(int page) {
        try {
            HashMap<String,Object> map =new HashMap<>();
            map.put("page",page);
            map.put("pageNum",pageNum);
            return EncryUtil.encry(JsonParseUtil.map2Json(map).toString());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Builds the encrypted request carrying only userGameId, for deleting and pinning.
     */
    private Map toDelectGameJson(int gid) {
        try {
            HashMap<String,Object> map =new HashMap<>();
            map.put("userGameId",gid);
            return EncryUtil.encry(JsonParseUtil.map2Json(map).toString());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    @Override
    public String getTagId() {
        // Every instance of this presenter reports the same id, its class name.
        return getClass().getName();
    }

    @Override
    public void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        if (null != mView) {
            mView.downloadFilePending(task.getTag().toString(), soFarBytes, totalBytes,task.getId());
        }
    }

    @Override
    public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        if (null != mView) {
            // Whole-number percentage: 512 of 2048 bytes gives 25. If totalBytes is 0, the float
            // division gives Infinity or NaN, which the int cast turns into Integer.MAX_VALUE or
            // 0.
            mView.downloadFileProgress(task.getTag().toString(), (int) ((float) soFarBytes / totalBytes * 100),task.getId());
        }
    }

    @Override
    public void error(BaseDownloadTask task, Throwable e) {
        e.printStackTrace();
         if (null != mView) {
            mView.downloadFileError(task.getTag().toString(), e.getMessage(),task.getId());
        }
    }

    @Override
    public void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
        if (null != mView) {
            mView.downloadFileConnected(task.getTag().toString(), isContinue, soFarBytes, totalBytes,task.getId());
        }
    }

    @Override
    public void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        if (null != mView) {
            mView.downloadFilePaused(task.getTag().toString(), soFarBytes, totalBytes,task.getId());
        }
    }

    @Override
    public void started(BaseDownloadTask task) {

    }

    @Override
    public void completed(BaseDownloadTask task) {

        if (null != mView) {
            // The third argument is the type tag, zip or apk, or an empty string when that tag is
            // absent.
            mView.downloadFileCompleted(task.getTag().toString(),task.getId(),task.getTag(100) == null ? "" : task.getTag(100).toString());
        }
        // When the type tag compares as apk through StringUtil.comp, installSucess also receives
        // the package-name tag. Zip data downloads stop at downloadFileCompleted.
        if (null != mView && null != task.getTag(100) && StringUtil.comp(task.getTag(100).toString(),"apk")) {
            mView.installSucess(task.getTag().toString());
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the register call in the instance initializer and ends this presenter's
        // download callbacks.
        MyFileDownloadListener.getLoadLister().unRegister(this);
    }

    @Override
    public void warn(BaseDownloadTask task) {

    }
}
