package com.privelio.common.activity;

import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.privelio.common.R;
import com.privelio.common.util.DeviceUtil;
import com.privelio.common.util.ToastUtil;

/**
 * Activity基类
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * 初始化标题栏：布局中id为toolbar的Toolbar作为ActionBar
     *
     * @param showBack 是否显示返回按钮
     */
    protected void initToolBar(boolean showBack) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(showBack);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // 返回按钮：关闭当前页面
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 请求失败提示：无网络或服务器请求失败
     */
    protected void showServerOrNetworkError() {
        if (!DeviceUtil.isNetworkConnected(this)) {
            ToastUtil.showShortToast(this, R.string.error_message_network);
        } else {
            ToastUtil.showShortToast(this, R.string.error_message_request_fail);
        }
    }

    /**
     * 设置下拉刷新文字
     */
    protected void initPullToRefreshHeaderView(PullToRefreshBase<?> refreshView) {
        ILoadingLayout header = refreshView.getLoadingLayoutProxy(true, false);
        header.setPullLabel(getString(R.string.common_pull_down_label));
        header.setRefreshingLabel(getString(R.string.common_pull_down_refreshing_label));
        header.setReleaseLabel(getString(R.string.common_pull_down_release_label));
    }

    /**
     * 设置上拉加载更多文字
     */
    protected void initPullToRefreshFooterView(PullToRefreshBase<?> refreshView) {
        ILoadingLayout footer = refreshView.getLoadingLayoutProxy(false, true);
        footer.setPullLabel(getString(R.string.common_pull_up_label));
        footer.setRefreshingLabel(getString(R.string.common_pull_up_refreshing_label));
        footer.setReleaseLabel(getString(R.string.common_pull_up_release_label));
    }
}
