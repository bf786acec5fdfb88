/*
 * Gathers device facts and caller-defined extras into one object, and toString renders them all as
 * a single JSON object. The fixed fields use plain setters. Extras go through setParam, which
 * locks the same map that toString iterates, so extras can change on another thread while the text
 * is built. Extras are written after the fixed fields.
 */
package com.brivitor.uploadlog.bean;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Data of one log upload: device facts filled in by HandleLog plus free key/value pairs set by the
 * caller. toString() gives the JSON text that is posted.
 */
public class LogInfoBean {
    private String romVersion;
    private long memorySize;
    private long availMemorySize;
    private String deviceModel;
    private String deviceBrand;
    private String imei;
    private String uuid;
    private String resolution;
    private String ip;
    /**
     * Insertion order is kept, so extras appear in the JSON in the order their keys were first
     * set. Setting an existing key again keeps its place.
     */
    private final Map<String, String> params = new LinkedHashMap<>();

    public String getRomVersion() {
        return romVersion;
    }

    public void setRomVersion(String romVersion) {
        this.romVersion = romVersion;
    }

    public void setMemorySize(long memorySize) {
        this.memorySize = memorySize;
    }

    public long getAvailMemorySize() {
        return availMemorySize;
    }

    public void setAvailMemorySize(long availMemorySize) {
        this.availMemorySize = availMemorySize;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getDeviceBrand() {
        return deviceBrand;
    }

    public void setDeviceBrand(String deviceBrand) {
        this.deviceBrand = deviceBrand;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    /**
     * Sets (or with a null value removes) one extra field of the upload.
     */
    public void setParam(String key, String value) {
        synchronized (params) {
            if (value == null) {
                params.remove(key);
            } else {
                params.put(key, value);
            }
        }
    }

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            // Android's JSONObject.put drops a key whose value is null, so string fields never set
            // are absent from the text, while unset numbers go out as 0.
            json.put("romVersion", romVersion);
            json.put("memorySize", memorySize);
            json.put("availMemorySize", availMemorySize);
            json.put("deviceModel", deviceModel);
            json.put("deviceBrand", deviceBrand);
            json.put("imei", imei);
            json.put("uuid", uuid);
            json.put("resolution", resolution);
            json.put("ip", ip);
            synchronized (params) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    // Extras are put last, so one named like a fixed field overrides it:
                    // setParam("ip", "x") gives "ip":"x" whatever setIp stored.
                    json.put(entry.getKey(), entry.getValue());
                }
            }
        } catch (JSONException e) {
            // The failure is only printed, and fields added before it stay in the returned text.
            e.printStackTrace();
        }
        return json.toString();
    }
}
