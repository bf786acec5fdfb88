/*
 * Holds two base address strings for server requests. Both hold the same value, so either one
 * reaches the same server.
 */
package com.dalnonia.app.constant;

public class Constant {
    //生产服务器地址
    public static final String DOMAINS = "http://203.0.113.10:8080/api/v1/";
    public static final String DOMAINS2 = "http://203.0.113.10:8080/api/v1/";


}
