/*
 * Makes the one-argument loadUrl send a stored header map, set through setDefaultHeaders, so
 * callers need not pass headers each time.
 */
package com.obnera.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import java.util.Map;

public class STrackerWebView extends WebView {
    private Map<String, String> defaultHeaders;

    public STrackerWebView(Context context) {
        super(context);
    }

    public STrackerWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public STrackerWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void loadUrl(String url) {
        // The two-argument loadUrl is not overridden, so calling it directly bypasses these
        // headers.
        super.loadUrl(url, defaultHeaders);
    }

    public void setDefaultHeaders(Map<String, String> defaultHeaders) {
        this.defaultHeaders = defaultHeaders;
    }
}
