package com.dalnonia.app.beans;

/**
 * Body of the login call. type tells the login kinds apart ("captcha", "password", "wechat", or a
 * code request type); fields left unset are not sent.
 */
public class LoginRequest {

    private String areaCode;
    private String client;
    private String sourceWechat;
    private String type;
    private String version;
    private String mobile;
    private String code;
    private String password;
    private String openId;
    private String unionId;

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setClient(String client) {
        this.client = client;
    }

    public void setSourceWechat(String sourceWechat) {
        this.sourceWechat = sourceWechat;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }
}
