package com.privelio.common.activity;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.privelio.common.R;
import com.privelio.common.util.DeviceUtil;
import com.privelio.common.util.ToastUtil;

/**
 * Fragment基类
 */
public class BaseFragment extends Fragment {

    /**
     * 与宿主Activity通信，宿主实现了OnFragmentInteractionListener时不为null
     */
    protected OnFragmentInteractionListener mInteractionListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mInteractionListener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mInteractionListener = null;
    }

    /**
     * 请求失败提示：无网络或服务器请求失败
     */
    protected void showServerOrNetworkError() {
        Context context = getActivity();
        // A request can answer after the fragment has left its activity: nothing to show then.
        if (context == null) {
            return;
        }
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

    /**
     * Fragment与宿主Activity通信的接口
     */
    public interface OnFragmentInteractionListener {
        /**
         * @param tag    事件标识，如 "login_status_changed"
         * @param action 附加动作，可为null
         */
        void onFragmentInteraction(String tag, String action);
    }
}
