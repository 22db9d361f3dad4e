/*
 * Stand-in for org.apach.mjson.MJSONArray: an android org.json JSONArray whose elements are read
 * back as lenient MJSONObjects (an element that is no object gives an empty one).
 */
package org.apach.mjson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class MJSONArray extends JSONArray {

    public MJSONArray() {
    }

    /** Null text fails like empty text, with a JSONException (AppConfig treats both as no rules). */
    public MJSONArray(String json) throws JSONException {
        super(new JSONTokener(json == null ? "" : json));
    }

    public MJSONObject getMJSONObject(int index) {
        JSONObject obj = optJSONObject(index);
        try {
            return obj == null ? new MJSONObject() : new MJSONObject(obj.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e); // a JSONObject's own text always parses
        }
    }
}
