/*
 * Lets a user send an order to a member identified by mobile number. onCreate binds the views,
 * fills in and locks the number for a logged-in user, and starts loading the order types. A
 * successful load fills orderTypes, preselects the first type and builds the picker dialog.
 * Tapping the type field shows that dialog or, if no list has arrived, reloads and opens it when
 * ready. The share button validates the number and type, then posts them with the optional remark.
 * Every request is tagged with the activity so that onDestroy can cancel them.
 */
package com.privelio.aunt.money.view;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.privelio.aunt.R;
import com.privelio.aunt.common.util.GlobalUtil;
import com.privelio.aunt.common.util.UserManager;
import com.privelio.aunt.money.bean.OrderTypeInfo;
import com.privelio.aunt.money.bean.OrderTypeListResponse;
import com.privelio.common.activity.BaseActivity;
import com.privelio.common.bean.BaseResponse;
import com.privelio.common.util.DialogUtil;
import com.privelio.common.util.LogUtil;
import com.privelio.common.util.ToastUtil;
import com.privelio.common.util.ValidateUtil;
import com.privelio.common.util.VolleyUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 分享订单
 */
public class ShareOrderActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.et_mobile_number)
    EditText etMobileNumber;

    @Bind(R.id.tv_order_type)
    TextView tvOrderType;

    @Bind(R.id.et_remark)
    EditText etRemark;

    @Bind(R.id.btn_share_now)
    Button btnShareNow;

    /**
     * Stays null until a load succeeds; onClick treats null as the signal to reload instead of
     * opening the picker.
     */
    private List<OrderTypeInfo> orderTypes;

    /**
     * Built only when the loaded list is non-empty, so after an empty list it stays null and
     * tapping the type field does nothing.
     */
    private AlertDialog orderTypeDialog;

    /**
     * Sent as orderType. It is empty until a non-empty list arrives, and while it is empty onClick
     * refuses to share.
     */
    private String selectedOrderType;

    /**
     * Set when the type field is tapped before the list exists, so the reload opens the picker as
     * soon as it finishes. It is never cleared.
     */
    private boolean showDialogWhenLoaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_order);
        // Binding has to follow setContentView, because the views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);
        initToolBar(true);
        initViews();
        // This first load runs with showDialogWhenLoaded false, so it only preselects a type and
        // prepares the dialog.
        loadOrderTypes();
    }

    private void initViews() {
        // A logged-in user's own number is filled in and the field disabled, so only that number
        // can be submitted.
        if (UserManager.isLogin(this)) {
            etMobileNumber.setText(UserManager.getMobile(this));
            etMobileNumber.setEnabled(false);
        }
        tvOrderType.setOnClickListener(this);
        btnShareNow.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_share_now:
                // The checks run in order: empty, then format, then type. The first one that fails
                // shows its toast and break skips the request.
                String mobileNumber = etMobileNumber.getText().toString();
                if (TextUtils.isEmpty(mobileNumber)) {
                    ToastUtil.showShortToast(this, R.string.member_mobile_number_error1);
                    break;
                }
                if (!ValidateUtil.isMatchMobileNumber(mobileNumber)) {
                    ToastUtil.showShortToast(this, R.string.member_mobile_number_error2);
                    break;
                }
                if (TextUtils.isEmpty(selectedOrderType)) {
                    ToastUtil.showLongToast(this, R.string.plz_choose_order_type);
                    break;
                }
                shareOrder(mobileNumber);
                break;

            case R.id.tv_order_type:
                // A failed or still-pending load leaves orderTypes null, so this tap retries the
                // load and asks for the picker to open afterwards.
                if (orderTypes == null) {
                    showDialogWhenLoaded = true;
                    loadOrderTypes();
                } else {
                    if (orderTypeDialog != null) {
                        orderTypeDialog.show();
                    }
                }
                break;
        }
    }

    /**
     * 加载合作订单类型列表
     */
    private void loadOrderTypes() {
        final ProgressDialog progressDialog = ProgressDialog.show(this, "", getString(R.string.loading));
        // Drops any pending request tagged with this activity, so overlapping loads do not both
        // update the fields.
        VolleyUtil.getQueue(this).cancelAll(this);
        String url = GlobalUtil.addCommonParams(this,
                "http://api.example/NurseWebPhp/public/Api/app/order/order-type-list");
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();

                OrderTypeListResponse responseInfo = OrderTypeListResponse.fromJson(response);
                // Only code 0 counts as success. Any other code is just logged and leaves
                // orderTypes and the selection unchanged.
                if (responseInfo.getCode() == 0) {
                    orderTypes = responseInfo.getOrderTypeInfoList();
                    if (!orderTypes.isEmpty()) {
                        // The first type is preselected, so after a non-empty load the user can
                        // share without opening the picker.
                        selectedOrderType = orderTypes.get(0).getOrderType();
                        tvOrderType.setText(selectedOrderType);

                        // The adapter wraps the same list object, so a row position in the dialog
                        // is also an index into orderTypes.
                        ArrayAdapter<OrderTypeInfo> adapter = new ArrayAdapter<>(ShareOrderActivity.this,
                                R.layout.view_spinner_item, R.id.tv_spinner_item, orderTypes);
                        AlertDialog.Builder builder = new AlertDialog.Builder(ShareOrderActivity.this);
                        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // which is the clicked row's position; for example, tapping the
                                // third row selects orderTypes.get(2).
                                selectedOrderType = orderTypes.get(which).getOrderType();
                                tvOrderType.setText(selectedOrderType);
                                dialog.dismiss();
                            }
                        });
                        orderTypeDialog = builder.create();
                        if (showDialogWhenLoaded) {
                            orderTypeDialog.show();
                        }
                    }
                } else {
                    LogUtil.i(ShareOrderActivity.this, "查询订单类型列表失败：" + responseInfo.getMessage());
                }
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error) {
                // orderTypes stays null on this path, so the next tap on the type field starts a
                // new load.
                progressDialog.dismiss();
                showServerOrNetworkError();
            }
        });
        request.setTag(this);
        VolleyUtil.getQueue(this).add(request);
    }

    /**
     * 分享订单
     */
    private void shareOrder(final String mobileNumber) {
        // The progress dialog stays up until one of the two listeners dismisses it.
        final ProgressDialog dialog = ProgressDialog.show(ShareOrderActivity.this, "", getString(R.string.doing));
        StringRequest request = new StringRequest(Request.Method.POST,
                "https://api.example/NurseWebPhp/public/Api/app/order/share-order", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                dialog.dismiss();
                BaseResponse responseInfo = BaseResponse.fromJson(response);
                // On success the activity stays open. It shows a dialog whose button opens
                // BillListActivity with type 0 and sends a local refresh broadcast that only
                // receivers in this process can get.
                if (responseInfo.getCode() == 0) {
                    DialogUtil.showMessageDialog(ShareOrderActivity.this,
                            R.string.share_order_success,
                            R.string.share_order_success_message,
                            R.string.view_le_coin,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(ShareOrderActivity.this, BillListActivity.class);
                                    intent.putExtra("type", 0);
                                    startActivity(intent);
                                }
                            });
                    // 发送广播 通知更新首页
                    LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(ShareOrderActivity.this);
                    Intent intent = new Intent("com.privelio.aunt.home.RefreshHomeReceiver");
                    intent.putExtra("refresh_page", "member_center_fragment");
                    localBroadcastManager.sendBroadcast(intent);
                } else {
                    ToastUtil.showShortToast(ShareOrderActivity.this, responseInfo.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
                showServerOrNetworkError();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                GlobalUtil.addCommonParams(ShareOrderActivity.this, params);
                // nId is sent only for a logged-in user; otherwise the share goes out without it.
                if (UserManager.isLogin(ShareOrderActivity.this)) {
                    params.put("nId", UserManager.getId(ShareOrderActivity.this));
                }
                // 被分享用户手机
                params.put("mobile", mobileNumber);
                // 订单类型
                params.put("orderType", selectedOrderType);
                String remark = etRemark.getText().toString();
                // An empty remark is left out of the request rather than sent as an empty value.
                if (!TextUtils.isEmpty(remark)) {
                    params.put("remark", remark);
                }
                return params;
            }
        };
        request.setTag(this);
        VolleyUtil.getQueue(this).add(request);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here keeps pending callbacks from dismissing dialogs or updating views after
        // the activity is destroyed.
        VolleyUtil.getQueue(this).cancelAll(this);
    }

}
