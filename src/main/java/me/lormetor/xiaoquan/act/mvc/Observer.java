/*
 * Declares one no-argument callback, updateUI, for implementers to supply.
 */
package me.lormetor.xiaoquan.act.mvc;

public interface Observer {
    public void updateUI();
}
