/*
 * Serializable pair of int switches whose names also appear in InitConfigInfo.
 */
package com.dalnonia.app.beans;

import java.io.Serializable;

public class TrialAndDownloadStatusInfo implements Serializable {

    public int download_on_off;
    public int play_on_off;
}
