/*
 * Gives every fragment an optional link to its host activity, plus the same error toast and
 * pull-to-refresh label helpers as BaseActivity, by calling that class's static methods.
 */
package com.privelio.common.activity;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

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
        // A host that does not implement the interface leaves the field null, so callers must
        // check it before use.
        if (context instanceof OnFragmentInteractionListener) {
            mInteractionListener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing on detach keeps the fragment from holding or calling into an activity it no
        // longer belongs to.
        mInteractionListener = null;
    }

    /**
     * 请求失败提示：无网络或服务器请求失败
     */
    protected void showServerOrNetworkError() {
        // A request can answer after the fragment has left its activity: nothing to show then.
        if (getActivity() != null) {
            BaseActivity.showServerOrNetworkError(getActivity());
        }
    }

    /**
     * 设置下拉刷新文字
     */
    protected void initPullToRefreshHeaderView(PullToRefreshBase<?> refreshView) {
        // Shares BaseActivity's label setup, so fragment and activity lists show the same texts.
        BaseActivity.setHeaderLabels(refreshView);
    }

    /**
     * 设置上拉加载更多文字
     */
    protected void initPullToRefreshFooterView(PullToRefreshBase<?> refreshView) {
        BaseActivity.setFooterLabels(refreshView);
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
