package com.dalnonia.app.beans;

/**
 * One of the user's games. The server fields come first; apkState, progress, downloadId, click,
 * onClickItem and the two game-data flags are local list state and are not sent by the server.
 */
public class PspGamesBean {

    private int userGameId;
    private String gameName;
    public String gamePackageName;
    private String gameIcon;
    public String gameDownloadUrl;
    public String gameDataUrl;
    public String gameDataInstallPath;
    private long createTime;

    /**
     * -1 not yet checked (the adapter resolves it on first bind), 0 installed, 1 not installed,
     * 2 downloading, 3 paused, 4 download failed, 5 installing, 6 start failed.
     */
    private int apkState = -1;
    /**
     * Each new item starts with these local defaults (-1, 0, 0, true, -1, false), so items from a
     * new reply carry none of the download state of earlier items.
     */
    private int progress;
    /**
     * This is 0 until setDownloadId is called.
     */
    private int downloadId;
    private boolean click = true;
    /** Position last tapped in the list, -1 when none. */
    private int onClickItem = -1;
    public boolean isHaveGameData;
    public boolean isDownloadSucessGameData;

    public int getUserGameId() {
        return userGameId;
    }

    public String getGameName() {
        return gameName;
    }

    public String getGamePackageName() {
        return gamePackageName;
    }

    public String getGameIcon() {
        return gameIcon;
    }

    public String getGameDataUrl() {
        return gameDataUrl;
    }

    public String getGameDataInstallPath() {
        return gameDataInstallPath;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getApkState() {
        return apkState;
    }

    public void setApkState(int apkState) {
        this.apkState = apkState;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getDownloadId() {
        return downloadId;
    }

    public void setDownloadId(int downloadId) {
        this.downloadId = downloadId;
    }

    public boolean isClick() {
        return click;
    }

    public void setClick(boolean click) {
        this.click = click;
    }

    public int getOnClickItem() {
        return onClickItem;
    }

    public void setOnClickItem(int onClickItem) {
        this.onClickItem = onClickItem;
    }
}
