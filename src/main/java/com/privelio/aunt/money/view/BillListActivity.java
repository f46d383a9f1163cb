/*
 * Shows a paged, pull-to-refresh list of coin-log or income-log entries for the logged-in user.
 * onCreate either builds the list or opens login, and the list is built when login returns OK.
 * requestBillList fetches a page with Volley, and its listener appends rows to billInfos, the same
 * list the adapter shows. startIndex holds the next page offset, and showLoadingDialog makes only
 * the first load use a modal dialog. onResume rewrites the header from the type and the intent
 * extras.
 */
package com.privelio.aunt.money.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.privelio.aunt.R;
import com.privelio.aunt.common.LeBaseActivity;
import com.privelio.aunt.common.util.GlobalUtil;
import com.privelio.aunt.common.util.UserManager;
import com.privelio.aunt.member.view.LoginActivity;
import com.privelio.aunt.money.adapter.BillListAdapter;
import com.privelio.aunt.money.bean.BillInfo;
import com.privelio.aunt.money.bean.BillListResponse;
import com.privelio.common.util.ToastUtil;
import com.privelio.common.util.VolleyUtil;

import java.util.ArrayList;
import java.util.List;

public class BillListActivity extends LeBaseActivity implements View.OnClickListener{

    @Bind(R.id.btn_make_money)
    Button btnMakeMoney;
    @Bind(R.id.ll_no_data)
    LinearLayout llNoData;
    @Bind(R.id.rl_le_coin_count)
    RelativeLayout rlLeCoinCount;
    @Bind(R.id.tv_le_coin_count)
    TextView tvLeCoinCount;
    @Bind(R.id.tv_exchange_gifts)
    TextView tvExchangeGifts;
    @Bind(R.id.rl_cash_income)
    RelativeLayout rlCashIncome;
    @Bind(R.id.tv_cash_income)
    TextView tvCashIncome;
    @Bind(R.id.lv_le_coin_details)
    PullToRefreshListView lvLeCoinDetails;

