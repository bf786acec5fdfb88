/*
 * Pairs a user id with an avatar URL, both held as strings.
 */
package com.dalnonia.app.beans;

public class ChangeAvatarInfo {

    public String userId;
    public String avatarUrl;
}
