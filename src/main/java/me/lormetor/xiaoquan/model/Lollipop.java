package me.lormetor.xiaoquan.model;

/**
 * Reply to giving a lollipop: how many are left today, and the chat card to save.
 */
public class Lollipop extends DoObject {
    private Integer lastCount;
    private Ext ext;

    public int getLastCount() {
        return tokay(lastCount);
    }

    public void setLastCount(Integer lastCount) {
        this.lastCount = lastCount;
    }

    public Ext getExt() {
        // Never null. A missing ext is a new empty Ext on each call, and it is not stored in the
        // field.
        return ext == null ? new Ext() : ext;
    }

    public void setExt(Ext ext) {
        this.ext = ext;
    }
}
