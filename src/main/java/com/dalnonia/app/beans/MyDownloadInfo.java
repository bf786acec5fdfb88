/*
 * Wraps the list of MyDownloadItemInfo entries under games.
 */
package com.dalnonia.app.beans;

import java.util.ArrayList;

public class MyDownloadInfo {

    public ArrayList<MyDownloadItemInfo> games;
}
