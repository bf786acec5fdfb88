/*
 * Holds a game detail reply whose single top-level key, game, is mapped onto the nested GameBean.
 * GameBean keeps each sample key as a private field with a plain getter and setter. Three keys
 * shown as null in the sample, installCount, gameOfficialDownloadUrl and totalScore, are typed
 * Object, so a caller must check their runtime type before use.
 */
package com.dalnonia.app.beans;

import java.util.List;

public class PlayGameNewBean {

    /**
     * game : {"gameId":176,"gameName":"777Valor","gameSize":960475136,"downcount":34,"gamePackageName":"com.htzc.a777.rk","gameVersion":"1.0.48","md5":"36F600CB878E9BCB4428490C61B10688","gameDownloadUrl":"https://files.example/game/test/825DE3D06C344EBF9A2587A043C231BE.apk","installCount":null,"versionCode":1,"gameOfficialDownloadUrl":null,"gameIcon":"https://files.example/game/test/B24D12BC97184AE3AA66A712E1F8DAD4.png","gameCover":"https://files.example/game/test/CEE30180426F471AAEC1FDEA1308E391.png","gameContent":"777Valor是一款横版格斗游戏。","gameDataUrl":null,"gameDataInstallPath":null,"labels":[{"gameLabelId":1,"gameLabelName":"动作游戏"},{"gameLabelId":11,"gameLabelName":"动作"},{"gameLabelId":57,"gameLabelName":"真人"}],"subTitle":"横版格斗游戏","scoreNums":0,"totalScore":null,"avgScore":0,"trialCount":0,"reserveImg":0}
     */

    private GameBean game;

    /**
     * Returns null until setGame is called or a game value is bound.
     */
    public GameBean getGame() {
        return game;
    }

    /**
     * Stores the given GameBean reference as is, without copying it.
     */
    public void setGame(GameBean game) {
        this.game = game;
    }

    /**
     * Static nested, so GameBean instances can exist and be passed around without a
     * PlayGameNewBean.
     */
    public static class GameBean {
        /**
         * gameId : 176
         * gameName : 777Valor
         * gameSize : 960475136
         * downcount : 34
         * gamePackageName : com.htzc.a777.rk
         * gameVersion : 1.0.48
         * md5 : 36F600CB878E9BCB4428490C61B10688
         * gameDownloadUrl : https://files.example/game/test/825DE3D06C344EBF9A2587A043C231BE.apk
         * installCount : null
         * versionCode : 1
         * gameOfficialDownloadUrl : null
         * gameIcon : https://files.example/game/test/B24D12BC97184AE3AA66A712E1F8DAD4.png
         * gameCover : https://files.example/game/test/CEE30180426F471AAEC1FDEA1308E391.png
         * gameContent : 777Valor是一款横版格斗游戏。
         * gameDataUrl : null
         * gameDataInstallPath : null
         * labels : [{"gameLabelId":1,"gameLabelName":"动作游戏"},{"gameLabelId":11,"gameLabelName":"动作"},{"gameLabelId":57,"gameLabelName":"真人"}]
         * subTitle : 横版格斗游戏
         * scoreNums : 0
         * totalScore : null
         * avgScore : 0.0
         * trialCount : 0
         * reserveImg : 0
         */

        private int gameId;
        /**
         * Game name as display text; the sample value is 777Valor.
         */
        private String gameName;
        /**
         * An int, so the largest size it can hold is 2,147,483,647; the sample value 960475136
         * fits with room to spare.
         */
        private int gameSize;
        /**
         * The c is lower case, and the accessors follow it as getDowncount and setDowncount.
         */
        private int downcount;
        private String gamePackageName;
        private String gameVersion;
        /**
         * Kept as the text the reply sends, upper-case hex in the sample, so comparing it with a
         * locally computed digest needs matching letter case.
         */
        private String md5;
        private String gameDownloadUrl;
        /**
         * Typed Object because the sample only shows null; any JSON value type may land here, and
         * getInstallCount returns it uncast.
         */
        private Object installCount;
        /**
         * Numeric, unlike gameVersion, which holds dotted text such as 1.0.48; only this field can
         * be compared as a number.
         */
        private int versionCode;
        /**
         * Object rather than String, unlike gameDownloadUrl, so callers must cast it or call
         * toString before using it as a URL.
         */
        private Object gameOfficialDownloadUrl;
        private String gameIcon;
        private String gameCover;
        private String gameContent;
        /**
         * gameDataUrl and gameDataInstallPath are null in the sample but typed String, so a
         * missing value simply stays null.
         */
        private String gameDataUrl;
        private String gameDataInstallPath;
        private String subTitle;
        private int scoreNums;
        /**
         * Object like installCount, while its siblings scoreNums and avgScore are int and double.
         */
        private Object totalScore;
        /**
         * The reply sends avgScore as 0 and the field list shows 0.0; as a double, both read as
         * 0.0.
         */
        private double avgScore;
        private int trialCount;
        /**
         * An int flag; the sample value is 0, and unset it also defaults to 0.
         */
        private int reserveImg;
        /**
         * One Labels entry per label, each an id and a name; the sample has three entries with ids
         * 1, 11 and 57.
         */
        private List<Labels> labels;

