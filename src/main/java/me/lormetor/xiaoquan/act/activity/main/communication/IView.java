package me.lormetor.xiaoquan.act.activity.main.communication;

import me.lormetor.xiaoquan.act.base.NewBaseIView;

/**
 * Contract the communication presenter uses to drive its view.
 */
public interface IView extends NewBaseIView {

    /**
     * Redraws every list from the presenter's cached lists.
     */
    void updateUI();
}
