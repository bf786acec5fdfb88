/*
 * One game entry with bill, icon, name, subtitle and package strings, two account game ids and a
 * reservation flag.
 */
package com.dalnonia.app.beans;

public class LaboratoryGamsItem {

    public String gameBill;
    public String gameIcon;
    public String gameName;
    public String subTitle;
    public String gamePackageName;
    public int dalnoniaAccountGameId;
    public int personalAccountGameId;
    public int reserveImg;//0未预约 1已预约 默认为0
}
