/*
 * Holds a public access token string and an int user id, with no behaviour.
 */
package com.dalnonia.app.beans;

public class WeiXinLoginBean {
    public String accessToken;
    public int userId;
}
