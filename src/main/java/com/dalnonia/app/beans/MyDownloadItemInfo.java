/*
 * One downloaded game entry: ids, cover image, name, creation time, an int size and a download
 * count.
 */
package com.dalnonia.app.beans;

public class MyDownloadItemInfo {

    public int id; //用户id
    public int gameId;
    public int gameVideoId;
    public String videoImageUrl;
    public String gameName;
    public long createTime;
    public int gameSize;
    public int downloadCount;
}
