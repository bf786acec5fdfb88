/*
 * Wraps a UserRegisterInfoDetail under user, readable directly or through getUser.
 */
package com.dalnonia.app.beans;

public class UserRegisterInfo {

    public UserRegisterInfoDetail user;

    public UserRegisterInfoDetail getUser() {
        return user;
    }
}
