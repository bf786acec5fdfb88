/*
 * Holds a reply made of a result code, a pad code, a message and an info payload, along with
 * stream settings: encoding type, audio flag, GOP, max frame rate, bitrate, resolution and
 * quality. Gson's SerializedName maps the JSON key info onto resultInfo, and the other fields bind
 * by their own names. Apart from toString, every member is a plain getter or setter.
 */
package com.dalnonia.app.beans;

import com.google.gson.annotations.SerializedName;

public class PadCodeResult {

    /**
     * resultCode : 591
     * padCode : CA2104DT3IGK
     * info : {"controlInfoList":[{"controlIp":"203.0.113.10","controlPort":38582}],"controlCode":"CA2104DM1FT4.SG1","webControlList":[{"controlInfoList":[{"controlIp":"203.0.113.10","controlPort":38582}],"controlCode":"CA2104DM1FT4.SG1"}],"sessionId":"SE-114562","userId":114562,"padList":[{"controlCode":"CA2104DM1FT4.SG1","padCode":"CA2104DM1FT4","padStatus":"1","padType":"1","videoCode":"CA2104DM1FT4.SG0"}]}
     * message : 操作成功
     */

    private int resultCode;
    private String padCode;
    /**
     * Gson reads the key info into this field. Renaming resultInfo leaves the JSON key unchanged,
     * but editing the annotation value changes which key is read.
     */
    @SerializedName("info")
    private String resultInfo;
    private String message;
    /**
     * When a key is missing from the reply, this and the other int stream fields keep Java's
     * default 0, and the string fields stay null.
     */
    private int encodeType;
    /**
     * isAudio is an int rather than a boolean, so its accessors are getIsAudio and setIsAudio.
     */
    private int isAudio;
    /**
     * The field name is upper case, so the bound JSON key is GOP and the accessors are getGOP and
     * setGOP.
     */
    private int GOP;
    private int maxFPS;
    private int bitrate;
    /**
     * The resolution is kept as one string and is not split into width and height here.
     */
    private String resolutionRatio;
    private int gameVideoQuality;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getPadCode() {
        return padCode;
    }

    public void setPadCode(String padCode) {
        this.padCode = padCode;
    }

    public String getResultInfo() {
        return resultInfo;
    }

    public void setResultInfo(String resultInfo) {
        this.resultInfo = resultInfo;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getEncodeType() {
        return encodeType;
    }

    public void setEncodeType(int encodeType) {
        this.encodeType = encodeType;
    }

    public int getIsAudio() {
        return isAudio;
    }

    public void setIsAudio(int isAudio) {
        this.isAudio = isAudio;
    }

    public int getGOP() {
        return GOP;
    }

    public void setGOP(int GOP) {
        this.GOP = GOP;
    }

    public int getMaxFPS() {
        return maxFPS;
    }

    public void setMaxFPS(int maxFPS) {
        this.maxFPS = maxFPS;
    }

    public int getBitrate() {
        return bitrate;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public String getResolutionRatio() {
        return resolutionRatio;
    }

    public void setResolutionRatio(String resolutionRatio) {
        this.resolutionRatio = resolutionRatio;
    }

    public int getGameVideoQuality() {
        return gameVideoQuality;
    }

    public void setGameVideoQuality(int gameVideoQuality) {
        this.gameVideoQuality = gameVideoQuality;
    }

    /**
     * Prints message second, out of field order. String fields appear in single quotes, and
     * resultInfo shows as a raw quoted string.
     */
    @Override
    public String toString() {
        return "PadCodeResult{" +
                "resultCode=" + resultCode +
                ", message='" + message + '\'' +
                ", padCode='" + padCode + '\'' +
                ", resultInfo='" + resultInfo + '\'' +
                ", encodeType=" + encodeType +
                ", isAudio=" + isAudio +
                ", GOP=" + GOP +
                ", maxFPS=" + maxFPS +
                ", bitrate=" + bitrate +
                ", resolutionRatio='" + resolutionRatio + '\'' +
                ", gameVideoQuality=" + gameVideoQuality +
                '}';
    }
}
