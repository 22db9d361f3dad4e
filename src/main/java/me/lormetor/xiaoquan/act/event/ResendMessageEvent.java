/*
 * Carries a single int position, exposed both as a public field and through accessors.
 */
package me.lormetor.xiaoquan.act.event;

public class ResendMessageEvent {
    public int posotion;

    public ResendMessageEvent(int posotion) {
        this.posotion = posotion;
    }

    public int getPosotion() {
        return posotion;
    }

    public void setPosotion(int posotion) {
        this.posotion = posotion;
    }

}
