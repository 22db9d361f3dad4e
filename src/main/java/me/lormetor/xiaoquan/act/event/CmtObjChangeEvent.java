/*
 * Mutable holder for a comment target: a nickname plus two long ids, all set together by the
 * constructor and changeable through plain getters and setters.
 */
package me.lormetor.xiaoquan.act.event;

public class CmtObjChangeEvent {
    /**
     * Package-private fields, so code in this package can also read them without the getters.
     */
    String objNick;
    long objId;
    long objCid;

    public CmtObjChangeEvent(String objNick, long objId, long objCid) {
        this.objNick = objNick;
        this.objId = objId;
        this.objCid = objCid;
    }

    public String getObjNick() {
        return objNick;
    }

    public void setObjNick(String objNick) {
        this.objNick = objNick;
    }

    public long getObjId() {
        return objId;
    }

    public void setObjId(long objId) {
        this.objId = objId;
    }

    public long getObjCid() {
        return objCid;
    }

    public void setObjCid(long objCid) {
        this.objCid = objCid;
    }

}
