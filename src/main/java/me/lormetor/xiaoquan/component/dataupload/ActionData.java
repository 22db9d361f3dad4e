/*
 * Builds one statistics event as an action name plus string properties; both setters return this
 * so calls chain. toJobj turns the event into a fastjson object with "action" and a nested
 * "propertyList" object.
 */
package me.lormetor.xiaoquan.component.dataupload;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class ActionData {
    String action;
    /**
     * Adding a key a second time replaces its value; HashMap keeps no order, so properties may not
     * come out in the order they were added.
     */
    HashMap<String, String> paramMap = new HashMap<>();

    public ActionData setAction(String action){
        this.action = action;
        return this;
    }

    public ActionData addParam(String key,String value){
        paramMap.put(key, value);
        return this;
    }

    /**
     * 返回jobj , 比如
     * {"action": "module_time", "propertyList": {"duration": "120", "id": "88", "time": "1280303403"}}
     * @return
     */
    public JSONObject toJobj(){
        JSONObject jobj = new JSONObject();
        jobj.put("action", action);

        JSONObject jparam = new JSONObject();
        for(Map.Entry<String,String> entry : paramMap.entrySet()){
            jparam.put(entry.getKey(), entry.getValue());
        }
        jobj.put("propertyList", jparam);
        return jobj;
    }
}
