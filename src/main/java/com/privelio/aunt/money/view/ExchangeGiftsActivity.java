/*
 * Shows a paged, pull-to-refresh list of gifts that can be bought with the user's coin balance,
 * and places an exchange order for a chosen gift. onCreate binds the views, initViews wires the
 * list, adapter and click listeners, and then loadGiftList fetches the first page. An exchange tap
 * records selectedGift and selectedPosition. It then either asks for confirmation or first sends
 * the user to login, and onActivityResult resumes the same confirmation after a successful login.
 * A confirmed exchange posts the order. On success it lowers the local balance and the gift's
 * remaining count in the shared gifts list. The firstLoad flag decides whether hideLoading closes
 * the modal progress dialog or the list's refresh indicator.
 */
package com.privelio.aunt.money.view;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.privelio.aunt.R;
import com.privelio.aunt.common.util.GlobalUtil;
import com.privelio.aunt.common.util.UserManager;
import com.privelio.aunt.member.view.LoginActivity;
import com.privelio.aunt.money.adapter.GiftListAdapter;
import com.privelio.aunt.money.bean.GiftInfo;
import com.privelio.aunt.money.bean.GiftListResponse;
import com.privelio.common.activity.BaseActivity;
import com.privelio.common.util.DialogUtil;
import com.privelio.common.util.LogUtil;
import com.privelio.common.util.ToastUtil;
import com.privelio.common.util.VolleyUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 礼品兑换的Activity
 */
public class ExchangeGiftsActivity extends BaseActivity {

    /**
     * Request code that lets onActivityResult recognise the login started from an exchange tap.
     */
    private static final int REQUEST_LOGIN = 1000;//登录

    @Bind(R.id.rl_le_coin_count)
    RelativeLayout rlLeCoinCount;//乐币数量
    @Bind(R.id.tv_le_coin_count)
    TextView tvLeCoinCount;//乐币数量
    @Bind(R.id.tv_exchange_gifts)
    TextView tvExchangeGifts;//礼品兑换中标题下面的点击文字
    @Bind(R.id.lv_gifts)
    PullToRefreshListView lvGifts;//礼品列表

    private GiftListAdapter<GiftInfo> adapter;//列表适配器

    private GiftInfo selectedGift;//选中的

    /**
     * Index into gifts of the tapped row, used to store the updated gift back after a successful
     * exchange.
     */
    private int selectedPosition;


    /**
     * Copied from UserManager in showLeCoinCount and lowered locally after each successful
     * exchange; it stays 0 while the user is not logged in.
     */
    private int leCoinCount;//乐币数

    /**
     * Stays true until the first list request finishes, whether it succeeds or fails.
     */
    private boolean firstLoad = true;//第一次加载

    private ProgressDialog progressDialog;//加载提示框

    /**
     * Sent as the start parameter; reset to 0 on pull-down and advanced by pageSize only when a
     * page actually returns gifts.
     */
    private int offset = 0; //数据偏移量
    private int pageSize = 10; //每页请求礼品数量

