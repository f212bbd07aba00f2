/*
 * Opens a web page in a WebView with JavaScript enabled. The title and address come from the
 * extras that start sets, and the title goes into the action bar above the page.
 */
package com.evrinor.web.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.com.app.base.res.R;

import com.evrinor.web.widget.CustomButtonTop;

/**
 * Shows a web page under its title.
 */
public class WebViewActivity extends BaseActivity {

    public static void start(Context context, String title, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("tag_title", title);
        intent.putExtra("tag_url", url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        ((CustomButtonTop) findViewById(R.id.actionbar)).setTitle(getIntent().getStringExtra("tag_title"));
        WebView webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("tag_url"));
    }
}
