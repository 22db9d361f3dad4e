/*
 * Stand-in for fastjson 1.x's com.alibaba.fastjson.JSONArray, with only the members the app calls.
 * The app calls getJSONObjectValue(int), which no served fastjson has; parsing and writing are handed on
 * to the served com.alibaba.fastjson2.
 */
package com.alibaba.fastjson;

import java.util.Collection;

public class JSONArray extends com.alibaba.fastjson2.JSONArray {

    public JSONArray() {
    }

    public JSONArray(Collection<?> items) {
        super(items);
    }

    /** Parses a JSON array; null for blank text. */
    public static JSONArray parseArray(String text) {
        com.alibaba.fastjson2.JSONArray a = com.alibaba.fastjson2.JSON.parseArray(text);
        return a == null ? null : new JSONArray(a);
    }

    @Override
    public JSONObject getJSONObject(int index) {
        com.alibaba.fastjson2.JSONObject o = super.getJSONObject(index);
        // Edits to this copy miss the array, unlike fastjson 1.x.
        return o == null ? null : new JSONObject(o);
    }

    /** The same as getJSONObject(int). */
    public JSONObject getJSONObjectValue(int index) {
        return getJSONObject(index);
    }
}
