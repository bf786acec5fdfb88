package com.dalnonia.app.base;

import com.common.base.BaseAct;
import com.common.base.BaseModel;
import com.common.base.BasePresenter;

/**
 * BaseAct for screens without a contract of their own: createPresenter may return null.
 */
public abstract class BaseActivity extends BaseAct<BasePresenter, BaseModel> {
}
