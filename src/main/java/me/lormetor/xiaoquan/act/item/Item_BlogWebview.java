/*
 * Hosts a web view inside an inflated card layout, shows a progress bar while pages load, sends
 * every tapped link out of the card, and keeps resizing the web view to its rendered content
 * height. Each update call replaces the web view with a new one, then restarts a 200 ms timer
 * whose ticks post to a handler that sets the view's height. Attaching restarts the timer with the
 * last outer flag, and detaching stops it.
 */
package me.lormetor.xiaoquan.act.item;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.net.URLDecoder;
import java.util.Timer;
import java.util.TimerTask;

import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.act.listener.ListenerFactory;
import me.lormetor.xiaoquan.component.x5web.DemoWebView;
import me.lormetor.xiaoquan.component.x5web.WebAcitivity;
import me.lormetor.xiaoquan.model.DoUrl;
import me.lormetor.xiaoquan.util.DensityUtil;
import me.lormetor.xiaoquan.util.JsonUtil;

public class Item_BlogWebview extends FrameLayout {

    public DemoWebView mWebView;
    Timer timer;
    TimerTask timerTask;
    Handler handler;
    RelativeLayout layout;
    ProgressBar progressbar;
    int maxOutHeight;
    boolean outer;

    public Item_BlogWebview(Context context) {
        super(context);
        init();
    }

    public Item_BlogWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // 160dp in pixels; this is both the web view's starting height and the cap applied in
        // outer mode.
        maxOutHeight = DensityUtil.dip2px(160f);
        inflate(getContext(), R.layout.layout_blogcard_webview, this);
        progressbar = (ProgressBar) findViewById(R.id.progressbar);
        layout = (RelativeLayout) findViewById(R.id.layout);
        handler = new Handler();
    }

    public void update(final boolean isOuter) {
        // The previous web view is removed and destroyed before a new one is built, so each update
        // starts from a fresh page state.
        layout.removeView(mWebView);
        if (mWebView != null) {
            mWebView.destroy();
        }
        mWebView = new DemoWebView(getContext());
        // Index 0 places the web view first among the layout's children, so the progress bar draws
        // above it.
        layout.addView(mWebView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, maxOutHeight));
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView arg0, String arg1, Bitmap arg2) {
                progressbar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                progressbar.setVisibility(View.GONE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Intent intent;
                // These schemes are handed to the system through ACTION_VIEW instead of loading in
                // the page.
                if (url.startsWith("mailto:") || url.startsWith("geo:") || url.startsWith("tel:")) {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    getContext().startActivity(intent);
                } else if (url.startsWith("http://js.app.example/?dourl=")) {
                    try {
                        // The whole URL is decoded first, then the prefix is stripped, leaving
                        // JSON that becomes a DoUrl for ListenerFactory; decode, parse or dispatch
                        // errors are only printed.
                        DoUrl data = JsonUtil.Json2T(
                                URLDecoder.decode(url, "UTF-8")
                                        .replace("http://js.app.example/?dourl=", ""),
                                DoUrl.class, new DoUrl());
                        ListenerFactory.smartMthod(getContext(), data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    intent = WebAcitivity.createIntent(getContext(), url);
                    getContext().startActivity(intent);
                }


                // Returning true for every URL means the card itself never navigates away from its
                // content.
                return true;
            }
        });
        // Stopping first keeps the old timer from running alongside the new one.
        stopTimer();

        outer = isOuter;
        startTimer(isOuter);
    }

    private void startTimer(final boolean isOuter) {
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // Timer ticks run on a background thread, so the resize is posted to the handler
                // created in init.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A content height of 0 means nothing is laid out yet; skipping it avoids
                        // collapsing the view.
                        if (mWebView.getContentHeight() != 0) {
                            // For example, content height 300 at scale 2 gives 600 px; in outer
                            // mode with a 480 px cap, it becomes 480.
                            int height = (int) (mWebView.getContentHeight() * mWebView.getScale());
                            if (height > maxOutHeight && isOuter) {
                                height = maxOutHeight;
                            }
                            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mWebView.getLayoutParams();
                            lp.height = height;
                            mWebView.setLayoutParams(lp);
                        }
                    }
                });
            }
        };
        // First tick runs immediately, then every 200 ms until stopTimer.
        timer.schedule(timerTask, 0, 200);

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The timer null check prevents a second timer, and the web view check waits for a first
        // update.
        if (mWebView != null && timer == null) {
            startTimer(outer);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopTimer();
    }

    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            // Clearing the field lets onAttachedToWindow tell that the timer must be restarted.
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
        }
    }


}
