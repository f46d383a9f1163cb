/*
 * Shows the user's promotion count and a paged list of promotion activity fetched from the server,
 * with a button that shares a page to WeChat. onCreate binds the views and starts the first load.
 * After that, loadDynamicList is called by the swipe-down listener, which first resets start to 0,
 * and by the pull-up footer, which keeps start. Every success or error goes through finishLoading.
 * The fields start, firstLoad, lastPromotionCount and promotionDynamicList are shared by those
 * listeners and the response handler. Each new load first cancels the previous request through the
 * activity tag.
 */
package com.privelio.aunt.home.view;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.privelio.aunt.R;
import com.privelio.aunt.common.LeBaseActivity;
import com.privelio.aunt.common.util.GlobalUtil;
import com.privelio.aunt.common.widget.NumberView;
import com.privelio.aunt.common.widget.PullToRefreshScrollView2;
import com.privelio.aunt.home.adapter.PromotionDynamicAdapter;
import com.privelio.aunt.home.bean.PromotionDynamicInfo;
import com.privelio.aunt.home.bean.PromotionDynamicResponse;
import com.privelio.common.util.VolleyUtil;
import com.privelio.common.util.WeiXinUtil;
import com.privelio.common.widget.NoScrollListView;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

public class PromotionOwnActivity extends LeBaseActivity implements View.OnClickListener {

    @Bind(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.scroll_view)
    PullToRefreshScrollView2 refreshScrollView;
    @Bind(R.id.nv_promotion_count)
    NumberView nvPromotionCount;
    @Bind(R.id.lv_promotion_dynamic)
    NoScrollListView lvPromotionDynamic;
    @Bind(R.id.btn_promotion_own_now)
    Button btnPromotionOwnNow;
    @Bind(R.id.btn_complete_resume)
    Button btnCompleteResume;

    // 是否第一次加载
    private boolean firstLoad = true;
    /**
     * Created only while firstLoad is true; finishLoading dismisses it on the first result, and
     * onDestroy dismisses it if the activity closes first.
     */
    private ProgressDialog progressDialog = null;
    /**
     * Starts at 0, so a first reply with count 0 never updates the view.
     */
    private int lastPromotionCount; // 上一次加载返回的推广数量
    private PromotionDynamicAdapter adapter;
    /**
     * The adapter holds this same list, which is changed in place and then notified, so
     * reassigning the field would detach it from the adapter.
     */
    private List<PromotionDynamicInfo> promotionDynamicList = new ArrayList<PromotionDynamicInfo>();
    /**
     * Advances by pageSize only after a non-empty page: with pageSize 10, the third successful
     * load asks for start=20, and a swipe refresh resets it to 0.
     */
    private int start = 0; // 从第start个开始加载
    private int pageSize = 10; // 每次加载pageSize个
    private IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promotion_own);
        ButterKnife.bind(this);
        initToolBar(true);
        initViews();
        loadDynamicList();
    }

    private void initViews() {
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        adapter = new PromotionDynamicAdapter<PromotionDynamicInfo>(this, promotionDynamicList);
        lvPromotionDynamic.setAdapter(adapter);

        // The old rows are cleared only when the refreshed first page has items, so a failed or
        // empty refresh keeps them.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                start = 0;
                loadDynamicList();
            }
        });
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.color_primary));

        initPullToRefreshFooterView(refreshScrollView);
        // Pull-up fetches the next page at the current start; pull-down is left empty because
        // swipeRefreshLayout handles that gesture.
        refreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                loadDynamicList();
            }
        });
        refreshScrollView.setOnScrollListener(new PullToRefreshScrollView2.OnScrollListener() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                // Swipe refresh works only while the scroll view is at its top (t <= 0), so
                // dragging down mid-list scrolls instead of reloading.
                swipeRefreshLayout.setEnabled(t <= 0);
            }
        });

        btnPromotionOwnNow.setOnClickListener(this);
        btnCompleteResume.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_promotion_own_now:
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
            WeiXinUtil.sendWebPageToWX(this, wxApi, 1, bitmap, getString(R.string.app_share_info), "http://app.example/NurseH5/public", null);
            break;
        }
    }

    private void loadDynamicList() {
        // Cancels any request still tagged with this activity, so an overlapping swipe and pull-up
        // cannot both append results.
        VolleyUtil.getQueue(this).cancelAll(this);

        if (firstLoad) {
            progressDialog = ProgressDialog.show(this, "", getString(R.string.loading));
        }

        String url = "http://server.example/NurseWebPhp/public/Api/app/nurse/nurse-dynamic-list?start=" + start + "&row=" + pageSize;
        url = GlobalUtil.addCommonParams(this, url);

        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Indicators are stopped before parsing, so they also end when the page is empty.
                finishLoading();
                PromotionDynamicResponse dynamicResponse = PromotionDynamicResponse.fromJson(response);
                int promotionCount = dynamicResponse.getPromotionCount();
                // 若返回的promotionCount与上次返回的promotionCount一致，则不更新nvPromotionCount
                if (promotionCount > 0 && promotionCount != lastPromotionCount) {
                    nvPromotionCount.setNumber(dynamicResponse.getPromotionCount());
                    nvPromotionCount.startFlipAnimation();
                    lastPromotionCount = promotionCount;
                }
                if (!dynamicResponse.getPromotionDynamicInfoList().isEmpty()) {
                    // Clearing waits until the new first page is known to be non-empty.
                    if(start == 0) {
                        promotionDynamicList.clear();
                    }
                    start += pageSize;
                    promotionDynamicList.addAll(dynamicResponse.getPromotionDynamicInfoList());
                    adapter.notifyDataSetChanged();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // An error only stops the indicators; start, the list and the count stay as they
                // were, so the same page is requested again next time.
                finishLoading();
            }
        });
        request.setTag(this);
        VolleyUtil.getQueue(this).add(request);
    }

    /**
     * firstLoad turns false here, so the dialog is dismissed once, whether the first load succeeds
     * or fails.
     */
    private void finishLoading() {
        if (firstLoad) {
            progressDialog.dismiss();
            firstLoad = false;
        } else {
            // A pull-up may run with start still 0, and a swipe may replace a pending pull-up, so
            // each indicator that runs is stopped.
            if(swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
            if(refreshScrollView.isRefreshing()) {
                refreshScrollView.onRefreshComplete();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the tagged request keeps its listener from touching views after destroy.
        VolleyUtil.getQueue(this).cancelAll(this);
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

}
