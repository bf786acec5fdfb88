/*
 * Serializable record for one game video entry. It carries the game's ids, name, package and
 * download links, the video's URLs, size and orientation, and social counts such as favourites,
 * likes and comments, next to mutable download and playback state. Most data fields are private
 * behind getter and setter pairs. Flags such as startDownload, position, isAD and vedioPosition
 * are public and are written directly by callers. Being Serializable, a whole instance can be
 * passed on, for example inside the list held by VideoListTimeLineInfo.
 */
package com.dalnonia.app.beans;

import android.util.Log;

import java.io.Serializable;

public class VideoInfo implements Serializable {

    /**
     * Both ids are plain ints that read as 0 until a setter assigns them; nothing here checks that
     * they are positive.
     */
    private int gameId;
    private int gameVideoId;
    private int favCount;
    private String gameName;
    private String gamePackageName;
    private int downloadCount;
    private int trialCount;
    /**
     * Written only through setVideoUrl, which also logs each value it is given.
     */
    private String videoUrl;
    private String videoContent;
    private String gameDownloadUrl;
    private String videoImageUrl;
    /**
     * Kept as an int flag rather than a boolean, and reached through getFavorite and setFavorite,
     * whose names differ from the field's.
     */
    private int favorited;
    private String gameIcon;
    private int commentCount;
    /**
     * Public flags written directly by callers: isPostDownloadTJ is set to false explicitly, and
     * the other two default to false.
     */
    public boolean startDownload;
    public boolean apkDownloadFinish;
    public boolean isPostDownloadTJ = false;
    private String userImageUrl;
    /**
     * Download state and progress both start at 0; the class puts no range on either value, so
     * callers keep progress within whatever scale they use.
     */
    private int downloadState = 0;
    private int downProgress = 0;
    private String videoFirstFrameImage;
    private int videoWidth;//视频的宽度
    private int videoHeight;//视频的高度
    public String subTitle;
    /**
     * totalScore and scoreNums are public ints with no accessors, and nothing in this class
     * combines them.
     */
    public int totalScore;
    public int scoreNums;
    private int favId;//收藏id,取消收藏时用
    private int fromtype;//0表示先发后下，1表示先下后发
    /**
     * A float that is not derived from totalScore and scoreNums; nothing here recomputes it when
     * those change, so callers must set it themselves.
     */
    public float avgScore;
    public int screenType = 1;//0代表横屏，1代表竖屏  默认是竖屏
    public int position = 0;//默认没在滑动
    /**
     * Public with no accessors, like the other non-private fields below; every read and write goes
     * straight to the field.
     */
    public int downGameDataId;
    private String gameDataUrl;
    private String gameDataInstallPath;
    /**
     * An int flag like favorited; setLiked does not touch likeCount, so the two can disagree
     * unless a caller updates both.
     */
    private int liked;
    private int likeCount;
    public String eventId;
    /**
     * Start at 0 and false; unlike most public fields, both are included in toString.
     */
    public int vedioPosition;
    public boolean videoTimeHasReported;
    /**
     * Defaults to false; adPosition is a separate plain int, and no link between the two is
     * enforced here.
     */
    public boolean isAD ;
    public int adPosition;
    /**下载虚拟版的id*/
    public int downloadId;
    /**
     * A public field that also has getReserveImg and setReserveImg; both paths read and write the
     * same int, unlike the string image URLs above.
     */
    public int reserveImg;
    public int installCount;

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getGamePackageName() {
        return gamePackageName;
    }

    public void setGamePackageName(String gamePackageName) {
        this.gamePackageName = gamePackageName;
    }

    public float getAvgScore() {
        return avgScore;
    }

    public void setAvgScore(float avgScore) {
        this.avgScore = avgScore;
    }

