/*
 * An in-app link: an action string plus an ordered list of string parameters. The parameter list
 * is created on first use and kept, so addParam and getParamList share it.
 */
package me.lormetor.xiaoquan.model;

import java.util.ArrayList;
import java.util.List;

public class DoUrl extends DoObject {
    private String action;
    private List<String> paramList;

    public DoUrl() {
    }

    public DoUrl(String jumpTo) {
        action = jumpTo;
    }

    public String getAction() {
        return tokay(action);
    }

    public void setAction(String action) {
        this.action = action;
    }

    public List<String> getParamList() {
        if (paramList == null) {
            paramList = new ArrayList<String>();
        }
        return paramList;
    }

    public void setParamList(List<String> paramList) {
        this.paramList = paramList;
    }

    public void addParam(String p) {
        if (paramList == null) {
            paramList = new ArrayList<String>();
        }
        paramList.add(p);
    }

    public static DoUrl createJumpUserDourl(long userId) {
        DoUrl doUrl = new DoUrl();
        doUrl.setAction("do://jump/hp/one");
        doUrl.addParam(userId + "");
        return doUrl;
    }
}
