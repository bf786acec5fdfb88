/*
 * Plain holder of five public string fields with no behaviour.
 */
package com.dalnonia.app.beans;

public class VideoShareInfo {
    public String icon;
    public String title;
    public String url;
    public String desc;
    public String image;
}
