/*
 * Keeps three cached user lists built from the local user table: the contacts, the users the
 * account follows, and the users who follow the account. updateRelationList picks rows by follow
 * state according to the account user's type, sorts them with SpellComparator and rebuilds both
 * derived lists from the result. setRelationList swaps in a contact list and drops the derived
 * ones, so they are rebuilt from it on next access. The followed-user getters filter by type into
 * a new list on each call, so callers may change what they get back.
 */
package me.lormetor.xiaoquan;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.lormetor.xiaoquan.model.db.DbUser;
import me.lormetor.xiaoquan.model.dbmodel.User;
import me.lormetor.xiaoquan.model.dbmodel.UserDao;
import me.lormetor.xiaoquan.util.SpellComparator;

/**
 * 简单的工具类，用于获取通讯录数据
 */
public class RelationManager {

    private static List<User> relationList;      //我的通讯录列表
    private static List<User> iFollowList;   //我关注的人(我的关注)
    private static List<User> followMeList;


    public static List<User> getiFollowOrgList() {
        if (iFollowList == null) {
            updateIFollowList();
        }
        List<User> list = new ArrayList<>();
        for (User user : iFollowList) {
            if (user.isORG()) {
                list.add(user);
            }
        }
        return list;
    }

    //获取dbmodel中的我的通讯录
    public static List<User> getRelationList() {
        if (relationList == null) updateRelationList();
        return relationList;
    }

    /**
     * Passing null, as AppManager.clearUserInfo does, makes the next getter query the database
     * again.
     */
    public static void setRelationList(List<User> list) {
        relationList = list;
        iFollowList = null;
        followMeList = null;
    }

    //获取我关注的人===我的关注  最原始的数据  方法
    public static List<User> getIFollowUserList() {
        if (iFollowList == null) {
            updateIFollowList();
        }
        List<User> list = new ArrayList<>();
        for (User user : iFollowList) {
            if (user.isSTG()) {
                list.add(user);
            }
        }
        return list;
    }

    //获取关注我的人===关注我的 最原始的数据
    public static List<User> getFollowMeList() {
        if (followMeList == null) {
            updateFollowMeList();
        }
        // Guards the return value, so callers never receive null.
        if (followMeList == null) followMeList = new ArrayList<User>();
        return followMeList;
    }

    //操作通讯录列表的方法
    public static void updateRelationList() {
        QueryBuilder<User> qb = DbUser.getInstance(F.AppContext).getQueryBuilder();
        if (AccountManager.getUser().isSTG()) {
            // STG accounts get follow states 1, 2 and 3, and ORG accounts only 1 and 3. Any other
            // type adds no condition, so every stored user is listed.
            qb.where(qb.or(UserDao.Properties.FollowState.eq(3), UserDao.Properties.FollowState.eq(2), UserDao.Properties.FollowState.eq(1)));
        } else if (AccountManager.getUser().isORG()) {
            qb.where(qb.or(UserDao.Properties.FollowState.eq(1), UserDao.Properties.FollowState.eq(3)));
        }

        List<User> users = qb.list();
        // An empty list stands in for a null result, so the sort and the derived loops always have
        // a list.
        if (users != null) relationList = users;
        else relationList = new ArrayList<>();

        Collections.sort(relationList, new SpellComparator());


        updateIFollowList();
        updateFollowMeList();
    }

    private static void updateIFollowList() {
        // This does not recurse without end: updateRelationList assigns relationList before it
        // calls back here.
        if (relationList == null) updateRelationList();
        iFollowList = new ArrayList<User>();
        for (User person : relationList) {
            if (person.getIsFollowHim()) {
                iFollowList.add(person);
            }
        }
    }

    private static void updateFollowMeList() {
        if (relationList == null) updateRelationList();
        followMeList = new ArrayList<User>();
        for (User person : relationList) {
            if (person.getIsFollowMe()) {
                followMeList.add(person);
            }
        }
    }


}
