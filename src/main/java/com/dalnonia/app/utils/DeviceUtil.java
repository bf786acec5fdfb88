package com.dalnonia.app.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.dalnonia.app.config.AppConfig;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Device identity and network state for the request parameters. Values that can't be read come
 * back as "" (or false).
 */
public class DeviceUtil {

    /**
     * The device id sent with every request: a random UUID made on first use and kept in
     * SharedPreferencesUtil under AppConfig.UUID ("uuid").
     */
    public static synchronized String getUUID() {
        String uuid = SharedPreferencesUtil.getInstance().getString(AppConfig.UUID);
        // Empty means first use, or that app data was cleared, which produces a new id. The method
        // is synchronized so concurrent first calls store one UUID, not two.
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            SharedPreferencesUtil.getInstance().putStringValue(AppConfig.UUID, uuid);
        }
        return uuid;
    }

    /**
     * Device IMEI; "" when there is no phone or no READ_PHONE_STATE permission.
     */
    public static String getIMEI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Without READ_PHONE_STATE, getDeviceId throws SecurityException, which the catch
            // below turns into "".
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * MAC address of wlan0 as "aa:bb:cc:dd:ee:ff", else the one WifiManager reports, else "".
     */
    public static String getMac(Context context) {
        try {
            // getNetworkInterfaces returns null when the device has no interfaces.
            // Collections.list then throws, and the catch moves on to WifiManager.
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (!"wlan0".equalsIgnoreCase(nif.getName())) {
                    continue;
                }
                byte[] mac = nif.getHardwareAddress();
                if (mac == null) {
                    // wlan0 exists but has no hardware address: stop looking and ask WifiManager.
                    break;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    // %x formats a negative byte as unsigned, so byte -85 prints "ab" and 10
                    // prints "0a".
                    sb.append(String.format("%02x", b));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            // falls through to WifiManager
        }
        try {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm == null ? null : wm.getConnectionInfo();
            String mac = info == null ? null : info.getMacAddress();
            return mac == null ? "" : mac;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * MCC+MNC of the SIM's operator (e.g. "46000"), "" without a SIM.
     */
    public static String getSimOperator(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // The operator is "" until the SIM is ready as well as without one.
            String op = tm == null ? null : tm.getSimOperator();
            return op == null ? "" : op;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * True when Wi-Fi is switched on.
     */
    public static boolean isWiFiEnable(Context context) {
        try {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // True only means the radio is on, not that a network is connected.
            return wm != null && wm.isWifiEnabled();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * True when a mobile data network is connected.
     */
    @SuppressWarnings("deprecation")
    public static boolean isMobileEnable(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                return false;
            }
            // null on devices with no mobile network type, which counts as not connected.
            NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            return info != null && info.isConnected();
        } catch (Exception e) {
            return false;
        }
    }
}
