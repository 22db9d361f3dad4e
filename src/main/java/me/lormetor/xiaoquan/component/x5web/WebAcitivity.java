/*
 * Builds the screen from act_web and sets a page client that sorts each link before the web view
 * loads it, plus a chrome client that feeds the page title and load progress to the action bar and
 * progress bar. Only then is the start url checked and loaded. Back first goes through the page
 * history, and the web view is destroyed with the activity.
 */
package me.lormetor.xiaoquan.component.x5web;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.net.URLDecoder;

import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.act.base.ParentActivity;
import me.lormetor.xiaoquan.act.listener.ListenerFactory;
import me.lormetor.xiaoquan.act.widget.ActionBarLayout;
import me.lormetor.xiaoquan.model.AppConfig;
import me.lormetor.xiaoquan.model.DoUrl;
import me.lormetor.xiaoquan.util.JsonUtil;

/**
 * In-app browser for the url in the "startUrl" extra. The page title shows in the action bar and
 * back steps through the page history first. Links to mailto:, tel: and geo: go to the system,
 * "http://js.app.example/?dourl=" links to the app's DoUrl router, and urls that AppConfig's
 * black list forbids to open are refused.
 */
public class WebAcitivity extends ParentActivity {
    /**
     * The JSON for the DoUrl router follows this prefix in the link.
     */
    private static final String DOURL_PREFIX = "http://js.app.example/?dourl=";

    private ActionBarLayout actionbar;
    private DemoWebView webView;
    private ProgressBar progressbar;

    /**
     * Use this factory so that the extra key matches the one onCreate reads.
     */
    public static Intent createIntent(Context ctx, String url) {
        Intent intent = new Intent(ctx, WebAcitivity.class);
        intent.putExtra("startUrl", url);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_web);
        actionbar = (ActionBarLayout) findViewById(R.id.web_actionbar);
        webView = (DemoWebView) findViewById(R.id.web_view);
        progressbar = (ProgressBar) findViewById(R.id.web_progressbar);
        actionbar.addBackButton(this);

        // Both clients are set before loadUrl, so the first page's start, title and progress
        // already reach the views.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progressbar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressbar.setVisibility(View.GONE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true for these tells the web view not to load them itself.
                if (url.startsWith("mailto:") || url.startsWith("geo:") || url.startsWith("tel:")) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } else if (url.startsWith(DOURL_PREFIX)) {
                    try {
                        // The whole url is URL-decoded first, then the prefix is cut out, leaving
                        // the JSON that becomes the DoUrl passed to the router.
                        DoUrl doUrl = JsonUtil.Json2T(URLDecoder.decode(url, "UTF-8").replace(DOURL_PREFIX, ""), DoUrl.class, new DoUrl());
                        ListenerFactory.smartMthod(WebAcitivity.this, doUrl);
                    } catch (Exception e) {
                        // A payload that fails is only printed; the link still counts as handled,
                        // so no page loads.
                        e.printStackTrace();
                    }
                } else if (AppConfig.forbidOpen(url)) {
                    showToast("该网页不允许打开");
                } else {
                    // Any other link, if allowed, is loaded by the web view as usual.
                    return false;
                }
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                actionbar.setTittle(title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressbar.setProgress(newProgress);
            }
        });

        String url = getIntent().getStringExtra("startUrl");
        // The start url is checked before anything loads; finish plus return leaves the screen
        // without loading it.
        if (AppConfig.forbidOpen(url)) {
            showToast("该网页不允许打开");
            finish();
            return;
        }
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The web view is destroyed before the activity's own teardown.
        webView.destroy();
        super.onDestroy();
    }
}