    /**
     * The adapter is given this same list, so it is changed in place and followed by
     * notifyDataSetChanged.
     */
    private List<GiftInfo> gifts = new ArrayList<GiftInfo>(); //所有的礼品

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_exchange_gifts);
        // Binding must come before initViews, which uses every bound field.
        ButterKnife.bind(this);

        initToolBar(true);

        initViews();

        loadGiftList();
    }

    /**
     * 初始化
     */
    private void initViews() {
        // The balance row is made visible only for a logged-in user.
        if (UserManager.isLogin(this)) {
            showLeCoinCount();
        }

        //设置加载更多提示
        initPullToRefreshHeaderView(lvGifts);
        initPullToRefreshFooterView(lvGifts);

        adapter = new GiftListAdapter<GiftInfo>(this, gifts);
        // The balance is 0 here when the user is not logged in, and it is passed again after login
        // or an exchange.
        adapter.setLeCoin(leCoinCount);
        lvGifts.setAdapter(adapter);
        lvGifts.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Restarting at 0 makes the response replace the list instead of appending to it.
                offset = 0;

                //加载数据列表
                loadGiftList();
            }

            // Pull-up continues from the current offset; after two full pages of 10 it requests
            // start=20.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                //加载数据列表
                loadGiftList();
            }
        });

        adapter.setExchangeClickListener(new GiftListAdapter.ExchangeClickListener() {
            @Override
            public void onExchangeClick(View view, int position) {
                selectedPosition = position;

                // The position indexes gifts directly, and the same index is kept for writing the
                // gift back later.
                selectedGift = gifts.get(position);
                if (UserManager.isLogin(ExchangeGiftsActivity.this)) {
                    confirmExchange();
                } else {
                    Intent intent = new Intent(ExchangeGiftsActivity.this, LoginActivity.class);
                    intent.putExtra("from", "Exchange");
                    // The result returns to onActivityResult with REQUEST_LOGIN, while
                    // selectedGift stays set for the confirmation that follows.
                    startActivityForResult(intent, REQUEST_LOGIN);
                }
            }
        });

        tvExchangeGifts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ExchangeGiftsActivity.this, BillListActivity.class);
                // Sends type 0, the same value MakeMoneyFragment sends for its coin balance row.
                intent.putExtra("type", 0);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and RESULT_OK must match, so a cancelled login does nothing
        // further.
        if (resultCode == RESULT_OK && requestCode == REQUEST_LOGIN) {
            // Reloads the balance from UserManager now that the user is logged in, so the adapter
            // and confirmation see the real value.
            showLeCoinCount();
            adapter.setLeCoin(leCoinCount);

            //直接兑换

            confirmExchange();
        }
    }

    /**
     * 展示乐币数量
     */
    private void showLeCoinCount() {
        rlLeCoinCount.setVisibility(View.VISIBLE);

        leCoinCount = UserManager.getLeCoinCount(this);
        tvLeCoinCount.setText(String.format(getString(R.string.le_coin_be_had), leCoinCount));
    }

    /**
     * 加载礼品列表
     */
    private void loadGiftList() {
        // Cancelling earlier requests with the same tag leaves only the newest page request able
        // to deliver, so two overlapping loads cannot append twice.
        VolleyUtil.getQueue(this).cancelAll("GIFT_LIST");

        String url = GlobalUtil.addCommonParams(
                this, "https://nurse.example/NurseWebPhp/public/Api/app/exchange/coin-gift-list");
        // The appended parameters begin with & and so rely on the URL from addCommonParams already
        // carrying a query string.
        url += "&start=" + offset;
        url += "&row=" + pageSize;
        if (UserManager.isLogin(this)) {
            url += "&nId=" + UserManager.getId(this);
        }

        // Only the first load shows a modal dialog; later loads rely on the pull-to-refresh
        // indicator that the user started.
        if (firstLoad) {
            progressDialog = ProgressDialog.show(this, "", getString(R.string.loading));
        }

        LogUtil.d(this, "查询礼品列表：" + url);

        StringRequest request = new StringRequest(
                StringRequest.Method.GET,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String result) {
                        // Loading is hidden before parsing, so the indicator stops even when the
                        // page is empty.
                        hideLoading();

                        GiftListResponse listResponse = GiftListResponse.fromJson(result);
                        // An empty page leaves both gifts and offset unchanged, so a later pull-up
                        // asks for the same start again.
                        if (!listResponse.getGiftInfoList().isEmpty()) {
                            // Offset 0 means a first load or a pull-down, so the old rows are
                            // dropped before the new page is added.
                            if (offset == 0) {
                                gifts.clear();
                            }

                            gifts.addAll(listResponse.getGiftInfoList());
                            adapter.notifyDataSetChanged();
                            // With pageSize 10, offset goes 0, 10, 20 as pages arrive.
                            offset += pageSize;
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hideLoading();

                        // Offset is not advanced on error, so the next load retries the same page.
                        showServerOrNetworkError();
                    }
                });
        // This tag is what cancelAll matches here and in onDestroy.
        request.setTag("GIFT_LIST");

        VolleyUtil.getQueue(this).add(request);
    }

    /**
     * 确认兑换
     */
    private void confirmExchange() {
        // The price comes before the name, matching the order the format arguments are passed to
        // the string resource.
        String message = String.format(
                getString(R.string.exchange_gift_confirm_info),
                selectedGift.getCoinPrice(),
                selectedGift.getName());

        DialogUtil.showMessageDialog(
                this,
                getString(R.string.confirm),
                message,
                getString(R.string.cancel),
                getString(R.string.exchange),
                null,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //兑换
                        exchangeGift();
                    }
                });
    }

    /**
     * 兑换礼品
     */
    private void exchangeGift() {
        // This dialog is local and final, so the listeners below dismiss it and not the list's
        // progressDialog field.
        final ProgressDialog dialog = ProgressDialog.show(this, "", getString(R.string.doing));

        // The URL carries no query parameters; the common parameters travel in the POST body built
        // in getParams.
        String url = "https://nurse.example/NurseWebPhp/public/Api/app/exchange/coin-exchange-order";

        StringRequest request = new StringRequest(
                StringRequest.Method.POST,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String result) {
                        dialog.dismiss();

                        LogUtil.d(ExchangeGiftsActivity.this, result);

                        // A null body only closes the dialog and shows nothing.
                        if (result != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                // Code "0" means success; any other code shows the server's
                                // message in a toast.
                                if ("0".equals(jsonObject.optString("code"))) {
                                    JSONObject data = jsonObject.optJSONObject("data");
                                    // A success without a data object changes nothing on screen.
                                    if (data != null) {
                                        String mobile = data.optString("mobile");
                                        String successInfo = String.format(
                                                getString(R.string.exchange_gift_success_info),
                                                selectedGift.getName(),
                                                mobile);
                                        DialogUtil.showMessageDialog(
                                                ExchangeGiftsActivity.this,
                                                getString(R.string.exchange_success),
                                                successInfo,
                                                getString(R.string.i_know),
                                                null);

                                        //更新乐币数
                                        leCoinCount -= selectedGift.getCoinPrice();
                                        // leCoinCount was just lowered by the gift price, so a
                                        // balance of 500 and a price of 120 show 380 without
                                        // reloading from UserManager.
                                        tvLeCoinCount.setText(String.format(getString(R.string.le_coin_be_had), leCoinCount));

                                        //更新礼品剩余数量
                                        selectedGift.setNumLeft(selectedGift.getNumLeft() - 1);
                                        // selectedGift came from gifts.get(selectedPosition), so
                                        // this stores the same object, with its remaining count
                                        // lowered by one, back at that index.
                                        gifts.set(selectedPosition, selectedGift);

                                        // The adapter gets the reduced balance before the redraw,
                                        // so the rows are drawn against it.
                                        adapter.setLeCoin(leCoinCount);
                                        adapter.notifyDataSetChanged();

                                        //通知首页刷新
                                        GlobalUtil.sendRefreshHomeBroadcast(ExchangeGiftsActivity.this, "member_center_fragment");
                                    }
                                } else {
                                    String message = jsonObject.optString("message");
                                    ToastUtil.showShortToast(ExchangeGiftsActivity.this, message);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // Unparseable JSON is reported the same way as a network failure.
                                showServerOrNetworkError();
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dialog.dismiss();

                        showServerOrNetworkError();
                    }
                }) {
            // Volley asks for these parameters when it builds the POST body, so selectedGift and
            // the user id are read at send time.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();

                GlobalUtil.addCommonParams(ExchangeGiftsActivity.this, params);
                // exchangeGift is reached only after a login check or a successful login result,
                // so an id is expected here.
                params.put("nId", UserManager.getId(ExchangeGiftsActivity.this));
                params.put("giftId", selectedGift.getId());

                return params;
            }
        };

        VolleyUtil.getQueue(this).add(request);
    }

    /**
     * 隐藏加载提示
     */
    private void hideLoading() {
        // The first completion closes the dialog opened in loadGiftList and clears the flag, so
        // later completions take the else branch.
        if (firstLoad) {
            progressDialog.dismiss();
            firstLoad = false;
        } else {
            // Later loads were started by a pull gesture, so their indicator is stopped instead.
            lvGifts.onRefreshComplete();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Only the tagged list request is cancelled, so no page response reaches the views after
        // destroy; the untagged exchange request is not touched.
        VolleyUtil.getQueue(this).cancelAll("GIFT_LIST");
    }
}
