/*
 * Collects events in insertion order. toString serializes each event through toJobj into one JSON
 * array, for example [{"action":"app_open","propertyList":{...}}].
 */
package me.lormetor.xiaoquan.component.dataupload;

import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;
import java.util.List;

public class MultiActionData {
    List<ActionData> dataList = new ArrayList<>();

    public MultiActionData addActionData(ActionData actionData){
        dataList.add(actionData);
        return this;
    }

    public String toString() {
        JSONArray jsonArray = new JSONArray();
        for(ActionData data : dataList){
            jsonArray.add(data.toJobj());
        }
        return jsonArray.toString();
    }
}
