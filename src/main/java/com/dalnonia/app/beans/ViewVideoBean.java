/*
 * Holds one public eventId string, which stays null until a caller sets it.
 */
package com.dalnonia.app.beans;

public class ViewVideoBean {

    public String eventId;// 视频id

    public ViewVideoBean() {
    }
}
