package me.lormetor.xiaoquan.network;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * A server reply {code, tip, data}. Code 0 is success; a new Response is a failure (code 6) with
 * an empty tip. data is kept as text: object/array data as JSON text, scalars unquoted.
 */
public class Response {
    public static final int CODE_SUCC = 0;
    public static final int CODE_ERROR = 6;

    private int code = CODE_ERROR;
    private String tip = "";
    private String data = "";

    public Response() {
    }

    Response(int code, String tip, String data) {
        this.code = code;
        this.tip = tip == null ? "" : tip;
        this.data = data == null ? "" : data;
    }

    public static Response createSucc() {
        return new Response(CODE_SUCC, "", "");
    }

    /**
     * Reads the reply envelope; text that is not one gives a failure with the given tip.
     */
    static Response parse(String body, String failTip) {
        try {
            com.alibaba.fastjson2.JSONObject o = com.alibaba.fastjson2.JSON.parseObject(body);
            return new Response(o.getIntValue("code"), o.getString("tip"), o.getString("data"));
        } catch (Exception e) {
            return new Response(CODE_ERROR, failTip, "");
        }
    }

    public boolean isSucc() {
        return code == CODE_SUCC;
    }

    public boolean isFail() {
        return !isSucc();
    }

    public int getCode() {
        return code;
    }

    public String getTip() {
        return tip;
    }

    public String getDataString() {
        return data;
    }

    /** data as a number; 0 when it is not one. */
    public long getDataLong() {
        try {
            return Long.parseLong(data.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** data as a JSON object; empty when it is not one. */
    public JSONObject getDataJobj() {
        try {
            JSONObject o = JSONObject.parseObject(data);
            return o == null ? new JSONObject() : o;
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    /** data as a JSON array; empty when it is not one. */
    public JSONArray getDataJarray() {
        try {
            JSONArray a = JSONArray.parseArray(data);
            return a == null ? new JSONArray() : a;
        } catch (Exception e) {
            return new JSONArray();
        }
    }
}
