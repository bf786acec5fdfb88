/*
 * Holds one game video's details as public fields: numeric ids and counters, plus strings for the
 * name, video URL, text, download URL, package name and cover image.
 */
package com.dalnonia.app.beans;

public class GameVedioDetail {

    public int gameId;
    public int gameVideoId;
    public int favCount;
    public int downloadCount;
    public int trialCount;
    public String gameName;
    public String videoUrl;
    public String videoContent;
    public String gameDownloadUrl;
    public String gamePackageName;
    public String videoImageUrl;

    @Override
    public String toString() {
        // Numeric fields print bare and string fields in single quotes, so a null string prints as
        // 'null' and cannot be told apart from the text null.
        return "GameVedioDetail{" +
                "gameId=" + gameId +
                ", gameVideoId=" + gameVideoId +
                ", favCount=" + favCount +
                ", downloadCount=" + downloadCount +
                ", trialCount=" + trialCount +
                ", gameName='" + gameName + '\'' +
                ", videoUrl='" + videoUrl + '\'' +
                ", videoContent='" + videoContent + '\'' +
                ", gameDownloadUrl='" + gameDownloadUrl + '\'' +
                ", gamePackageName='" + gamePackageName + '\'' +
                ", videoImageUrl='" + videoImageUrl + '\'' +
                '}';
    }
}
