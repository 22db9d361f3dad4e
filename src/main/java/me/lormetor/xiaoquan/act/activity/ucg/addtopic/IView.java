package me.lormetor.xiaoquan.act.activity.ucg.addtopic;

import me.lormetor.xiaoquan.act.base.NewBaseIView;

public interface IView extends NewBaseIView{

    /**
     * Called after hotTopic has been filled from the server or the fallback.
     */
    void onHotTopic();
}
