/*
 * Serializable holder of a user and a creation time, with package-private fields and no accessors.
 */
package me.lormetor.xiaoquan.model;

import java.io.Serializable;

import me.lormetor.xiaoquan.model.dbmodel.User;

public class OrganFormDo implements Serializable {

    Long createtime;

    User user;
}
