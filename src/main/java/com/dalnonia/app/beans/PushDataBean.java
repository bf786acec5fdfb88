/*
 * Wraps one PushData record under push; pushBill is a string type code, not an int.
 */
package com.dalnonia.app.beans;

public class PushDataBean {
    public static class PushData {
        public int pushId;
        public String pushBill;//pushBill 1：公告；2：游戏；3：视频
        public String pushContent;
        public int gameVideoId;//视频id
        public String pushtitle;
    }

    public PushData push;
}
