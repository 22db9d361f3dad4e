/*
 * Chooses, each time the welcome screen resumes, between showing the startup picture with a skip
 * button and moving on by itself, then picks the next screen. The URL of the picture last shown is
 * kept through SpUtil. A new picture waits for a skip tap, while a seen or blank one routes
 * automatically.
 */
package me.lormetor.xiaoquan.act.activity.premain.welcome;

import android.os.Handler;
import android.os.Message;

import me.lormetor.xiaoquan.AccountManager;
import me.lormetor.xiaoquan.act.base.NewBasePresenter;
import me.lormetor.xiaoquan.constants.SpKey;
import me.lormetor.xiaoquan.model.AppConfig;
import me.lormetor.xiaoquan.util.DoUtil;
import me.lormetor.xiaoquan.util.SpUtil;
import me.lormetor.xiaoquan.util.StringUtil;
import me.lormetor.xiaoquan.util.ThreadUtil;

public class Presenter extends NewBasePresenter<IView> {

    /**
     * Made with no Looper, so it posts to the thread that built the presenter, the activity's
     * onCreate thread, and the routed view calls run there.
     */
    private Handler handler;

    public Presenter(IView iView) {
        super(iView);
        handler = new Handler();
    }

    public void onResume() {
        // 若有启动画面则显示
        String seenUrl = SpUtil.loadString(SpKey.STARTUP_PICTURE_SEEN_STRING);
        String nowUrl = AppConfig.getInstance().getStartPicUrl();

        if (null != nowUrl && nowUrl.length() != 0) {
            getView().showStartScreen(nowUrl);
        }

        // Example: the first run with picture A saves A and shows the skip button; the next resume
        // finds A already seen and routes after a second.
        if (seenUrl.equals(nowUrl) || StringUtil.isBlank(nowUrl)) {
            // 启动画面已看过或没有启动画面，自动跳转
            getView().showSkipButton(false);
            runRouteRunnable();
        } else {
            SpUtil.saveString(SpKey.STARTUP_PICTURE_SEEN_STRING, nowUrl);
            getView().showSkipButton(true);
        }


    }


    public void runRouteRunnable() {
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                DoUtil.sleep(1000);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Message msg = new Message();
                        // A missing guide key reads as 0, so the guide is checked first; a
                        // logged-in user with no tabs still goes to login.
                        if (SpUtil.loadInt(SpKey.GUIDE_VERSION_SEEN, 0) < 2) {
                            // 显示引导页
                            getView().gotoGuide();
                        } else if (AccountManager.getUserId() > 0 && AccountManager.getInstance().getTabList().size() > 0) {
                            // 显示主界面
                            getView().gotoMain();
                        } else {
                            // 显示登录页
                            getView().gotoEntrance();
                        }
                    }
                });
            }
        });
    }
}
