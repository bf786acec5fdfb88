/*
 * MVP contract for a main screen whose presenter updates the user image, runs an update check and
 * opens the collection, comment and game pages from a given BaseAct. The update check result comes
 * back to the view as checkUpdate with the update info or checkUpdateFailure with a message.
 */
package com.dalnonia.app.module.vedio.news;

import com.common.base.BaseAct;
import com.common.base.BaseModel;
import com.common.base.BasePresenter;
import com.common.base.BaseView;
import com.dalnonia.app.beans.AppUpdateListInfo;

public interface FavVideoMainController {
    interface Model extends BaseModel {

    }

    interface View extends BaseView {
         void  exitSucess();
         void toUser();
         void  fromCollectList(int type);
         void  GuideToVideoList();
        void checkUpdate(AppUpdateListInfo result);
        void checkUpdateFailure(String message);

    }



    /**
     * Presenter
     *
     */
    abstract class Presenter extends BasePresenter<FavVideoMainController.View, FavVideoMainController.Model> {
        public abstract void updateUserImage();
         public abstract void toMyCollect(BaseAct context);
         public abstract void toMyComment(BaseAct context);
         public abstract void toPspGame(BaseAct context);
        public abstract void checkUpdate();




    }

}
