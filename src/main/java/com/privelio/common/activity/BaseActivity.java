/*
 * Gives every activity shared behavior: a Toolbar used as the action bar whose home arrow closes
 * the page, an error toast that depends on connectivity, and pull-to-refresh labels. The error and
 * label helpers are static and package-private so BaseFragment can reuse them and fragments show
 * the same texts.
 */
package com.privelio.common.activity;

import android.content.Context;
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
        // The layout must contain R.id.toolbar, so call this only after setContentView.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Only shows or hides the up arrow. onOptionsItemSelected handles the tap.
            actionBar.setDisplayHomeAsUpEnabled(showBack);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // 返回按钮：关闭当前页面
        if (item.getItemId() == android.R.id.home) {
            // The up arrow just finishes this activity, returning to whatever is below it in the
            // task instead of starting a parent activity.
            finish();
            return true;
        }
        // Other menu items go to the superclass, so subclasses can still handle their own.
        return super.onOptionsItemSelected(item);
    }

    /**
     * 请求失败提示：无网络或服务器请求失败
     */
    protected void showServerOrNetworkError() {
        showServerOrNetworkError(this);
    }

    static void showServerOrNetworkError(Context context) {
        // The message depends on connectivity at the time of the toast, not on the actual failure.
        // For example, a server error while online shows the request-fail text.
        if (!DeviceUtil.isNetworkConnected(context)) {
            ToastUtil.showShortToast(context, R.string.error_message_network);
        } else {
            ToastUtil.showShortToast(context, R.string.error_message_request_fail);
        }
    }

    /**
     * 设置下拉刷新文字
     */
    protected void initPullToRefreshHeaderView(PullToRefreshBase<?> refreshView) {
        setHeaderLabels(refreshView);
    }

    /**
     * 设置上拉加载更多文字
     */
    protected void initPullToRefreshFooterView(PullToRefreshBase<?> refreshView) {
        setFooterLabels(refreshView);
    }

    static void setHeaderLabels(PullToRefreshBase<?> refreshView) {
        // (true, false) picks only the start (pull-down) loading layout, and (false, true) below
        // picks only the end (pull-up) layout.
        setLabels(refreshView.getLoadingLayoutProxy(true, false), refreshView.getContext(), R.string.common_pull_down_label,
                R.string.common_pull_down_refreshing_label, R.string.common_pull_down_release_label);
    }

    static void setFooterLabels(PullToRefreshBase<?> refreshView) {
        setLabels(refreshView.getLoadingLayoutProxy(false, true), refreshView.getContext(), R.string.common_pull_up_label,
                R.string.common_pull_up_refreshing_label, R.string.common_pull_up_release_label);
    }

    /**
     * 设置拉动、刷新中、释放时的文字
     */
    private static void setLabels(ILoadingLayout layout, Context context, int pullResId, int refreshingResId, int releaseResId) {
        // Each of the three states needs its label, or that state keeps the library's default
        // text.
        layout.setPullLabel(context.getString(pullResId));
        layout.setRefreshingLabel(context.getString(refreshingResId));
        layout.setReleaseLabel(context.getString(releaseResId));
    }
}