    /**
     * Built in setupList over billInfos, so changes to that list appear after
     * notifyDataSetChanged.
     */
    private BillListAdapter<BillInfo> billListAdapter;
    private ProgressDialog progressDialog;
    /**
     * True until the first response or error arrives. Later loads show the pull-to-refresh spinner
     * instead of a dialog.
     */
    private boolean showLoadingDialog = true;
    /**
     * The offset of the next page. Pull-down resets it to 0, and it moves forward by pageSize only
     * after a non-empty page, so after two full pages it is 20.
     */
    private int startIndex = 0;
    private int pageSize = 10;
    /**
     * Never replaced, because the adapter keeps this same instance. The code clears and appends to
     * it in place.
     */
    private List<BillInfo> billInfos = new ArrayList<>();
    /**
     * 0：乐币明细；1：收入明细
     */
    private int billType;
    private static final int LOGIN_REQUEST_CODE = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_list);
        ButterKnife.bind(this);
        initToolBar(true);

        // Without a login, nothing is bound to the list until onActivityResult runs setupList.
        if(UserManager.isLogin(this)) {
            setupList();
        } else {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivityForResult(intent, LOGIN_REQUEST_CODE);
        }
    }

    private void setupList() {
        // The type extra picks the log, and a missing extra means 0, the coin log.
        billType = getIntent().getIntExtra("type", 0);

        initPullToRefreshHeaderView(lvLeCoinDetails);
        initPullToRefreshFooterView(lvLeCoinDetails);

        billListAdapter = new BillListAdapter<>(this, billInfos, billType);
        lvLeCoinDetails.setAdapter(billListAdapter);

        lvLeCoinDetails.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                // A zero offset makes the handler clear the old rows before it adds the fresh
                // first page.
                startIndex = 0;
                requestBillList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                // Keeps startIndex, so the next page after the rows already shown is fetched.
                requestBillList();
            }
        });

        tvExchangeGifts.setOnClickListener(this);
        btnMakeMoney.setOnClickListener(this);

        // The first load, made while showLoadingDialog is still true, so it shows the modal
        // dialog.
        requestBillList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_make_money:
            //赚钱
            GlobalUtil.goHome(this, 1);
            break;
        case R.id.tv_exchange_gifts:
            //兑换
            Intent intent = new Intent(this, ExchangeGiftsActivity.class);
            startActivity(intent);
            break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the login request is handled. OK builds the list, cancel closes the screen, and any
        // other code leaves the screen without a list.
        if(requestCode == LOGIN_REQUEST_CODE) {
            if(resultCode == Activity.RESULT_OK) {
                setupList();
            } else if(resultCode == Activity.RESULT_CANCELED) {
                finish();
            }
        }
    }

    /**
     * 请求收支明细或者乐币明细
     */
    private void requestBillList() {

        // Drops any earlier list request still in flight, so only one answer moves startIndex.
        VolleyUtil.getQueue(this).cancelAll("BILL_LIST");

        String url;

        // Any type other than 0 uses the income endpoint.
        if(billType == 0) {
            url = "http://app.example/NurseWebPhp/public/Api/app/user/nurse-coin-log";
        } else {
            url = "http://app.example/NurseWebPhp/public/Api/app/user/nurse-income";
        }

        url = GlobalUtil.addCommonParams(this, url);
        // For the second page with pageSize 10, this appends &start=10&row=10.
        url += "&start=" + startIndex + "&row=" + pageSize;
        url += "&nId=" + UserManager.getId(this);

        if(showLoadingDialog) {
            // Kept in a field so stopLoading and onDestroy can dismiss it.
            progressDialog = ProgressDialog.show(this, "", getString(R.string.loading));
        }

        // The listener is raw, so the body arrives as an Object and is cast to String.
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                handleResponse((String) response);
            }

            public void handleResponse(String result) {

                // Loading stops first, so the dialog or spinner ends even when the reply carries
                // an error code.
                stopLoading();

                BillListResponse response = BillListResponse.fromJson(result);
                // A code of 0 counts as success. Any other code shows the server's message and
                // leaves the list as it is.
                if(response.getCode() == 0) {
                    if(!response.getBillInfoList().isEmpty()) {
                        // The first page replaces the old rows and hides the empty placeholder.
                        if(startIndex == 0) {
                            billInfos.clear();
                            llNoData.setVisibility(View.GONE);
                        }
                        billInfos.addAll(response.getBillInfoList());
                        billListAdapter.notifyDataSetChanged();

                        // Moves past the page just shown, for example from 0 to 10.
                        startIndex += pageSize;
                    } else {
                        // An empty first page shows the placeholder. An empty later page only
                        // means the end was reached and changes nothing.
                        if(startIndex == 0) {
                            llNoData.setVisibility(View.VISIBLE);

                            // The button text follows the log type, coin or cash.
                            if(billType == 0) {
                                btnMakeMoney.setText(R.string.make_money_le_coin);
                            } else {
                                btnMakeMoney.setText(R.string.make_money_cash);
                            }
                        }
                    }
                } else {
                    ToastUtil.showShortToast(BillListActivity.this, response.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

                // startIndex is not changed on error, so the next pull-up asks for the same page
                // again.
                stopLoading();
                showServerOrNetworkError();
            }
        });
        // The tag lets cancelAll in requestBillList and onDestroy find this request.
        request.setTag("BILL_LIST");
        VolleyUtil.getQueue(this).add(request);
    }

    private void stopLoading() {

        // The first call dismisses the dialog and clears the flag. Every later call completes the
        // list's refresh spinner instead.
        if(showLoadingDialog) {
            progressDialog.dismiss();
            showLoadingDialog = false;
        } else {
            lvLeCoinDetails.onRefreshComplete();
        }
    }

    private void updateHeader() {

        // Runs from onResume, so the coin count is read again whenever the screen comes back. The
        // header stays hidden while logged out.
        if(UserManager.isLogin(this)) {

            if(billType == 0) {
                setTitle(R.string.le_coin_details);
                rlLeCoinCount.setVisibility(View.VISIBLE);
                // The coin count from UserManager is formatted into the le_coin_be_had string.
                tvLeCoinCount.setText(String.format(getString(R.string.le_coin_be_had), UserManager.getLeCoinCount(this)));

            } else if(billType == 1) {
                setTitle(R.string.my_earned_cash);
                rlCashIncome.setVisibility(View.VISIBLE);

                // The cash amount is not fetched here. It comes only from the cashIncome extra
                // that started this screen.
                String cashIncome = getIntent().getStringExtra("cashIncome");
                tvCashIncome.setText(String.format(getString(R.string.cash_be_had2), cashIncome));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateHeader();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending requests so no callback touches the list or dialog after the activity is
        // gone; the first load's dialog is closed here instead.
        VolleyUtil.getQueue(this).cancelAll("BILL_LIST");
        // The dialog exists only if a load with the dialog has started, hence the null check.
        if(progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
