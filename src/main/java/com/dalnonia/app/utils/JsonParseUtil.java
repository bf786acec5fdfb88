/*
 * Null-tolerant helpers for org.json. The typed getters return a fallback (0, false, "", 0f or
 * null) when the key is missing or conversion fails, printing the exception instead of throwing
 * it. A null json also throws inside the try and gets the fallback. The parse helpers turn empty
 * or invalid text into null, and further helpers convert between string lists, maps and JSON and
 * build payloads keyed by Params constants.
 */
package com.dalnonia.app.utils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParseUtil {

    public static int getInt(JSONObject json, String key) {
        try {
            if (json.has(key)) {
                // org.json coerces numbers and numeric strings, so "12" gives 12 and 3.9 gives 3,
                // while "abc" fails and yields 0.
                return json.getInt(key);
            } else {
                return  0 ;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Same lookup as getInt above, but the caller chooses the value returned for a missing key or
     * a failed conversion.
     */
    public static int getInt(JSONObject json, String key, int defaultValue) {
        try {
            if (json.has(key)) {
                return json.getInt(key);
            } else {
                return  defaultValue ;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return defaultValue;
        }
    }

    public static boolean getBoolean(JSONObject json, String key) {
        try {
            if (json.has(key)) {
                return json.getBoolean(key);
            } else {
                return  false ;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static long getLong(JSONObject json, String key) {
        try {
            if (json.has(key)) {
                return json.getLong(key);
            } else {
                return  0 ;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static double getDouble(JSONObject json, String key) {
        try {
            if (json.has(key)) {
                return json.getDouble(key);
            } else {
                return  0 ;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * getString turns a number into text, so both 1.5 and "1.5" give 1.5f. An empty string or
     * non-numeric text gives 0f, so the boxed result is never null.
     */
    public static Float getString2Float(JSONObject json, String key) {
        try {
            if (json.has(key)) {
                String strF = json.getString(key);
                if ( strF != null && !TextUtils.isEmpty(strF) ) {
                    return Float.parseFloat(strF);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0f;
    }

    public static String getString(JSONObject json, String key) {
        try {
            if (json.has(key)) {
                return  json.getString(key) ;
            } else {
                return  "" ;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Returns null unless the stored value is already a JSONArray, so a string value such as
     * "[1,2]" yields null.
     */
    public static JSONArray getJsonArray(JSONObject json, String key) {
        try {
            if (json.has(key)) {
                Object ob = json.get(key);
                if ( ob instanceof JSONArray){
                    return (JSONArray)ob;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null ;
    }

    public static JSONObject getJsonObject(JSONObject json, String key) {
        try {
            if (json.has(key)) {
                Object ob = json.get(key);
                if ( ob instanceof JSONObject){
                    return (JSONObject)ob;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Null or empty text and malformed JSON both give null.
     */
    public static JSONObject parseJSONObject(String jsonstr) {
        try {
            return (TextUtils.isEmpty(jsonstr)) ? null : new JSONObject(jsonstr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null ;
    }

    public static JSONArray parseJSONArray(String jsonstr) {
        try {
            return (TextUtils.isEmpty(jsonstr)) ? null : new JSONArray(jsonstr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null ;
    }

    /**
     * Text with no "[" becomes a one-item list ("abc" gives ["abc"]), while array text is expanded
     * item by item. Text that contains "[" but does not parse gives an empty list, and empty input
     * gives null.
     */
    public static List<String> arrayToList(String arrays) {
        try {
            if ( TextUtils.isEmpty(arrays) ) {
                return null ;
            }
            List<String> list = new ArrayList<String>();
            if (!isArray(arrays)) {
                list.add(arrays);
            } else {
                JSONArray array = parseJSONArray(arrays);
                if ( null != array ) {
                    for ( int i = 0 ; i < array.length() ; i ++ ) {
                        list.add(array.getString(i));
                    }
                }
            }
            return list;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Each non-empty item must be JSON object text. Items that fail to parse are skipped, so
     * ["{\"a\":1}", "x"] gives "[{\"a\":1}]". A null list gives null.
     */
    public static String listToArray(List<String> list){
        if(list==null){
            return null;
        }
        try {
            JSONArray array = new JSONArray();
            for (int i = 0; i < list.size(); i++) {
                String item = list.get(i);
                if (!TextUtils.isEmpty(item)) {
                    try {
                        array.put(new JSONObject(item));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            return array.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static boolean isArray(String arrays) {
        if (TextUtils.isEmpty(arrays) )
            return false ;
        // Only checks for "[" anywhere, so "a[b" counts as an array.
        return arrays.contains("[") ;
    }

    @SuppressWarnings("rawtypes")
    public static JSONObject map2Json(Map map){
        JSONObject json = new JSONObject();
        if (map != null) {
            try {
                for (Object object : map.keySet()) {
                    json.put((String) object, map.get(object));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return json;
    }
    @SuppressWarnings("rawtypes")
    public static JSONObject map2Json(JSONObject json, HashMap<String, Object> map){
        if (map != null) {
            try {
                for (Object object : map.keySet()) {
                    // Values are stringified by concatenation, so 5 becomes "5" and null becomes
                    // "null". The passed json is modified and also returned.
                    json.put((String) object, map.get(object)+ "");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return json;
    }
    /**
     * Produces JSON text with the msg, packagename and ticks keys. If a put fails, whatever was
     * added so far is returned.
     */
    public static String buildParams(String pag, String packagename, long ticks) {
        JSONObject json0 = new JSONObject();
        try {
            json0.put(Params.MSG, pag);
            json0.put(Params.PACKAGENAME, packagename);
            json0.put(Params.TICKS, ticks);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json0.toString();
    }
    public static HashMap buildParamsMap(String pag, String packagename, long ticks) {
        HashMap json0 = new HashMap<>();
        json0.put(Params.MSG, pag);
        json0.put(Params.PACKAGENAME, packagename);
        // ticks is boxed to a Long in this raw map.
        json0.put(Params.TICKS, ticks);
        return json0;
    }
}
