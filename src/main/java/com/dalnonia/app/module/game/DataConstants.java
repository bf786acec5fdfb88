/*
 * Supplies the one SWHttp.SWSign used for signed device requests. A private anonymous
 * implementation holds fixed credentials, an auth version and the connect, disconnect and app-list
 * endpoint addresses, and getSWSign hands that same shared instance to every caller.
 */
package com.dalnonia.app.module.game;

import com.fenvitia.play.SWHttp;

public class DataConstants {


    /**
     * 正式
     */
    private static final SWHttp.SWSign SW_RELEASE_SIGN = new SWHttp.SWSign() {
        private final String appKey = "YOUR_APP_KEY";
        private final String desKey = "YOUR_DES_KEY";
        private final String appSecret = "YOUR_APP_SECRET";
        // The auth version is handed out as the string "2", not as a number.
        private final String authVer = "2";

        private final String connectURL = "http://paas.armvm.com/auth/device/connect.html";

        private final String disconnectURL = "http://paas.armvm.com/auth/device/disconnect.html";

        private final String appListURL = "http://paas.armvm.com/distribute/apps/getAppList.html";

        @Override
        public String getAppKey() {
            return appKey;
        }

        @Override
        public String getDesKey() {
            return desKey;
        }

        @Override
        public String getAppSecret() {
            return appSecret;
        }

        @Override
        public String getAuthVer() {
            return authVer;
        }

        @Override
        public String getConnectURL() {
            return connectURL;
        }

        @Override
        public String getDisconnectURL() {
            return disconnectURL;
        }

        @Override
        public String getAppListURL() {
            return appListURL;
        }
    };
    public static final SWHttp.SWSign getSWSign() {
          // Returns the same static object on every call, so all callers share one signer.
          return   SW_RELEASE_SIGN;
    }
}
