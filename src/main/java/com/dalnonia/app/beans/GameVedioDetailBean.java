/*
 * Wraps one VideoInfo, not a GameVedioDetail, in gameVideoDetail.
 */
package com.dalnonia.app.beans;

public class GameVedioDetailBean {

    public VideoInfo gameVideoDetail;
}
