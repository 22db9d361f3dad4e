/*
 * Stand-in for fastjson 1.x's com.alibaba.fastjson.JSONObject, with only the members the app calls.
 * The app calls getStringValue(String), which no served fastjson has; parsing and writing are handed on
 * to the served com.alibaba.fastjson2.
 */
package com.alibaba.fastjson;

import java.util.Map;

public class JSONObject extends com.alibaba.fastjson2.JSONObject {

    public JSONObject() {
    }

    public JSONObject(Map<String, Object> map) {
        super(map);
    }

    /** Parses a JSON object; null for blank text. */
    public static JSONObject parseObject(String text) {
        com.alibaba.fastjson2.JSONObject o = com.alibaba.fastjson2.JSON.parseObject(text);
        return o == null ? null : new JSONObject(o);
    }

    /** Like getString, but "" where the key is missing or null. */
    public String getStringValue(String key) {
        String value = getString(key);
        return value == null ? "" : value;
    }

    @Override
    public JSONObject getJSONObject(String key) {
        // Returns a copy, so edits miss this object, unlike fastjson 1.x (getJSONArray too).
        com.alibaba.fastjson2.JSONObject o = super.getJSONObject(key);
        return o == null ? null : new JSONObject(o);
    }

    @Override
    public JSONArray getJSONArray(String key) {
        com.alibaba.fastjson2.JSONArray a = super.getJSONArray(key);
        return a == null ? null : new JSONArray(a);
    }
}
