/*
 * Shows the web page passed in the "url" extra inside a WebView with a progress bar. Pages that
 * try to navigate stay put: links are sent to a contact dialog, a WeChat share, or a new
 * CommonWebActivity. The page title becomes the activity title, and the toolbar's home button
 * closes the screen.
 */
package com.privelio.aunt.home.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.privelio.aunt.R;
import com.privelio.aunt.common.LeBaseActivity;
import com.privelio.aunt.common.util.GlobalUtil;
import com.privelio.common.activity.CommonWebActivity;
import com.privelio.common.util.DialogUtil;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class DoTaskActivity extends LeBaseActivity {

    @Bind(R.id.progress_bar)
    ProgressBar progressBar;
    @Bind(R.id.wv_do_task)
    WebView wvDoTask;

    private IWXAPI wxApi;

    /**
     * At 100 the bar is hidden; below that it is shown with the current value.
     */
    private WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            setTitle(title);
        }
    };

    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.startsWith("tel:")) {

                DialogUtil.showContactUsDialog(DoTaskActivity.this);
            } else if (url.endsWith("shareLeMa.html")) {

                // wxApi is created in initWebView before the first page loads, so it is set by the
                // time a page link arrives here.
                GlobalUtil.sharePrivelio(DoTaskActivity.this, wxApi, 1);
            } else {

                Intent intent = new Intent(DoTaskActivity.this, CommonWebActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
            }

            return true;
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            super.onPageStarted(webView, url, favicon);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_do_task);

        ButterKnife.bind(this);

        initToolBar(true);
        initWebView();
    }

    /**
     * A missing "url" extra yields null, which is passed to loadUrl as it is.
     */
    private void initWebView() {
        String url = getIntent().getStringExtra("url");
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxApi.registerApp("YOUR_WECHAT_APP_ID");

        WebSettings settings = wvDoTask.getSettings();
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        //noinspection deprecation
        settings.setAllowFileAccess(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);

        wvDoTask.setWebViewClient(webViewClient);
        wvDoTask.setWebChromeClient(chromeClient);

        wvDoTask.loadUrl(url);//url为要访问的网址
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow finishes the activity; other items go to the superclass.
        boolean isHandled;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                isHandled = true;
                break;
            default:
                isHandled = super.onOptionsItemSelected(item);
        }

        return isHandled;
    }
}
