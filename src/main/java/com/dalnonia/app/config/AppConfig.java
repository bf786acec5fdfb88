/*
 * Process-wide static settings plus fixed keys. The mutable static fields hold ad, feature and
 * threshold settings, which start as null, an empty string, false or zero until code assigns them.
 * The constants are shared string keys, package names and request codes. Nothing here loads or
 * saves the values, so every reader sees whatever was last written in the process.
 */
package com.dalnonia.app.config;

import java.io.Serializable;

/**
 * App配置相关,包括App常量
 */
public class AppConfig implements Serializable {
    //app所支持的广告配置
    public static ADConfig adOnOff;
    //穿山甲appid
    public static String ad_app_id = "";
    //是否开启虚拟空间
    public static boolean isOpenGameLab;
    //穿山甲还是广点通
    public static String ad_sdk_firm;

    /**
     * True only when ad_sdk_firm equals the fixed literal exactly. Calling equals on the literal
     * means a null ad_sdk_firm gives false instead of throwing.
     */
    public static boolean isCSJ() {
        return "穿山甲".equals(ad_sdk_firm);
    }

    //游音官方qq群号
    public static String dalnonia_official_qq;
    /**下载开关*/
    public static int download_on_off;
    /**我的游戏开关*/
    public static int play_on_off;
    /**排行版开关*/
    public static int ranking_on_off;

    /**是否开启虚拟版*/
    public static boolean useVirtrualApp;
    /**触发广告的次数*/
    public static int triggerNum;

    /**流畅度突破虎牙返回给后台的值*/
    public static int fpsLte;
    /**延时突破虎牙返回给后台的值*/
    public static int latencyGte;


    public static final String guidePrefence = "guide_launche";//引导页
    public static final String IS_LOGIN = "isLogin";//是否已经登录
    public static final String UUID = "uuid";//获取uuid
    public static final String APP_ASSCESS_TOKENVALUE = "asscessTokenValue";//asscessTokenValue为空，说明没登录
    public static final String APP_USERID = "appUserID";//获取用户ID
    public static final String SHOWTIPSTIME = "showtipstime";//记录该时间：离明天凌晨还剩多少时间
    public static final String USER_NAME = "nickName";//用户名
    public static final String USER_IMAGE_URL = "userImageUrl";//用户头像
    public final static int LOGIN_REQUEST_CODE = 100;
    public static final String CHANGE_DATA = "change_data";//游戏数据更新
    public static final String LGGIN_MESSAGE = "login_message_type";//登录信息（0成功，1取消，2失败）
    public static final String LOGIN_SUCESS_GET_USERINFO = "login_sucess_get_userinfo";//登录成功后，获取个人信息
    public static final String PLAY_GAME_VIDEO_LEVEL = "playgame_video_level";//更新视频的评级
    public static final String PLAY_GAME_SORE = "playgame_sore";//更新视频的评分
    public final static int PLAYGAME_REQUEST_CODE = 300;//更新m我的收藏中该游戏的状态
    public static final String PLAYGAMENUM = "playgame_num_update";//更新播放数（触发该广播的地方：播放该游戏，游戏分享）
    public static final String COLLOECT_CHANGE = "change_video_collect";//收藏点击
    public static final String WEIXIN_PACKAGE_NAME = "com.tencent.mm";
    public static final String QQ_PACKAGE_NAME = "com.tencent.mobileqq";
    public static final String WEIBO_PACKAGE_NAME = "com.sina.weibo";
    public static final String VA_GAME_CHANGE = "va_game_change";//虚拟游戏安卓状态改变
    public static final String VA_GAME_UNINSTALL = "va_game_uninstall";//虚拟游戏卸载
    public static final String OPEN_MYDOWNLOAD_REFRESH = "open_mydownload";//打开已下载的游戏， 如果是虚拟空间中的游戏，从已下载面板中卸载后，需要刷新状态

}
