/*
 * User profile fields: numeric id, nickname, image URL and age range text.
 */
package com.dalnonia.app.beans;

public class UserInfoDetail {

    public int userId;
    public String nickName;
    public String userImageUrl;
    public String ageRange;
}
