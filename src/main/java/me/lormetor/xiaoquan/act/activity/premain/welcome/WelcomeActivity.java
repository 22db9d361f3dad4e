/*
 * Welcome screen that shows the startup picture and a skip button and leaves the choices about
 * them and about routing to the presenter. It starts OnOpenAppService on create. On each resume it
 * re-arms the skip button before asking the presenter what to do. The status bar is tinted from
 * the loaded picture.
 */
package me.lormetor.xiaoquan.act.activity.premain.welcome;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.update.UmengUpdateAgent;

import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.act.activity.assist.guide.GuideActivity;
import me.lormetor.xiaoquan.act.activity.main.main.MainActivity;
import me.lormetor.xiaoquan.act.activity.user.login.LoginActivity;
import me.lormetor.xiaoquan.act.base.ParentActivity;
import me.lormetor.xiaoquan.service.OnOpenAppService;
import me.lormetor.xiaoquan.util.ImageLoaderUtil;

/**
 * 欢迎界面
 *
 */
public class WelcomeActivity extends ParentActivity implements IView {


    @ViewInject(R.id.ivStartup)
    private ImageView ivStartup;

    @ViewInject(R.id.btSkip)
    private Button btSkip;

    Presenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_welcome);
        // Fills the @ViewInject fields from the layout just set, so it must follow setContentView
        // and come before the presenter can touch btSkip.
        ViewUtils.inject(this);
        presenter = new Presenter(this);
        startService(new Intent(this, OnOpenAppService.class));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-enabled before presenter.onResume, so after returning to this screen the skip button
        // can schedule a route again.
        btSkip.setEnabled(true);
        presenter.onResume();
    }

    @OnClick(R.id.btSkip)
    public void onSkipClick(View v) {
        // The button is disabled after the first tap, so only one route is scheduled.
        v.setEnabled(false);
        presenter.runRouteRunnable();
    }


    @Override
    public void showStartScreen(String imageFileName) {
        // 加载完成后用图片左上角像素的颜色作为状态栏颜色
        ImageLoaderUtil.getImageLoader(ivStartup.getContext()).displayImage(imageFileName, ivStartup, ImageLoaderUtil.getDioSquareTransparent(), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                // A failed or cancelled load does nothing here, leaving the status bar colour as
                // it was.
                int color = bitmap.getPixel(0, 0);
                setStatusbarColor(color);
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
    }

    @Override
    public void showSkipButton(boolean needShowSkipBtn) {
        // false uses GONE rather than INVISIBLE, so the hidden button takes no layout space.
        if (needShowSkipBtn) {
            btSkip.setVisibility(View.VISIBLE);
        } else {
            btSkip.setVisibility(View.GONE);
        }
    }


    @Override
    public void gotoEntrance() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void gotoMain() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void gotoGuide() {
        Intent intent = new Intent(this, GuideActivity.class);
        // Unlike login and main, this route does not finish, so going back from the guide returns
        // to this screen.
        startActivity(intent);
    }


    @Override
    public void showUpdate() {
        // Checks for an update on any connection type, not only Wi-Fi, using the application
        // context.
        UmengUpdateAgent.setUpdateOnlyWifi(false);
        UmengUpdateAgent.update(getApplicationContext());
    }

}
