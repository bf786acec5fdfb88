package com.brivitor.uploadlog.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.dalnonia.app.utils.DeviceUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

/**
 * Device facts for the log upload and a stream reader for HTTP responses.
 */
public class Utils {
    private static final String PREFS_NAME = "upload_log";
    private static final String KEY_UUID = "uuid";

    /**
     * 手机系统版本
     */
    public static String getRomVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 系统总内存大小(字节)
     */
    public static long getTotalMemorySize(Context context) {
        return getMemoryInfo(context).totalMem;
    }

    /**
     * 系统可用内存大小(字节)
     */
    public static long getAvailMemorySize(Context context) {
        return getMemoryInfo(context).availMem;
    }

    private static ActivityManager.MemoryInfo getMemoryInfo(Context context) {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // If the service is unavailable the MemoryInfo stays unfilled, so totalMem and availMem
        // read as 0.
        if (am != null) {
            am.getMemoryInfo(memoryInfo);
        }
        return memoryInfo;
    }

    /**
     * 设备型号
     */
    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * 手机厂商品牌
     */
    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    /**
     * Device IMEI; "" when it can't be read (no phone, or no READ_PHONE_STATE permission).
     */
    public static String getIMEI(Context context) {
        return DeviceUtil.getIMEI(context);
    }

    /**
     * The ANDROID_ID, or when that is empty a random id kept in this module's preferences.
     */
    public static String getUUID(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // The preferences fallback is used only when ANDROID_ID is null or empty.
        if (!TextUtils.isEmpty(androidId)) {
            return androidId;
        }
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String uuid = sp.getString(KEY_UUID, null);
        // The id is generated once and then reused by later calls until the app's data is cleared.
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            // apply writes to disk in the background, but a read in this process right after it
            // already sees the new id.
            sp.edit().putString(KEY_UUID, uuid).apply();
        }
        return uuid;
    }

    /**
     * 分辨率, "宽x高" in pixels.
     */
    public static String getScreenResolution(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The values follow the current orientation, e.g. "1080x1920" in portrait and "1920x1080"
        // in landscape.
        return dm.widthPixels + "x" + dm.heightPixels;
    }

    /**
     * Reads the whole stream as UTF-8 text; the caller closes the stream.
     */
    public static String streamToString(InputStream inStream) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        // This blocks until the stream ends, so the whole body is in memory before it is decoded.
        while ((len = inStream.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        // Decoding only once at the end keeps a multi-byte character that was split across two
        // reads intact.
        return out.toString("UTF-8");
    }
}
