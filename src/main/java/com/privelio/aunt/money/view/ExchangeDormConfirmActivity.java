/*
 * Confirms a dorm exchange. It shows the dorm passed in the intent, fetches further details, and
 * submits the exchange. onCreate reads the intent in initViews, which fills the price line,
 * address and phone text; loadDormInfo then adds the picture and the list of nurses already
 * checked in. Confirming needs a login: if the user is not logged in, LoginActivity is started for
 * a result and onActivityResult resumes the submit. exchangeDorm posts the user and dorm ids and
 * branches on the response code.
 */
package com.privelio.aunt.money.view;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.privelio.aunt.R;
import com.privelio.aunt.common.LeBaseActivity;
import com.privelio.aunt.common.util.GlobalUtil;
import com.privelio.aunt.common.util.UserManager;
import com.privelio.aunt.member.view.LoginActivity;
import com.privelio.aunt.money.adapter.DormCheckInNurseAdapter;
import com.privelio.aunt.money.bean.DormInfo;
import com.privelio.aunt.money.bean.DormInfoResponse;
import com.privelio.common.bean.BaseResponse;
import com.privelio.common.util.DeviceUtil;
import com.privelio.common.util.DialogUtil;
import com.privelio.common.util.LogUtil;
import com.privelio.common.util.StringUtil;
import com.privelio.common.util.ToastUtil;
import com.privelio.common.util.VolleyUtil;
import com.privelio.common.widget.NoScrollGridView;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

/**
 * 住宿兑换 - 门店级信息确认
 */
public class ExchangeDormConfirmActivity extends LeBaseActivity implements View.OnClickListener {
    /**
     * Identifies the login launched from the confirm button, so onActivityResult resumes the
     * exchange only for that result.
     */
    private static final int REQUEST_CODE_LOGIN = 1000;

    @Bind(R.id.tv_confirm_info)
    TextView tvConfirmInfo;
    @Bind(R.id.btn_confirm)
    Button btnConfirm;
    @Bind(R.id.btn_cancel)
    Button btnCancel;
    @Bind(R.id.gv_nurse)
    NoScrollGridView gvNurse;
    @Bind(R.id.ll_nurse)
    LinearLayout llNurse;
    @Bind(R.id.tv_dorm_name)
    TextView tvDormName;
    @Bind(R.id.iv_dorm_pic)
    ImageView ivDormPic;
    @Bind(R.id.tv_dorm_address)
    TextView tvDormAddress;
    @Bind(R.id.tv_dorm_tel)
    TextView tvDormTel;

