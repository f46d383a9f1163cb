/*
 * Swaps the pull-to-refresh library's inner ScrollView for one that forwards onScrollChanged to a
 * single optional listener. The library builds the inner view during construction. The listener is
 * read on every scroll event, so it can be set, replaced or cleared with null at any time
 * afterwards.
 */
package com.privelio.aunt.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

/**
 * 可监听滚动的PullToRefreshScrollView：内部ScrollView滚动时回调OnScrollListener。
 * Only the inner ScrollView's scrolling is reported, not the header/footer scrolling of this
 * wrapper, so t is the content's scroll position (0 at the top).
 */
public class PullToRefreshScrollView2 extends PullToRefreshScrollView {

    private OnScrollListener onScrollListener;

    public PullToRefreshScrollView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        // 由父类构造方法调用，此时onScrollListener还未设置
        ScrollView scrollView = new ScrollView(context, attrs) {
            @Override
            protected void onScrollChanged(int l, int t, int oldl, int oldt) {
                // Calling super first keeps ScrollView's own scroll handling before the listener
                // runs.
                super.onScrollChanged(l, t, oldl, oldt);
                // The check stays necessary because scrolling can happen before any listener is
                // set.
                if (onScrollListener != null) {
                    onScrollListener.onScrollChanged(l, t, oldl, oldt);
                }
            }
        };
        // The inner view takes the library's scrollview id, and Android saves and restores a
        // view's scroll state only for views that have an id.
        scrollView.setId(com.handmark.pulltorefresh.library.R.id.scrollview);
        return scrollView;
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    /**
     * 滚动监听
     */
    public interface OnScrollListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }
}
