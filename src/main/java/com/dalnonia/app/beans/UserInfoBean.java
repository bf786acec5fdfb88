/*
 * Wraps one UserInfoDetail under user.
 */
package com.dalnonia.app.beans;

public class UserInfoBean {

    public UserInfoDetail user;
}
