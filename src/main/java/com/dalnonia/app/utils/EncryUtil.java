package com.dalnonia.app.utils;

import android.util.Base64;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * Encodes request parameters before they are sent.
 *
 * Format (the stand-in server decodes exactly this): the parameters, as one JSON object text, are
 * UTF-8 encoded and then Base64 encoded (standard alphabet with '=' padding, no line breaks,
 * android.util.Base64.NO_WRAP). The request gets a single parameter named "data" holding that
 * Base64 text, e.g. {"uuid":"abc"} -> data=eyJ1dWlkIjoiYWJjIn0=
 * The map returned here goes into the request as @FieldMap / @QueryMap / @Body, so the server
 * finds "data" as a form field, a query parameter or a JSON body key.
 */
public class EncryUtil {

    /** Name of the one parameter that carries the encoded JSON. */
    public static final String KEY = "data";

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * json (a JSON object text) encoded as above, in a new map under KEY. The map is raw because
     * callers hand it on as Map, Map<String, String> or Map<String, Object>; its one value is a
     * String.
     */
    @SuppressWarnings("rawtypes")
    public static Map encry(String json) {
        // Each call returns a new map, so a caller can add entries without affecting other
        // requests.
        Map<String, String> map = new HashMap<>();
        // A null json throws NullPointerException here. NO_WRAP keeps the Base64 on one line; the
        // default flags would insert a line break every 76 characters.
        map.put(KEY, Base64.encodeToString(json.getBytes(UTF_8), Base64.NO_WRAP));
        return map;
    }

    /**
     * params turned into a JSON object (JsonParseUtil.map2Json) and encoded with encry.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Map toMap(Map params) {
        HashMap<String, Object> hashMap = new HashMap<>();
        if (params != null) {
            // Copied into a HashMap<String, Object> to match map2Json's parameter type. A null
            // params is encoded as an empty map.
            hashMap.putAll(params);
        }
        return encry(JsonParseUtil.map2Json(hashMap).toString());
    }
}
