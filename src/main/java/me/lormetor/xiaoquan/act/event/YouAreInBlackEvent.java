/*
 * Event with an optional tip string, null until setTip is called.
 */
package me.lormetor.xiaoquan.act.event;

public class YouAreInBlackEvent {

    public YouAreInBlackEvent() {
    }

    String tip;

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }
}
