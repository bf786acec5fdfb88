/*
 * Gathers device details into a LogInfoBean and posts the bean's string form to an upload URL. The
 * public IP is fetched asynchronously through HttpImpl, and its callback writes the IP into the
 * bean on a pool thread. The other fields are filled synchronously, so the IP may still be unset
 * if uploadLog runs right after setCommonLogInfo. destory clears the bean and URL and shuts down
 * the shared pool. uploadLog reads the bean without a null check, so it must not be called after
 * destory.
 */
package com.brivitor.uploadlog;

import android.content.Context;
import android.text.TextUtils;

import com.brivitor.uploadlog.bean.LogInfoBean;
import com.brivitor.uploadlog.executor.ThreadPoolExecutorImpl;
import com.brivitor.uploadlog.http.HttpImpl;
import com.brivitor.uploadlog.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.HttpURLConnection;

public class HandleLog {
    private static final String TAG = HandleLog.class.getSimpleName();
    private LogInfoBean mLogInfoBean = null;/*需要上传数据JavaBean*/
    private String mUploadLogUrl = null;//上传日志地址
    /**
     * Both URLs take their base from the system property log.base when it is set, so one property
     * redirects both the IP lookup and the upload target.
     */
    private static final String GET_OUTSIDE_NETWORK_IP_URI = System.getProperty("log.base", "http://pv.sohu.com") + "/cityjson?ie=utf-8";
    private static final String UPLOAD_LOG_IP_URI = System.getProperty("log.base", "http://10.100.0.240") + "/";
    /**
     * Stored as the IP when the lookup fails or yields no "cip" value.
     */
    private static final String DEFAULT_NETWORK_IP = "127.0.0.1";


    public HandleLog() {
        this.mLogInfoBean = new LogInfoBean();
        this.mUploadLogUrl = UPLOAD_LOG_IP_URI;
    }

    /**
     * 设置上传日志url
     */
    public void setUploadLogUrl(String uri) {
        // Null or empty restores the default address instead of leaving an empty URL, which
        // HttpImpl would skip without sending anything.
        if (TextUtils.isEmpty(uri)) {
            mUploadLogUrl = UPLOAD_LOG_IP_URI;
        } else {
            mUploadLogUrl = uri;
        }
    }

    /**
     * 设置需要上传的基本信息
     */
    public void setCommonLogInfo(Context context) {
        // Only queues the IP lookup; its result arrives later and does not hold up the fields set
        // below.
        setOutsideNetworkIp();
        if (mLogInfoBean != null) {
            // An exception from any Utils getter skips the remaining setters, so fields after the
            // failing one keep whatever the bean held before.
            try {
                mLogInfoBean.setRomVersion(Utils.getRomVersion());//设置手机系统版本
                mLogInfoBean.setMemorySize(Utils.getTotalMemorySize(context));//设置系统总内存大小
                mLogInfoBean.setAvailMemorySize(Utils.getAvailMemorySize(context));//设置系统可用内存大小
                mLogInfoBean.setDeviceModel(Utils.getDeviceModel());//设置设备型号
                mLogInfoBean.setDeviceBrand(Utils.getDeviceBrand());//设置手机厂商品牌
                mLogInfoBean.setImei(Utils.getIMEI(context));//设置设备imei
                mLogInfoBean.setUuid(Utils.getUUID(context));//设置设备UUID
                mLogInfoBean.setResolution(Utils.getScreenResolution(context));//设置分辨率
            } catch (Exception e) {
            }
        }
    }

    /**
     * 设置外网IP
     */
    public void setOutsideNetworkIp() {
        HttpImpl.httpRequest(GET_OUTSIDE_NETWORK_IP_URI, null, new HttpImpl.RequestBackListener() {
            @Override
            public void requestBack(int status, String responseBody) {
                String ip = null;
                if (status == HttpURLConnection.HTTP_OK) {
                    if (!TextUtils.isEmpty(responseBody)) {
                        // Takes the span from the first "{" through the first "}". For example,
                        // for a body like "v = {...};" start is 4 and the substring ends at the
                        // closing brace.
                        StringBuffer stringBuffer = new StringBuffer(responseBody);
                        int start = stringBuffer.indexOf("{");
                        int end = stringBuffer.indexOf("}");

                        // A missing brace (-1) or a brace at index 0 returns here, before the
                        // default below, so the bean's IP stays unchanged.
                        if (start <= 0 || end <= 0 || stringBuffer.length() <= 0) {
                            return;
                        }
                        String info = null;
                        try {
                            info = stringBuffer.substring(start, end + 1);
                        } catch (Exception e) {
                        }
                        if (!TextUtils.isEmpty(info)) {
                            try {
                                JSONObject json = new JSONObject(info);
                                // optString gives an empty string for a missing key, which the
                                // check below turns into the default.
                                ip = json.optString("cip");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                // Runs on the pool thread; the null check covers destory having cleared the bean
                // before the response arrived.
                if (mLogInfoBean != null) {
                    if (TextUtils.isEmpty(ip)) {
                        ip = DEFAULT_NETWORK_IP;
                    }
                    mLogInfoBean.setIp(ip);
                }
            }
        });
    }

    /**
     * 上传日志
     */
    public String uploadLog() {
        String logInfo = mLogInfoBean.toString();
        if (!TextUtils.isEmpty(logInfo)) {
            // The callback ignores the result, and the method returns the payload at once, before
            // the request has run.
            HttpImpl.httpRequest(mUploadLogUrl, logInfo, new HttpImpl.RequestBackListener() {
                @Override
                public void requestBack(int status, String responseBody) {
                }
            });
        }
        return logInfo;
    }


    public void destory() {
        mLogInfoBean = null;
        mUploadLogUrl = null;
        // The pool is static and shared by every HandleLog and HttpImpl call; a later request
        // builds a new one.
        ThreadPoolExecutorImpl.destory();
    }

    public LogInfoBean getLogInfoBean() {
        return mLogInfoBean;
    }
}
