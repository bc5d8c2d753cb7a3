/*
 * WebView with JavaScript on and cookies accepted. Just before each URL loads, it copies a stored
 * cookie string into the shared CookieManager for that URL. setCookie only stores the string, so
 * the cookie reaches the cookie store the next time loadUrl runs.
 */
package com.cyrilix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.WebView;

/**
 * WebView that sends the app's session cookie with the pages it loads.
 */
public class MyWebView extends WebView {

    private String cookie;

    public MyWebView(Context context) {
        super(context);
        init();
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        CookieManager.getInstance().setAcceptCookie(true);
    }

    /**
     * cookie is a "name=value; name2=value2" string; each pair is set for every URL loaded after
     * this call. An empty cookie sets nothing.
     */
    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    @Override
    public void loadUrl(String url) {
        if (cookie != null && cookie.length() > 0) {
            CookieManager cookieManager = CookieManager.getInstance();
            // Splits on ';' and trims each piece; for example, "a=1; b=2" sets a=1 and b=2 for
            // url. Empty pieces, such as one after a trailing ';', are skipped.
            for (String pair : cookie.split(";")) {
                if (pair.trim().length() > 0) {
                    cookieManager.setCookie(url, pair.trim());
                }
            }
        }
        super.loadUrl(url);
    }
}
