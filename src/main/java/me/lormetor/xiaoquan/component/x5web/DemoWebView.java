package me.lormetor.xiaoquan.component.x5web;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

/**
 * The X5 web view with the settings the app's pages need: JavaScript and DOM storage on, pages
 * laid out for their own viewport and fitted to the width. Its users set their own client.
 */
public class DemoWebView extends WebView {

    public DemoWebView(Context context) {
        super(context);
        init();
    }

    public DemoWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Both constructors call this, so a view inflated from a layout gets the same settings as one
     * made in code.
     */
    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
    }
}
