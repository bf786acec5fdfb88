package com.common.base;

/**
 * What every screen offers its presenter besides its contract's callbacks: the shared loading
 * dialog. BaseAct and BaseFmt implement both methods.
 */
public interface BaseView {

    /**
     * Shows the loading dialog (the shared LoadingDialog.Builder); a dialog already showing stays.
     */
    void showDialog();

    /**
     * Dismisses the loading dialog if it is showing.
     */
    void dismiDialog();
}
