package com.dalnonia.app.beans;

/**
 * Single image address used in comment pic lists.
 */
public class PicUrl {

    public String picUrl;
}
