/*
 * Sends a POST with an optional UTF-8 body on the shared pool and reports a status and body to a
 * listener. Each attempt opens a new connection with 5-second connect and read timeouts. 4xx/5xx
 * responses and exceptions each use up one of three attempts, with a 200 ms pause after each. The
 * listener gets the last status code, or HTTP_REQUEST_FAILED with the exception message if the
 * last attempt threw.
 */
package com.brivitor.uploadlog.http;

import android.text.TextUtils;

import com.brivitor.uploadlog.executor.ThreadPoolExecutorImpl;
import com.brivitor.uploadlog.util.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpImpl {
    /**
     * 超时时间5秒timeout
     */
    private static final int TIME_OUT = 5 * 1000;
    /**
     * 失败重试次数
     */
    private static final int RETRY_NUM = 3;
    /**
     * 请求失败
     */
    public static final int HTTP_REQUEST_FAILED = 1024;

    /**
     * POST请求
     *
     * @param url                当前请求地址
     * @param params             post请求参数
     * @param requestBackListener 请求返回回调
     */
    public static void httpRequest(final String url, final String params, final RequestBackListener requestBackListener) {
        // An empty URL returns before any task is queued, so the listener is never called.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ThreadPoolExecutorImpl.execute(new Runnable() {
            @Override
            public void run() {
                //记录HTTP响应码
                int httpResponseCode = 0;
                //重试次数
                int retryNum = RETRY_NUM;
                //响应内容
                String responseBody = null;
                //输出流
                OutputStream out = null;
                //输入流
                InputStream inStream = null;
                HttpURLConnection connection = null;
                // Each failure decrements retryNum; the loop ends on success (break) or when
                // retryNum reaches 0. Example: three 500 responses take retryNum 3, 2, 1, 0, and
                // the loop exits with status 500 and a null body, unless an earlier attempt threw.
                do {
                    try {
                        connection = (HttpURLConnection) new URL(url).openConnection();
                        //设置请求方式
                        connection.setRequestMethod("POST");
                        //设置连接服务器超时时间
                        connection.setConnectTimeout(TIME_OUT);
                        //设置读取数据超时时间
                        connection.setReadTimeout(TIME_OUT);
                        //打开输出流往服务端写数据
                        connection.setDoOutput(true);
                        //打开输入流以便从服务器获取数据
                        connection.setDoInput(true);
                        // Without params, as in the IP lookup, a POST with no body is sent.
                        if (!TextUtils.isEmpty(params)) {
                            out = connection.getOutputStream();
                            //需要将字符串转为UTF-8格式
                            out.write(params.getBytes("UTF-8"));
                            out.flush();
                            out.close();
                        }
                        //调用此方法就不必再使用conn.connect()方法
                        httpResponseCode = connection.getResponseCode();
                        // The status is classed by its first digit, so any 4xx or 5xx is retried
                        // and its body is never read.
                        if (String.valueOf(httpResponseCode).startsWith("4") || String.valueOf(httpResponseCode).startsWith("5")) {
                            retryNum--;
                            Thread.sleep(200);
                            continue;
                        }
                        inStream = connection.getInputStream();
                        responseBody = Utils.streamToString(inStream);
                        break;
                    } catch (Exception e) {
                        // The exception message replaces any earlier body, so the listener sees
                        // only the last failure.
                        httpResponseCode = HTTP_REQUEST_FAILED;
                        responseBody = e.getMessage();
                        //请求异常时等待后重试
                        if (retryNum > 0) {
                            retryNum--;
                            try {
                                Thread.sleep(200);
                            } catch (InterruptedException e1) {
                                e1.printStackTrace();
                            }
                        }
                    }
                } while (retryNum > 0);
                // Only the streams from the final attempt are still referenced, so only those are
                // closed here.
                try {
                    if (out != null) {
                        out.close();
                    }
                    if (inStream != null) {
                        inStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The listener runs on the pool thread, not on the thread that called httpRequest.
                if (requestBackListener != null) {
                    requestBackListener.requestBack(httpResponseCode, responseBody);
                }
            }
        });
    }

    public interface RequestBackListener {
        public void requestBack(int status, String responseBody);
    }
}
