package com.veltevio.sdk.view;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The channel's web pay page: a WebView that loads the URL handed in as INTENT_KEY_URL and keeps
 * the page's own links inside it.
 */
public class H5PayActivity extends Activity {
    private static final String INTENT_KEY_URL = "INTENT_KEY_URL";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra(INTENT_KEY_URL));
    }
}
