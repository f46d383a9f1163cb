/*
 * onCreate lays out the screen and binds the button, then creates and registers the WeChat API
 * handle before it attaches the click listener.
 */
package com.privelio.aunt.money.view;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.privelio.aunt.R;
import com.privelio.aunt.common.util.GlobalUtil;
import com.privelio.common.activity.BaseActivity;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Screen with a single button that shares through WeChat via GlobalUtil.sharePrivelio.
 */
public class ShareLeMaActivity extends BaseActivity {

    @Bind(R.id.btn_share_now)
    Button btnShareNow;

    private IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_le_ma);
        ButterKnife.bind(this);
        initToolBar(true);

        // The handle is created once and kept in wxApi, so every click reuses the same registered
        // instance; it exists before any click can reach the listener.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID");
        wxApi.registerApp("YOUR_WEIXIN_APP_ID");

        btnShareNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap starts a new share. The integer argument is passed through unchanged.
                GlobalUtil.sharePrivelio(ShareLeMaActivity.this, wxApi, 1);
            }
        });
    }
}
