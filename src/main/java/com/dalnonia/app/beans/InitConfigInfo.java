/*
 * Serializable startup settings. The switches ranking_on_off, download_on_off and play_on_off are
 * ints, while enable_gamelab and enable_va are strings.
 */
package com.dalnonia.app.beans;

import java.io.Serializable;

public class InitConfigInfo implements Serializable {
    public String ad_app_id;
    public String ad_sdk_firm;//广告网关
    public String dalnonia_official_qq;//官方QQ
    public int ranking_on_off;//榜单是否展示
    public String enable_gamelab;//是否开启游戏实验室
    public String enable_va;//是否开启虚机DEBUG模式
    public int download_on_off;
    public int play_on_off;
    public String fps_report_config;
}
