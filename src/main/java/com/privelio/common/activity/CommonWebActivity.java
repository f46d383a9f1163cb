/*
 * Opens a web page inside the app: it loads the "url" extra into a WebView, shows a progress bar
 * while the page loads, and replaces the toolbar title with the page title. The callers must
 * supply the URL. The back arrow comes from BaseActivity.
 */
package com.privelio.common.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.privelio.common.R;

/**
 * 通用网页：加载Intent中"url"的页面，标题取网页标题
 */
public class CommonWebActivity extends BaseActivity {

    private ProgressBar progressBar;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain pb_common_web, wv_common_web and the toolbar that initToolBar
        // looks up.
        setContentView(R.layout.activity_common_web);
        progressBar = (ProgressBar) findViewById(R.id.pb_common_web);
        webView = (WebView) findViewById(R.id.wv_common_web);

        initToolBar(true);

        WebSettings settings = webView.getSettings();
        // JavaScript and DOM storage are off by default in WebView, so pages that need them would
        // not work without these lines.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Links open inside this WebView rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The bar hides only at 100. For example, 40 makes it visible with progress 40,
                // and each new load shows it again.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // setTitle on the activity updates the support action bar that initToolBar
                // installed.
                super.onReceivedTitle(view, title);
                // 标题栏显示网页标题
                setTitle(title);
            }
        });

        // If "url" is missing from the intent, getStringExtra gives null here.
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
