/*
 * List entry that is either a person row, an organization row or a text-only placeholder, marked
 * by FBType. The static factories pair each type with its payload: createNormalFB and createOrg
 * fill personData, and createEmptyTipBean fills tipText, leaving the other payload null. Callers
 * should branch on getType before reading either payload.
 */
package me.lormetor.xiaoquan.model;

import me.lormetor.xiaoquan.model.dbmodel.User;

public class RelationBean {

    public String getTipText() {
        return tipText;
    }

    public void setTipText(String tipText) {
        this.tipText = tipText;
    }

    public static RelationBean createNormalFB(User person){
        RelationBean normalFb=new RelationBean();
        normalFb.type=FBType.normal;
        normalFb.personData=person;
        return normalFb;
    }


    /**
     * Leaves personData null, so getPersonData on this bean returns null.
     */
    public static RelationBean createEmptyTipBean(String tipText){

        RelationBean emptyTipFb=new RelationBean();
        emptyTipFb.type=FBType.emptyTip;
        emptyTipFb.tipText=tipText;
        return emptyTipFb;
    }


    public static RelationBean createOrg(User person){

        RelationBean emptyTipFb=new RelationBean();
        emptyTipFb.type=FBType.org;
        emptyTipFb.personData=person;
        return emptyTipFb;
    }

    /**
     * Selects which payload is filled; normal and org both carry a User and differ only in this
     * tag.
     */
    public enum FBType {
        normal,emptyTip,org,
    }


    private FBType type;
    private String tipText;

    public FBType getType() {
        return type;
    }

    public void setType(FBType type) {
        this.type = type;
    }

    public User getPersonData() {
        return personData;
    }

    public void setPersonData(User personData) {
        this.personData = personData;
    }

    private User personData;



}
