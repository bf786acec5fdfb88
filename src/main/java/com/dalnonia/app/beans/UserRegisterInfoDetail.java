/*
 * Holds a registration result's uuid and numeric userId; toString prints both without quotes.
 */
package com.dalnonia.app.beans;

public class UserRegisterInfoDetail {

    public String uuid;
    public int userId;

    @Override
    public String toString() {
        return "UserRegisterInfoDetail{" +
                "uuid=" + uuid +
                ", userId=" + userId +
                '}';
    }
}
