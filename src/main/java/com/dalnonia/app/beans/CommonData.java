/*
 * Keeps session-level account values from a login: a token, an openid, two boolean flags and two
 * upload tokens, each behind a plain getter and setter with no checks.
 */
package com.dalnonia.app.beans;

public class CommonData {
    private String token;
    private String openid;
    private boolean wechatFlag;
    private boolean passwordFlag;
    private String shopncUploadToken;
    private String logisticsUploadToken;

    public boolean isWechatFlag() {
        return wechatFlag;
    }

    public void setWechatFlag(boolean wechatFlag) {
        this.wechatFlag = wechatFlag;
    }

    public String getShopncUploadToken() {
        return shopncUploadToken;
    }

    public void setShopncUploadToken(String shopncUploadToken) {
        this.shopncUploadToken = shopncUploadToken;
    }

    public String getLogisticsUploadToken() {
        return logisticsUploadToken;
    }

    public void setLogisticsUploadToken(String logisticsUploadToken) {
        this.logisticsUploadToken = logisticsUploadToken;
    }

    public boolean isPasswordFlag() {
        return passwordFlag;
    }

    public void setPasswordFlag(boolean passwordFlag) {
        this.passwordFlag = passwordFlag;
    }

    /**
     * Reads the same wechatFlag field as isWechatFlag, so the two accessor pairs are aliases and a
     * write through either is seen by both.
     */
    public boolean isWeChatBinded() {
        return wechatFlag;
    }

    /**
     * Writes wechatFlag, the same field setWechatFlag sets.
     */
    public void setWeChatBinded(boolean wechatFlag) {
        this.wechatFlag = wechatFlag;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }
}