    public int getGameId() {
        return gameId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public int getGameVideoId() {
        return gameVideoId;
    }

    public void setGameVideoId(int gameVideoId) {
        this.gameVideoId = gameVideoId;
    }

    public int getFavCount() {
        return favCount;
    }

    public void setFavCount(int favCount) {
        this.favCount = favCount;
    }

    public int getDownloadCount() {
        return downloadCount;
    }

    public void setDownloadCount(int downloadCount) {
        this.downloadCount = downloadCount;
    }

    public int getTrialCount() {
        return trialCount;
    }

    public void setTrialCount(int trialCount) {
        this.trialCount = trialCount;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
        // Logs every new URL at verbose level under a fixed tag. A null URL is logged as the text
        // null because string concatenation converts it.
        Log.v("devuser", "setVideoUrl = " + videoUrl);
    }

    public String getVideoContent() {
        return videoContent;
    }

    public void setVideoContent(String videoContent) {
        this.videoContent = videoContent;
    }

    public String getGameDownloadUrl() {
        return gameDownloadUrl;
    }

    public void setGameDownloadUrl(String gameDownloadUrl) {
        this.gameDownloadUrl = gameDownloadUrl;
    }

    public String getVideoImageUrl() {
        return videoImageUrl;
    }

    public void setVideoImageUrl(String videoImageUrl) {
        this.videoImageUrl = videoImageUrl;
    }

    /**
     * Returns the favorited field; the accessor pair is named getFavorite and setFavorite, not
     * getFavorited.
     */
    public int getFavorite() {
        return favorited;
    }

    public void setFavorite(int favorite) {
        this.favorited = favorite;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public String getUserImageUrl() {
        return userImageUrl;
    }

    public void setUserImageUrl(String userImageUrl) {
        this.userImageUrl = userImageUrl;
    }

    public void setFromtype(int fromtype) {
        this.fromtype = fromtype;
    }

    public int getFromtype() {
        return fromtype;
    }

    public int getDownloadState() {
        return downloadState;
    }

    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    public int getDownProgress() {
        return downProgress;
    }

    public void setDownProgress(int downProgress) {
        this.downProgress = downProgress;
    }

    public String getVideoFirstFrameImage() {
        return videoFirstFrameImage;
    }

    public void setVideoFirstFrameImage(String videoFirstFrameImage) {
        this.videoFirstFrameImage = videoFirstFrameImage;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getScreenType() {
        return screenType;
    }

    public void setScreenType(int screenType) {
        this.screenType = screenType;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    public String getGameIcon() {
        return gameIcon;
    }

    public void setGameIcon(String gameIcon) {
        this.gameIcon = gameIcon;
    }

    public int getFavId() {
        return favId;
    }

    public void setFavId(int favId) {
        this.favId = favId;
    }

    public String getGameDataUrl() {
        return gameDataUrl;
    }

    public void setGameDataUrl(String gameDataUrl) {
        this.gameDataUrl = gameDataUrl;
    }

    public String getGameDataInstallPath() {
        return gameDataInstallPath;
    }

    public void setGameDataInstallPath(String gameDataInstallPath) {
        this.gameDataInstallPath = gameDataInstallPath;
    }

    public int getLiked() {
        return liked;
    }

    public void setLiked(int liked) {
        this.liked = liked;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getReserveImg() {
        return reserveImg;
    }

    public void setReserveImg(int reserveImg) {
        this.reserveImg = reserveImg;
    }

    @Override
    public String toString() {
        // Builds a debug string from only part of the state. It leaves out subTitle, the score
        // fields, screenType, position, the game data fields, liked, likeCount, the ad fields,
        // reserveImg and installCount. String fields are wrapped in single quotes, and null ones
        // print as null.
        return "VideoInfo{" +
                "gameId=" + gameId +
                ", gameVideoId=" + gameVideoId +
                ", favCount=" + favCount +
                ", gameName='" + gameName + '\'' +
                ", gamePackageName='" + gamePackageName + '\'' +
                ", downloadCount=" + downloadCount +
                ", trialCount=" + trialCount +
                ", videoUrl='" + videoUrl + '\'' +
                ", videoContent='" + videoContent + '\'' +
                ", gameDownloadUrl='" + gameDownloadUrl + '\'' +
                ", videoImageUrl='" + videoImageUrl + '\'' +
                ", favorited=" + favorited +
                ", gameIcon='" + gameIcon + '\'' +
                ", commentCount=" + commentCount +
                ", userImageUrl='" + userImageUrl + '\'' +
                ", videoFirstFrameImage='" + videoFirstFrameImage + '\'' +
                ", videoWidth=" + videoWidth +
                ", videoHeight=" + videoHeight +
                ", favId=" + favId +
                ", downloadId=" + downloadId +
                ", startDownload=" + startDownload +
                ", apkDownloadFinish=" + apkDownloadFinish +
                ", isPostDownloadTJ=" + isPostDownloadTJ +
                ", downloadState=" + downloadState +
                ", downProgress=" + downProgress +
                ", fromtype=" + fromtype +
                ", eventId='" + eventId + '\'' +
                ", vedioPosition=" + vedioPosition +
                ", videoTimeHasReported=" + videoTimeHasReported +
                '}';
    }
}
