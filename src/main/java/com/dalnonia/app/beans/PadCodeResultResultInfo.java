/*
 * Models nested session detail: a session id, a user id and three lists describing web control
 * entries, control entries and pads. Each list element is a static nested bean. WebControlListBean
 * and ControlListBean each nest one more level that holds an IP and port pair. All members are
 * plain getters and setters, so the lists come back as the same references that were stored and
 * are null until set.
 */
package com.dalnonia.app.beans;

import java.util.List;

public class PadCodeResultResultInfo {

    /**
     * controlInfoList : [{"controlIp":"203.0.113.20","controlPort":22188}]
     * controlCode : CA6030DU3JNA.SG1
     * webControlList : [{"controlInfoList":[{"controlIp":"203.0.113.20","controlPort":22188}],"controlCode":"CA6030DU3JNA.SG1"}]
     * sessionId : SE-133544
     * userId : 133544
     * padList : [{"controlCode":"CA6030DU3JNA.SG1","padCode":"CA6030DU3JNA","padStatus":"1","padType":"1","videoCode":"CA6030DU3JNA.SG0"}]
     */

    private String sessionId;
    /**
     * An int; the sample id 133544 fits easily.
     */
    private int userId;
    /**
     * Each entry pairs a webControlCode with its own list of IP and port entries.
     */
    private List<WebControlListBean> webControlList;
    /**
     * Each entry pairs a controlCode with its own IP and port list. The shape matches
     * webControlList, but the classes are separate.
     */
    private List<ControlListBean> controlList;
    /**
     * Holds one PadListBean per pad; the sample shows a single pad.
     */
    private List<PadListBean> padList;

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public List<WebControlListBean> getWebControlList() {
        return webControlList;
    }

    public void setWebControlList(List<WebControlListBean> webControlList) {
        this.webControlList = webControlList;
    }

    public List<ControlListBean> getControlList() {
        return controlList;
    }

    public void setControlList(List<ControlListBean> controlList) {
        this.controlList = controlList;
    }

    public List<PadListBean> getPadList() {
        return padList;
    }

    public void setPadList(List<PadListBean> padList) {
        this.padList = padList;
    }

    /**
     * Static, so instances need no enclosing PadCodeResultResultInfo object.
     */
    public static class WebControlListBean {
        /**
         * controlInfoList : [{"controlIp":"203.0.113.20","controlPort":22188}]
         * controlCode : CA6030DU3JNA.SG1
         */

        private String webControlCode;
        private List<WebControlInfoListBean> webControlInfoList;

        public String getWebControlCode() {
            return webControlCode;
        }

        public void setWebControlCode(String webControlCode) {
            this.webControlCode = webControlCode;
        }

        public List<WebControlInfoListBean> getWebControlInfoList() {
            return webControlInfoList;
        }

        public void setWebControlInfoList(List<WebControlInfoListBean> webControlInfoList) {
            this.webControlInfoList = webControlInfoList;
        }

        public static class WebControlInfoListBean {
            /**
             * controlIp : 203.0.113.20
             * controlPort : 22188
             */

            private String controlIp;
            private int controlPort;

            public String getControlIp() {
                return controlIp;
            }

            public void setControlIp(String controlIp) {
                this.controlIp = controlIp;
            }

            public int getControlPort() {
                return controlPort;
            }

            public void setControlPort(int controlPort) {
                this.controlPort = controlPort;
            }
        }
    }

    /**
     * Same shape as WebControlListBean, but with fields controlCode and controlInfoList and its
     * own element type. Elements of the two lists are therefore not interchangeable.
     */
    public static class ControlListBean {
        /**
         * controlIp : 203.0.113.20
         * controlPort : 22188
         */
        private String controlCode;
        private List<ControlInfoListBean> controlInfoList;

        public String getControlCode() {
            return controlCode;
        }

        public void setControlCode(String controlCode) {
            this.controlCode = controlCode;
        }

        public List<ControlInfoListBean> getControlInfoList() {
            return controlInfoList;
        }

        public void setControlInfoList(List<ControlInfoListBean> controlInfoList) {
            this.controlInfoList = controlInfoList;
        }

        /**
         * Has the same two fields as WebControlInfoListBean but is a separate class, so moving an
         * endpoint between the lists means copying its fields.
         */
        public static class ControlInfoListBean {

            private String controlIp;
            private int controlPort;

            public String getControlIp() {
                return controlIp;
            }

            public void setControlIp(String controlIp) {
                this.controlIp = controlIp;
            }

            public int getControlPort() {
                return controlPort;
            }

            public void setControlPort(int controlPort) {
                this.controlPort = controlPort;
            }
        }
    }

    /**
     * All five pad fields are strings, including padStatus and padType. Compare them as text, for
     * example "1" as in the sample, not as numbers.
     */
    public static class PadListBean {
        /**
         * controlCode : CA6030DU3JNA.SG1
         * padCode : CA6030DU3JNA
         * padStatus : 1
         * padType : 1
         * videoCode : CA6030DU3JNA.SG0
         */
        private String controlCode;
        private String padCode;
        private String padStatus;
        private String padType;
        private String videoCode;

        public String getControlCode() {
            return controlCode;
        }

        public void setControlCode(String controlCode) {
            this.controlCode = controlCode;
        }

        public String getPadCode() {
            return padCode;
        }

        public void setPadCode(String padCode) {
            this.padCode = padCode;
        }

        public String getPadStatus() {
            return padStatus;
        }

        public void setPadStatus(String padStatus) {
            this.padStatus = padStatus;
        }

        public String getPadType() {
            return padType;
        }

        public void setPadType(String padType) {
            this.padType = padType;
        }

        public String getVideoCode() {
            return videoCode;
        }

        public void setVideoCode(String videoCode) {
            this.videoCode = videoCode;
        }
    }
}
