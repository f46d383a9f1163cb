package com.privelio.aunt.common;

import com.privelio.common.activity.BaseActivity;

/**
 * 本应用所有页面的基类
 */
public class LeBaseActivity extends BaseActivity {
}
