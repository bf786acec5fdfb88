/*
 * Contract between the PSP game list screen and its presenter. The Presenter loads, refreshes and
 * pages the game list, deletes or pins an entry, and launches or downloads a game; results return
 * through View callbacks. Download callbacks pass the task's tag and download id, while delete and
 * pin callbacks return the list position the request was made with.
 */
package com.dalnonia.app.module.personalCenter;

import android.content.Context;

import com.common.base.BaseModel;
import com.common.base.BasePresenter;
import com.common.base.BaseView;
import com.dalnonia.app.beans.PspDataBean;

public interface MyPspGameContract {
    interface Model extends BaseModel {


    }

    interface View extends BaseView {

        void downloadFileCompleted(String tag, int id, String type);

        void downloadFileConnected(String tag, boolean isContinue, int soFarBytes, int totalBytes, int id);

        void downloadFileError(String tag, String message, int id);

        void downloadFilePaused(String tag, int backSoFarBytes, int backTotalBytes, int id);

        void downloadFilePending(String tag, int soFarBytes, int totalBytes, int id);

        /**
         * progress is a whole percentage that the presenter computes from bytes so far over total
         * bytes.
         */
        void downloadFileProgress(String tag, int progress, int id);

        void getGameSucess(PspDataBean pspDataBean);

        void installSucess(String packageName);

        void getDataFail(String msg);

        void addGameSucess(PspDataBean pspDataBean);

        void updateGameSucess(PspDataBean pspDataBean);

        void startState(boolean isRunning, int position);

        void delectItemSucess(int position);

        void setTopSucess(int position);

        void delectItemFail(String errmsg);
    }


    abstract class Presenter extends BasePresenter<View, Model> {

        public abstract void getGame();

        public abstract void addGame();

        public abstract void upGame();

        public abstract void delectPspGame(int gid, String packageName,int position);

        public abstract void setTopGame(int gid,int position);

        /**
         * Launches the package if it is already installed, otherwise downloads the APK to
         * filePath. Callers must handle the declared Exception.
         */
        public abstract void installFileApk(Context context, int position, String filePath, String downurl, String packageName) throws Exception;

        /**
         * Downloads game data into a directory under external storage, taking the file name from
         * the last segment of downurl.
         */
        public abstract void downLoadGameData(String packageName, String installPath, String downurl);

        public abstract void onDestroy();

    }

}
