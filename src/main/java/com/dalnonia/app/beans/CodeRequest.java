package com.dalnonia.app.beans;

/**
 * Body of the verification code request: the mobile number and what the code is for
 * (e.g. "register").
 */
public class CodeRequest {

    private String mobile;
    private String type;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setType(String type) {
        this.type = type;
    }
}
