/*
 * Holds one account's identifiers, session strings, the attached User and a few flags, all read
 * and written through getters and setters. The token, skey and funcId getters pass their field
 * through tokay inherited from DoObject. getKey swaps a wrongly sized key for a fixed string.
 * getUser and getTabList build new objects on each call instead of returning stored ones.
 */
package me.lormetor.xiaoquan.model;

import java.util.ArrayList;
import java.util.List;

import me.lormetor.xiaoquan.model.dbmodel.User;

public class Account extends DoObject {
    private String openId;
    private String token;
    private String key;
    private String skey;

    private String funcId;
    private List<Tab> tabList;
    private int canUpdateGender;
    private User user;
    /**
     * Starts at 0 and changes only through setPartStrictMode.
     */
    private int partStrictMode = 0;

    public String getToken() {
        return tokay(token);
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSkey() {
        return tokay(skey);
    }

    public void setSkey(String skey) {
        this.skey = skey;
    }

    public String getKey() {
        // Only a non-null key whose length is not 16 is replaced. A 10-character key returns the
        // fixed 16-character literal, a 16-character key comes back unchanged, and a null key is
        // returned as null, so callers that need a key must still check for null.
        if (key != null && key.length() != 16) {
            return "aaaabbbbccccdddd";
        }
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    /**
     * The four tabs built here are types 1 to 4 and use drawable resource ids.
     */
    public List<Tab> getTabList() {
        // A new list of four new Tab objects is built on every call, so edits to a returned list
        // or its tabs are not seen by the next call. The list order is the order of the blocks
        // below, types 1 to 4.
        List<Tab> list = new ArrayList<>();

        // The variable is reassigned to a new Tab before each block, so every list entry is a
        // distinct object.
        Tab tab = new Tab();
        tab.setType(1);
        tab.setName("广场");
        tab.setIconSelectedUrl("drawable://2130837761");
        tab.setIconUnselectedUrl("drawable://2130837760");
        list.add(tab);

        tab = new Tab();
        tab.setType(2);
        tab.setName("沟通");
        tab.setIconSelectedUrl("drawable://2130837752");
        tab.setIconUnselectedUrl("drawable://2130837751");
        list.add(tab);

        tab = new Tab();
        tab.setType(3);
        tab.setName("发现");
        tab.setIconSelectedUrl("drawable://2130837754");
        tab.setIconUnselectedUrl("drawable://2130837753");
        list.add(tab);

        tab = new Tab();
        tab.setType(4);
        tab.setName("我");
        tab.setIconSelectedUrl("drawable://2130837756");
        tab.setIconUnselectedUrl("drawable://2130837755");
        list.add(tab);

        return list;
    }

    public void setTabList(List<Tab> tabList) {
        this.tabList = tabList;
    }

    public int getCanUpdateGender() {
        return canUpdateGender;
    }

    public void setCanUpdateGender(int canUpdateGender) {
        this.canUpdateGender = canUpdateGender;
    }

    public String getFuncId() {
        return tokay(funcId);
    }

    public void setFuncId(String funcId) {
        this.funcId = funcId;
    }

    public User getUser() {
        // A null user yields a new empty User that is not kept in the field, so changes made to it
        // are lost; call setUser to attach one.
        return user == null ? new User() : user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public int getPartStrictMode() {
        return partStrictMode;
    }

    public void setPartStrictMode(int partStrictMode) {
        this.partStrictMode = partStrictMode;
    }
}