        /**
         * These accessors appear first although the field is declared last; declaration order has
         * no effect on binding.
         */
        public List<Labels> getLabels() {
            return labels;
        }

        public void setLabels(List<Labels> labels) {
            this.labels = labels;
        }

        public int getGameId() {
            return gameId;
        }

        public void setGameId(int gameId) {
            this.gameId = gameId;
        }

        public String getGameName() {
            return gameName;
        }

        public void setGameName(String gameName) {
            this.gameName = gameName;
        }

        public int getGameSize() {
            return gameSize;
        }

        public void setGameSize(int gameSize) {
            this.gameSize = gameSize;
        }

        public int getDowncount() {
            return downcount;
        }

        public void setDowncount(int downcount) {
            this.downcount = downcount;
        }

        public String getGamePackageName() {
            return gamePackageName;
        }

        public void setGamePackageName(String gamePackageName) {
            this.gamePackageName = gamePackageName;
        }

        public String getGameVersion() {
            return gameVersion;
        }

        public void setGameVersion(String gameVersion) {
            this.gameVersion = gameVersion;
        }

        public String getMd5() {
            return md5;
        }

        public void setMd5(String md5) {
            this.md5 = md5;
        }

        public String getGameDownloadUrl() {
            return gameDownloadUrl;
        }

        public void setGameDownloadUrl(String gameDownloadUrl) {
            this.gameDownloadUrl = gameDownloadUrl;
        }

        /**
         * Returns the stored Object as is, which may be null or any JSON-derived type.
         */
        public Object getInstallCount() {
            return installCount;
        }

        public void setInstallCount(Object installCount) {
            this.installCount = installCount;
        }

        public int getVersionCode() {
            return versionCode;
        }

        public void setVersionCode(int versionCode) {
            this.versionCode = versionCode;
        }

        /**
         * Returns Object, so a String is not guaranteed at compile time.
         */
        public Object getGameOfficialDownloadUrl() {
            return gameOfficialDownloadUrl;
        }

        public void setGameOfficialDownloadUrl(Object gameOfficialDownloadUrl) {
            this.gameOfficialDownloadUrl = gameOfficialDownloadUrl;
        }

        public String getGameIcon() {
            return gameIcon;
        }

        public void setGameIcon(String gameIcon) {
            this.gameIcon = gameIcon;
        }

        public String getGameCover() {
            return gameCover;
        }

        public void setGameCover(String gameCover) {
            this.gameCover = gameCover;
        }

        public String getGameContent() {
            return gameContent;
        }

        public void setGameContent(String gameContent) {
            this.gameContent = gameContent;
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

        public String getSubTitle() {
            return subTitle;
        }

        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
        }

        public int getScoreNums() {
            return scoreNums;
        }

        public void setScoreNums(int scoreNums) {
            this.scoreNums = scoreNums;
        }

        public Object getTotalScore() {
            return totalScore;
        }

        public void setTotalScore(Object totalScore) {
            this.totalScore = totalScore;
        }

        /**
         * Returns 0.0 when the reply has no avgScore, since that is Java's default for a double.
         */
        public double getAvgScore() {
            return avgScore;
        }

        public void setAvgScore(double avgScore) {
            this.avgScore = avgScore;
        }

        public int getTrialCount() {
            return trialCount;
        }

        public void setTrialCount(int trialCount) {
            this.trialCount = trialCount;
        }

        public int getReserveImg() {
            return reserveImg;
        }

        public void setReserveImg(int reserveImg) {
            this.reserveImg = reserveImg;
        }
    }
}
