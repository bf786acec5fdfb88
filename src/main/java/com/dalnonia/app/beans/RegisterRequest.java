/*
 * Carries the verification code, mobile number and password for registration. There are only
 * setters, so nothing here reads the values back.
 */
package com.dalnonia.app.beans;

/**
 * Body of the account registration call.
 */
public class RegisterRequest {

    private String code;
    private String mobile;
    private String password;

    public void setCode(String code) {
        this.code = code;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
