/*
 * Holds one favourite entry: game and favourite ids, creation time, and video, image and name
 * strings.
 */
package com.dalnonia.app.beans;

public class CollectionInfo {

    public int gameId;
    public int favId;
    public long createTime;
    public String videoImageUrl;
    public String gameVideoId;
    public String videoUrl;
    public String gameName;

}
