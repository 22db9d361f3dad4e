/*
 * Stand-in for org.apach.mjson.MJSONObject: a lenient android org.json JSONObject whose getters
 * throw nothing, getString giving "" and getInt 0 for a missing or unusable key.
 */
package org.apach.mjson;

import org.json.JSONException;
import org.json.JSONObject;

public class MJSONObject extends JSONObject {

    public MJSONObject() {
    }

    public MJSONObject(String json) throws JSONException {
        super(json);
    }

    @Override
    public String getString(String name) {
        return optString(name);
    }

    @Override
    public int getInt(String name) {
        return optInt(name);
    }
}
