/*
 * One game label: a numeric id and a display name.
 */
package com.dalnonia.app.beans;

/**
 * {"gameLabelId":1,"gameLabelName":"射击游戏"}
 */
public class Labels {
    public int gameLabelId;
    public String gameLabelName;
}
