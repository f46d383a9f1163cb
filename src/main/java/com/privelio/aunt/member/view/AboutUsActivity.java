/*
 * Shows the static about screen: onCreate sets its layout, binds views and calls
 * initToolBar(true), and nothing is loaded.
 */
package com.privelio.aunt.member.view;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.privelio.aunt.R;
import com.privelio.common.activity.BaseActivity;

/**
 * @Description 关于我们
 */
public class AboutUsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        ButterKnife.bind(this);
        initToolBar(true);
    }

}
