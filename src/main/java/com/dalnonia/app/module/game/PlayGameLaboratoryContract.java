/*
 * Declares the laboratory screen's contract, in which the presenter's getGameList loads games and
 * hands them to the view through getLaboratoryData for a refreshed list or addMoreLaboratoryData
 * for a further page.
 */
package com.dalnonia.app.module.game;

import com.common.base.BaseModel;
import com.common.base.BasePresenter;
import com.common.base.BaseView;
import com.dalnonia.app.beans.LaboratoryGamsItem;

import java.util.List;

/**
 *描述:实验室契约类
 */
public interface PlayGameLaboratoryContract {

    interface View extends BaseView {
        void getLaboratoryData(List<LaboratoryGamsItem> games);
        void addMoreLaboratoryData(List<LaboratoryGamsItem> games);
    }

    interface Model extends BaseModel {

    }

    abstract class Presenter extends BasePresenter<PlayGameLaboratoryContract.View, PlayGameLaboratoryContract.Model> {
       abstract void getGameList(boolean isUpdate);
    }
}
