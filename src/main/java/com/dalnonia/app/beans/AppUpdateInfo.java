/*
 * Holds one app version record as public fields that start as empty strings and 0L, so an unfilled
 * instance prints no null text.
 */
package com.dalnonia.app.beans;

public class AppUpdateInfo {

    public String versionName = "";
    public String versionCode = "";
    public String versionDesc = "";
    public long versionTime = 0L;
    public String updateUrl = "";
    public String versionMust = "";

    @Override
    public String toString() {
        // Values print without quotes, and the label reads AppUpdateInfoDetail rather than the
        // class name.
        return "AppUpdateInfoDetail{" +
                "versionName=" + versionName +
                ", versionCode=" + versionCode +
                ", versionDesc=" + versionDesc +
                ", versionTime=" + versionTime +
                ", updateUrl=" + updateUrl +
                ", versionMust=" + versionMust +
                '}';
    }

}
