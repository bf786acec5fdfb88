package com.fenvitia.play;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * Requests to the cloud-device platform (connect a device for a trial play, give it back).
 * Requests run on a thread of their own and answer on that thread.
 * <p>
 * The addresses come from the SWSign; the System property "device.base" (e.g.
 * "http://127.0.0.1:8080") replaces their scheme, host and port when it is set.
 */
public class SWHttp {
    private static final String TAG = "SWHttp-j";
    public static final String BASE_PROPERTY = "device.base";

    /** result: the request failed before any HTTP answer */
    public static final int RESULT_NETWORK_ERROR = -1;

    private static final int DISCONNECT_TIMEOUT = 15000;

    /**
     * Credentials and addresses of one platform account.
     */
    public interface SWSign {
        String getAppKey();

        String getDesKey();

        String getAppSecret();

        String getAuthVer();

        String getConnectURL();

        String getDisconnectURL();

        String getAppListURL();
    }

    public interface OnResponseListener {
        /**
         * @param result  0 when the platform answered HTTP 200; else the HTTP status, or
         *                RESULT_NETWORK_ERROR
         * @param content the answer's body (JSON, see SWPlayInfo.parse), or an error text
         */
        void onResponse(int result, String content);
    }

    /**
     * 连接试玩设备
     *
     * @param padCode    device to use, or null to let the platform choose
     * @param playTime   play time in seconds
     * @param speedLevel 加速级别
     * @param appId      game to start on the device
     * @param uuid       this device's id
     * @param reserveImg whether the platform keeps the game's image
     * @param timeout    connect and read timeout in ms
     */
    public static void connectRequest(SWSign sign, String padCode, long playTime, int speedLevel, int appId, String uuid, int reserveImg,
                                      int timeout, OnResponseListener listener) {
        Map<String, String> params = new TreeMap<>();
        // An empty padCode is treated like null and left out of the request.
        if (!TextUtils.isEmpty(padCode)) {
            params.put("padCode", padCode);
        }
        params.put("playTime", String.valueOf(playTime));
        params.put("speedLevel", String.valueOf(speedLevel));
        params.put("appId", String.valueOf(appId));
        // A null uuid is sent as an empty value, not left out, so it still takes part in the sign.
        params.put("uuid", uuid == null ? "" : uuid);
        params.put("reserveImg", String.valueOf(reserveImg));
        request(sign, sign.getConnectURL(), params, timeout, listener);
    }

    /**
     * 断开试玩设备; the answer is only logged.
     */
    public static void disconnectRequest(SWSign sign, String padCode, int appId, String uuid) {
        Map<String, String> params = new TreeMap<>();
        params.put("padCode", padCode == null ? "" : padCode);
        params.put("appId", String.valueOf(appId));
        params.put("uuid", uuid == null ? "" : uuid);
        request(sign, sign.getDisconnectURL(), params, DISCONNECT_TIMEOUT, new OnResponseListener() {
            @Override
            public void onResponse(int result, String content) {
                SWLog.i(TAG, "disconnect, result:" + result + ", content:" + content);
            }
        });
    }

    private static void request(final SWSign sign, final String url, final Map<String, String> params, final int timeout,
                                final OnResponseListener listener) {
        // A new thread for every request. The listener is called on that thread, so UI work must
        // be posted elsewhere.
        new Thread(new Runnable() {
            @Override
            public void run() {
                int result;
                String content;
                try {
                    String body = signedBody(sign, params);
                    String target = rebase(url);
                    SWLog.i(TAG, "request " + target);
                    HttpURLConnection connection = (HttpURLConnection) new URL(target).openConnection();
                    try {
                        connection.setRequestMethod("POST");
                        connection.setConnectTimeout(timeout);
                        connection.setReadTimeout(timeout);
                        connection.setDoOutput(true);
                        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                        OutputStream out = connection.getOutputStream();
                        out.write(body.getBytes("UTF-8"));
                        // The whole body is written before getResponseCode, which sends the
                        // request and waits for the answer.
                        out.close();
                        int code = connection.getResponseCode();
                        // From 400 up, getInputStream throws, so the body is read from the error
                        // stream. That stream can be null, which gives an empty body.
                        InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
                        content = in == null ? "" : readAll(in);
                        // Only 200 maps to 0. Any other code, e.g. 201 or 302, is passed on as it
                        // is.
                        result = code == HttpURLConnection.HTTP_OK ? 0 : code;
                    } finally {
                        connection.disconnect();
                    }
                } catch (Exception e) {
                    // Covers a bad URL, a timeout, or a read failure. The content is then the
                    // exception's text, not a platform answer.
                    result = RESULT_NETWORK_ERROR;
                    content = e.toString();
                }
                if (listener != null) {
                    listener.onResponse(result, content);
                }
            }
        }, "SWHttp").start();
    }

    /**
     * The url with scheme, host and port taken from the "device.base" property when it is set.
     */
    static String rebase(String url) throws MalformedURLException {
        String base = System.getProperty(BASE_PROPERTY);
        if (TextUtils.isEmpty(base)) {
            return url;
        }
        if (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        return base + new URL(url).getFile();
    }

    /**
     * Form body of the params plus appKey, authVer, timestamp and sign; sign is the MD5 (hex) of
     * all those pairs sorted by name as "k=v&...", followed by the app secret.
     */
    private static String signedBody(SWSign sign, Map<String, String> params) throws UnsupportedEncodingException,
            NoSuchAlgorithmException {
        Map<String, String> all = new TreeMap<>(params);
        all.put("appKey", sign.getAppKey());
        all.put("authVer", sign.getAuthVer());
        // Milliseconds since the epoch. It is set fresh on every call, so the same params give a
        // different sign each time.
        all.put("timestamp", String.valueOf(System.currentTimeMillis()));

        StringBuilder plain = new StringBuilder();
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> entry : all.entrySet()) {
            if (plain.length() > 0) {
                plain.append('&');
                body.append('&');
            }
            // The sign is computed over the raw values, while the body carries them URL-encoded.
            plain.append(entry.getKey()).append('=').append(entry.getValue());
            body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        // The secret follows the last pair with no separator, e.g. "appId=7&...&uuid=u" + secret.
        // sign itself is not part of the signed text.
        body.append("&sign=").append(md5(plain.toString() + sign.getAppSecret()));
        return body.toString();
    }

    private static String md5(String text) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            // & 0xff keeps bytes from 0x80 up positive. %02x pads each byte to two digits, so the
            // digest is always 32 hex characters.
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    private static String readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // The body is decoded as UTF-8, whatever charset the answer declares.
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
