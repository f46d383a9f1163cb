/*
 * Lists orders taken by the current nurse, one page at a time, with two tabs that switch between
 * all orders and done orders. loadOrders builds a GET request from pageStart, pageSize, orderType
 * and the nurse id. A response for offset 0 replaces the list, while later pages are appended and
 * move pageStart forward. Pull-down and tab clicks reset to the first page, and pull-up fetches
 * the next one. Every request carries the "ORDER_LIST" tag, so each new load cancels the pending
 * one and onDestroy cancels whatever is left.
 */
package com.privelio.aunt.member.view;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.BindColor;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.privelio.aunt.R;
import com.privelio.aunt.common.LeBaseActivity;
import com.privelio.aunt.common.util.GlobalUtil;
import com.privelio.aunt.common.util.UserManager;
import com.privelio.aunt.home.adapter.GrabListAdapter;
import com.privelio.aunt.home.bean.GrabListResponse;
import com.privelio.aunt.home.bean.GrabOrderInfo;
import com.privelio.common.util.LogUtil;
import com.privelio.common.util.ToastUtil;
import com.privelio.common.util.VolleyUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class OrderListActivity extends LeBaseActivity implements View.OnClickListener {

    @Bind(R.id.lv_order)
    PullToRefreshListView lvOrder;
    @Bind(R.id.tv_all)
    TextView tvAll;
    @Bind(R.id.iv_all_expand)
    ImageView ivAllExpand;
    @Bind(R.id.tv_done)
    TextView tvDone;
    @Bind(R.id.iv_done_expand)
    ImageView ivDoneExpand;

    @BindColor(R.color.color_primary)
    int colorPrimary;
    @BindColor(R.color.gray_dark)
    int grayDark;

    private ProgressDialog progressDialog;
    /**
     * The adapter holds this same list, so it is changed in place and followed by
     * notifyDataSetChanged instead of being replaced.
     */
    private List<GrabOrderInfo> orders = new ArrayList<>();
    private GrabListAdapter<GrabOrderInfo> orderAdapter;

    //初次加载数据
    private boolean initialLoading = true;

    /**
     * Offset of the next page to request. It grows by pageSize only when a page returns orders, so
     * after two non-empty pages it is 20.
     */
    private int pageStart = 0;
    private int pageSize = 10;

    //默认是全部，1表示全部，2表示已完成
    private String orderType = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);
        ButterKnife.bind(this);
        initToolBar(true);

        initViews();
        loadOrders();
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        initPullToRefreshHeaderView(lvOrder);
        initPullToRefreshFooterView(lvOrder);
        orderAdapter = new GrabListAdapter<>(this, orders, false);
        lvOrder.setAdapter(orderAdapter);

        lvOrder.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting to 0 makes the response clear the list before adding, so a pull-down
                // shows fresh data rather than duplicates.
                pageStart = 0;
                loadOrders();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Uses the current pageStart. Because an empty page does not advance it, repeated
                // pull-ups ask for the same offset again.
                loadOrders();
            }
        });

        tvAll.setOnClickListener(this);
        tvDone.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_all:
                tvAll.setTextColor(colorPrimary);
                tvDone.setTextColor(grayDark);
                ivAllExpand.setVisibility(View.VISIBLE);
                ivDoneExpand.setVisibility(View.GONE);
                orderType = "1";
                // Resetting the offset makes the new tab's first page replace the previous tab's
                // orders instead of being appended to them.
                pageStart = 0;
                loadOrders();
                break;
            case R.id.tv_done:
                tvAll.setTextColor(grayDark);
                tvDone.setTextColor(colorPrimary);
                ivAllExpand.setVisibility(View.GONE);
                ivDoneExpand.setVisibility(View.VISIBLE);
                orderType = "2";
                pageStart = 0;
                loadOrders();
                break;
        }
    }

    /**
     * 加载接过的单
     */
    private void loadOrders() {
        // Cancelling by tag means only the latest response is applied; a slow page from the old
        // tab cannot be appended after a tab switch.
        VolleyUtil.getQueue(this).cancelAll("ORDER_LIST");

        String url = "https://api.nurse-service.example/NurseWebPhp/public/Api/app/order/mine-qd";
        url = GlobalUtil.addCommonParams(this, url);
        url += "&start=" + pageStart;
        url += "&row=" + pageSize;
        url += "&type=" + orderType;
        url += "&nId=" + UserManager.getId(this);
        // Only the first load shows a dialog; later loads rely on the list's own refresh
        // indicator.
        if (initialLoading) {
            progressDialog = ProgressDialog.show(this, "", getString(R.string.loading));
        }
        LogUtil.i(this, "查询我抢的订单：" + url);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET,
                url,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Called before the result is checked, so the dialog or refresh indicator
                        // always stops, even when the server reports an error.
                        onLoadFinished();

                        GrabListResponse resp = GrabListResponse.fromJson(response.toString());
                        if (resp.getCode() == 0) {
                            // Clearing only on the first page is what makes later pages append,
                            // for example offset 10 adding to the first ten orders.
                            if (pageStart == 0) {
                                orders.clear();
                            }
                            if (!resp.getGrabOrderInfoList().isEmpty()) {
                                orders.addAll(resp.getGrabOrderInfoList());
                                // With pageStart 10 and a non-empty page, the next request asks
                                // from offset 20.
                                pageStart += pageSize;
                            } else {
                                // The "empty" toast appears only when the first page is empty; an
                                // empty later page just ends loading silently.
                                if (pageStart == 0) {
                                    ToastUtil.showShortToast(OrderListActivity.this, R.string.result_is_empty);
                                }
                            }
                            orderAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtil.showShortToast(OrderListActivity.this, resp.getMessage());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // pageStart is left unchanged, so the next pull fetches the same page
                        // again.
                        showServerOrNetworkError();
                        onLoadFinished();
                    }
                }
        );
        request.setTag("ORDER_LIST");
        VolleyUtil.getQueue(this).add(request);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here stops pending callbacks from running against this activity's views after
        // it is destroyed.
        VolleyUtil.getQueue(this).cancelAll("ORDER_LIST");
    }

    /**
     * The first completion dismisses the dialog and clears initialLoading; every later completion
     * ends the pull-to-refresh state, including loads started by tab clicks.
     */
    private void onLoadFinished() {
        if (initialLoading) {
            progressDialog.dismiss();
            initialLoading = false;
        } else {
            lvOrder.onRefreshComplete();
        }
    }

}