    /**
     * Comes from the intent and supplies the dorm id for both requests and the phone to dial. The
     * fuller record from loadDormInfo is kept in a local variable and does not replace this field.
     */
    private DormInfo dormInfo;
    /**
     * Only forwarded to the result screen, which uses it to pick a hotline.
     */
    private String cityId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_dorm_confirm);
        ButterKnife.bind(this);

        initToolBar(true);

        // Must run before loadDormInfo, which builds its URL from the dormInfo that initViews
        // reads from the intent.
        initViews();

        // 加载门店信息
        loadDormInfo();
    }

    private void initViews() {
        Intent intent = getIntent();
        // The caller must supply "dormInfo"; it is dereferenced a few lines below without a check.
        dormInfo = (DormInfo) intent.getSerializableExtra("dormInfo");
        cityId = intent.getStringExtra("cId");

        // The bed price is joined with the coin unit text, for example a price of 300 gives "300"
        // followed by the le_coin string. The same string is then inserted into the confirm format
        // and passed as the part to highlight.
        String priceText = dormInfo.getBedPrice() + getString(R.string.le_coin);

        String confirmFormat = getString(R.string.exchange_dorm_confirm_info);
        String confirmText = String.format(confirmFormat, priceText);

        tvConfirmInfo.setText(StringUtil.highlightText(confirmText,
                priceText,
                getResources().getColor(R.color.color_primary)));

        // 显示门店初始化信息
        tvDormName.setText(dormInfo.getDormName());
        tvDormAddress.setText(dormInfo.getDormAddress());

        // The phone number is passed separately as the part to highlight, so only the number and
        // not the title takes tel_color.
        String phoneText = getString(R.string.tel_title) + dormInfo.getPhone();
        tvDormTel.setText(StringUtil.highlightText(phoneText,
                dormInfo.getPhone(),
                getResources().getColor(R.color.tel_color)));

        btnConfirm.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        // Tapping the phone text dials the dorm number taken from the intent.
        tvDormTel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                // A logged-in user submits at once. Otherwise the login screen opens for a result,
                // and the exchange continues in onActivityResult only if that login returns
                // RESULT_OK.
                if (UserManager.isLogin(this)) {
                    exchangeDorm();
                } else {
                    Intent intent = new Intent(this, LoginActivity.class);
                    intent.putExtra("from", "Exchange");
                    startActivityForResult(intent, REQUEST_CODE_LOGIN);
                }
                break;

            case R.id.btn_cancel:
                GlobalUtil.goHome(this);
                break;

            case R.id.tv_dorm_tel:
                DeviceUtil.callPhone(this, dormInfo.getPhone(), 0);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled login, or any other request code, does nothing, and the user stays on this
        // screen.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_LOGIN) {
            exchangeDorm();
        }
    }

    /**
     * 加载门店信息
     */
    private void loadDormInfo() {
        // The dormId pair is appended with a leading "&" after addCommonParams has run on the base
        // URL, unlike the dorm list, which puts cId in the URL first.
        String url = GlobalUtil.addCommonParams(this,
                "http://api.example/NurseWebPhp/public/Api/app/exchange/dorm-info")
                + "&dormId=" + dormInfo.getId();

        final ProgressDialog progressDialog = ProgressDialog.show(this, "", getString(R.string.loading));

        LogUtil.d(this, "查询门店信息：" + url);

        StringRequest request = new StringRequest(Request.Method.GET,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        handleDormInfoResponse(response);
                    }

                    public void handleDormInfoResponse(String response) {
                        progressDialog.dismiss();

                        DormInfoResponse dormInfoResponse = DormInfoResponse.fromJson(response);

                        // On success only the picture and the nurse grid are filled from the
                        // response; name, address and phone keep the values from the intent.
                        if (dormInfoResponse.getCode() == 0) {
                            DormInfo dormInfo = dormInfoResponse.getDormInfo();

                            // 门店图示
                            if (!TextUtils.isEmpty(dormInfo.getDormPic())) {
                                Picasso.with(ExchangeDormConfirmActivity.this)
                                        .load(dormInfo.getDormPic())
                                        .resize(180, 180)
                                        .centerCrop()
                                        .into(ivDormPic);
                            }

                            // 同宿阿姨列表
                            if (!dormInfoResponse.getCheckInInfoList().isEmpty()) {
                                // The nurse section is shown only when the list has entries; with
                                // an empty list llNurse keeps its layout visibility.
                                llNurse.setVisibility(View.VISIBLE);

                                DormCheckInNurseAdapter nurseAdapter = new DormCheckInNurseAdapter<>(ExchangeDormConfirmActivity.this,
                                        dormInfoResponse.getCheckInInfoList());

                                gvNurse.setAdapter(nurseAdapter);
                            }
                        } else {
                            ToastUtil.showShortToast(ExchangeDormConfirmActivity.this, dormInfoResponse.getMessage());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failed request only closes the dialog; unlike exchangeDorm, no error
                        // message is shown.
                        progressDialog.dismiss();
                    }
                });

        VolleyUtil.getQueue(this).add(request);
    }

    /**
     * 提交兑换信息
     */
    private void exchangeDorm() {
        // Drops any earlier exchange request still queued or in flight under the same tag, so a
        // repeated tap leads to only the latest response being handled.
        VolleyUtil.getQueue(this).cancelAll("EXCHANGE_DORM");

        final ProgressDialog progressDialog = ProgressDialog.show(this, "", getString(R.string.doing));

        StringRequest request = new StringRequest(Request.Method.POST,
                "http://api.example/NurseWebPhp/public/Api/app/exchange/exchange-dorm",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        handleExchangeResponse(response);
                    }

                    public void handleExchangeResponse(String response) {
                        progressDialog.dismiss();

                        BaseResponse baseResponse = BaseResponse.fromJson(response);

                        // Code 0 opens the result screen and sends a refresh broadcast for
                        // member_center_fragment. Code -4 opens a dialog whose cancel button has
                        // no listener and whose positive button goes home to tab 1. Any other code
                        // shows the server message as a long toast.
                        if (baseResponse.getCode() == 0) {
                            // 兑换成功
                            Intent intent = new Intent(ExchangeDormConfirmActivity.this, ExchangeDormResultActivity.class);
                            // The result screen chooses its contact number from this city id.
                            intent.putExtra("cId", cityId);
                            startActivity(intent);

                            // 发送刷新主页广播
                            GlobalUtil.sendRefreshHomeBroadcast(ExchangeDormConfirmActivity.this, "member_center_fragment");
                        } else if (-4 == baseResponse.getCode()) {
                            // 乐币不足，去赚取
                            DialogUtil.showMessageDialog(ExchangeDormConfirmActivity.this,
                                    getString(R.string.exchange_fail),
                                    baseResponse.getMessage(),
                                    getString(R.string.cancel),
                                    getString(R.string.go_to_get_le_coin_now),
                                    null,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // 回到首页指定页签
                                            GlobalUtil.goHome(ExchangeDormConfirmActivity.this, 1);
                                        }
                                    });
                        } else {
                            ToastUtil.showLongToast(ExchangeDormConfirmActivity.this, baseResponse.getMessage());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        showServerOrNetworkError();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();

                GlobalUtil.addCommonParams(ExchangeDormConfirmActivity.this, params);

                params.put("nId", UserManager.getId(ExchangeDormConfirmActivity.this));
                params.put("dorm_id", dormInfo.getId());

                return params;
            }
        };

        // Matches the cancelAll call at the top of this method.
        request.setTag("EXCHANGE_DORM");
        VolleyUtil.getQueue(this).add(request);
    }
}
