package me.lormetor.xiaoquan.util;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson2.JSON;

import java.util.ArrayList;
import java.util.List;

/**
 * JSON helpers. Objects are read through their setters and written through their getters, so
 * derived getters end up in the written JSON as well.
 */
public class JsonUtil {

    /**
     * def for null, "", invalid text and for text that parses to null (e.g. "null").
     */
    public static <T> T Json2T(String json, Class<T> cls, T def) {
        try {
            T t = JSON.parseObject(json, cls);
            return t == null ? def : t;
        } catch (Exception e) {
            return def;
        }
    }

    /**
     * Never null: null, "" or invalid text give an empty list.
     */
    public static <T> List<T> string2List(String json, Class<T> cls) {
        try {
            List<T> list = JSON.parseArray(json, cls);
            return list == null ? new ArrayList<T>() : list;
        } catch (Exception e) {
            return new ArrayList<T>();
        }
    }

    public static String Object2Json(Object o) {
        return JSON.toJSONString(o);
    }

    public static String list2JsonSerial(List<?> l) {
        return JSON.toJSONString(l);
    }

    /**
     * Never null: null, "" or invalid text give an empty object.
     */
    public static JSONObject string2JsonObject(String s) {
        try {
            JSONObject o = JSONObject.parseObject(s);
            return o == null ? new JSONObject() : o;
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    /**
     * Never null: null, "" or invalid text give an empty array.
     */
    public static JSONArray string2JArray(String s) {
        try {
            JSONArray a = JSONArray.parseArray(s);
            return a == null ? new JSONArray() : a;
        } catch (Exception e) {
            return new JSONArray();
        }
    }
}
