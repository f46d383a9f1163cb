/*
 * Shows the member-center screen for the current nurse and handles taps on its menu list. When the
 * view is created, UserManager.isLogin picks one of two states. Logged in, a Volley request
 * fetches the nurse's details and fills the header and a menu with balance amounts. Logged out, a
 * fixed menu is shown and the account header opens login. menuItems is shared by both states and
 * the click listener, which compares the tapped text with string resources to decide where to go.
 * The host Activity must implement OnMoneyNodeListener, because onAttach casts it and a successful
 * load reports balances to it.
 */
package com.privelio.aunt.member.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.privelio.aunt.R;
import com.privelio.aunt.common.util.GlobalUtil;
import com.privelio.aunt.common.util.UserManager;
import com.privelio.aunt.member.adapter.MemberCenterAdapter;
import com.privelio.aunt.member.bean.NurseInfo;
import com.privelio.aunt.member.bean.NurseResponse;
import com.privelio.aunt.money.view.BillListActivity;
import com.privelio.common.activity.BaseFragment;
import com.privelio.common.util.DialogUtil;
import com.privelio.common.util.LogUtil;
import com.privelio.common.util.ToastUtil;
import com.privelio.common.util.VolleyUtil;
import com.privelio.common.util.transformations.CropCircleTransformation;
import com.squareup.picasso.Picasso;

import org.json.JSONObject;

public class MemberCenterFragment extends BaseFragment {

    @Bind(R.id.iv_nurse_avatar)
    ImageView ivNurseAvatar;
    @Bind(R.id.ll_account)
    LinearLayout llAccount;
    @Bind(R.id.tv_account)
    TextView tvAccount;
    @Bind(R.id.tv_authenticate_info)
    TextView tvAuthenticateInfo;
    @Bind(R.id.lv_member_center)
    ListView lvMemberCenter;

    private MemberCenterAdapter adapter;
    /**
     * Always replaced together with a new adapter over the same array, so a list position indexes
     * the entry the user actually sees.
     */
    private String[] menuItems = new String[0];
    /**
     * Income string from the last successful nurse-info load, forwarded to the income screen; it
     * stays null until such a load succeeds.
     */
    private String cashIncome;
    private OnMoneyNodeListener moneyNodeListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_member_center, container, false);
        // Binding must come first, because the listener setup and both state methods below use the
        // bound views.
        ButterKnife.bind(this, rootView);

        setListItemClickListener();

        if (UserManager.isLogin(getActivity())) {
            //已登录
            loadNurseInfo();
        } else {
            //未登录
            showNotLoginState();
        }

        return rootView;
    }

    /**
     * 设置列表项的点击事件
     */
    private void setListItemClickListener() {
        lvMemberCenter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position can be used directly because the adapter was built from this same
                // menuItems array.
                String item = menuItems[position];

                // startsWith, not equals, lets entries 0 and 1 still match after loadNurseInfo
                // replaces them with formatted amount text, provided that text begins with this
                // label.
                if (item.startsWith(getString(R.string.my_le_coin))) {
                    //我的乐币
                    Intent intent = new Intent(getActivity(), BillListActivity.class);
                    // The type extra tells BillListActivity which list to open: 0 on this branch,
                    // 1 on the income branch below.
                    intent.putExtra("type", 0);
                    startActivity(intent);
                } else if (item.startsWith(getString(R.string.my_earned_cash))) {
                    //收入明细
                    Intent intent = new Intent(getActivity(), BillListActivity.class);
                    intent.putExtra("type", 1);
                    // May be null if no nurse-info load has succeeded yet.
                    intent.putExtra("cashIncome", cashIncome);    //累计收入
                    startActivity(intent);
                } else if (getString(R.string.member_reset_password).equals(item)) {
                    //修改密码
                    Intent intent = new Intent(getActivity(), InputMobileNumberActivity.class);
                    intent.putExtra("type", 3);
                    startActivity(intent);
                } else if (getString(R.string.member_about_us).equals(item)) {
                    //关于我们
                    Intent intent = new Intent(getActivity(), AboutUsActivity.class);
                    startActivity(intent);
                } else if (getString(R.string.member_contact_us).equals(item)) {
                    //联系我们
                    showContactDialog();
                } else if (getString(R.string.member_login_out).equals(item)) {
                    //登出
                    confirmLogout();
                } else if (getString(R.string.member_order_list).equals(item)) {
                    //接单明细
                    Intent intent = new Intent(getActivity(), OrderListActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    private void showContactDialog() {
        DialogUtil.showContactUsDialog(getActivity());
    }

    private void confirmLogout() {
        // Only the confirm button gets a listener; cancel passes null, so cancelling leaves the
        // login state untouched.
        DialogUtil.showMessageDialog(getActivity(),
                R.string.member_login_out, R.string.member_login_out_warn, R.string.cancel, R.string.ok,
                null, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //清空用户信息
                        UserManager.clearUserInfo(getActivity());
                        // The local screen is reset before the host is notified, so the fragment
                        // already shows the logged-out menu when the host reacts.
                        showNotLoginState();

                        notifyLoginStatusChanged();
                    }
                });
    }

    /**
     * 显示为未登录状态
     */
    private void showNotLoginState() {
        // Also the fallback after a failed or rejected nurse-info load, so any error path ends
        // with the logged-out menu and placeholder header.
        menuItems = getResources().getStringArray(R.array.not_login_member_center_items);
        adapter = new MemberCenterAdapter(getActivity(), menuItems);
        lvMemberCenter.setAdapter(adapter);
        tvAccount.setText(R.string.member_not_logging_in);        //账户名
        tvAuthenticateInfo.setText(R.string.member_click_to_login);  //认证或提示信息
        ivNurseAvatar.setImageResource(R.drawable.member_icon_avatar_default);
        // This click-to-login handler is removed again after a successful load
        // (llAccount.setOnClickListener(null)), so the header stops opening login once details are
        // shown.
        llAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * 加载阿姨信息
     */
    private void loadNurseInfo() {
        // Shown straight away and dismissed first thing in both the success and error callbacks.
        final ProgressDialog progressDialog = ProgressDialog.show(getActivity(), "", getString(R.string.loading));

        // The stored nurse id is sent as the nId query value, and the shared common parameters are
        // then added by GlobalUtil.
        String url = "https://api.nurse-service.example/NurseWebPhp/public/Api/app/user/nurse-info?nId="
                + UserManager.getId(getActivity());
        url = GlobalUtil.addCommonParams(getActivity(), url);
        LogUtil.d(getActivity(), "查询阿姨信息：" + url);
        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.GET,
                url,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        progressDialog.dismiss();

                        // The JSON is parsed again from its string form; a code of 0 means
                        // success, and any other code takes the error branch below.
                        NurseResponse resp = NurseResponse.fromJson(response.toString());
                        if (resp.getCode() == 0) {
                            NurseInfo nurseInfo = resp.getNurseInfo();
                            //显示头像
                            if (!TextUtils.isEmpty(nurseInfo.getAvatar())) {
                                Picasso.with(getActivity())
                                        .load(nurseInfo.getAvatar())
                                        .transform(new CropCircleTransformation())
                                        .into(ivNurseAvatar);
                            }
                            tvAccount.setText(nurseInfo.getMobile());
                            llAccount.setOnClickListener(null);
                            // Only the strings "0" and "1" change the tip text; any other isLock
                            // value keeps whatever text was there before.
                            if ("0".equals(nurseInfo.getIsLock())) {
                                //未认证
                                tvAuthenticateInfo.setText(R.string.member_unauthenticated_tips);
                            } else if ("1".equals(nurseInfo.getIsLock())) {
                                //已认证
                                tvAuthenticateInfo.setText(R.string.member_authenticated_tips);
                            }
                            // The logged-in array is reloaded, and its first two entries are then
                            // overwritten with formatted amounts; a leCoin of 5, for example, is
                            // put into the le_coin_be_had format. The array must have at least two
                            // entries.
                            menuItems = getResources().getStringArray(R.array.login_member_center_items);
                            menuItems[0] = String.format(getString(R.string.le_coin_be_had), nurseInfo.getLeCoin());
                            cashIncome = nurseInfo.getIncome();
                            menuItems[1] = String.format(getString(R.string.cash_be_had), nurseInfo.getIncome());
                            adapter = new MemberCenterAdapter(getActivity(), menuItems);
                            lvMemberCenter.setAdapter(adapter);

                            //保存阿姨是否被锁定的信息
                            UserManager.saveIsLock(getActivity(), nurseInfo.getIsLock(), nurseInfo.getCommentCount());
                            //保存乐币余额
                            UserManager.saveLeCoin(getActivity(), nurseInfo.getLeCoin(), "");
                            // Passes the new balance and income to the host Activity set in
                            // onAttach.
                            moneyNodeListener.onMoneyNode(nurseInfo.getLeCoin(), nurseInfo.getIncome());
                        } else {
                            // A non-zero code shows the server message and switches to the
                            // logged-out view, but it does not clear the stored user info.
                            ToastUtil.showShortToast(getActivity(), resp.getMessage());
                            showNotLoginState();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        // Shows the shared network or server error, then falls back to the
                        // logged-out view, the same as a rejected response.
                        showServerOrNetworkError();
                        showNotLoginState();
                    }
                }
        );
        // The request is tagged with this fragment instance, so it can be cancelled by that tag
        // through the same queue.
        request.setTag(this);
        VolleyUtil.getQueue(getActivity()).add(request);
    }

    /**
     * 刷新状态
     */
    public void refresh() {
        // Does nothing while logged out, so after logout the fixed logged-out menu stays until the
        // next login.
        if (UserManager.isLogin(getActivity())) {
            loadNurseInfo();
        }
    }

    /**
     * Tells the BaseFragment interaction listener, when one is set, that the login state changed;
     * the event is the key "login_status_changed" with no payload.
     */
    private void notifyLoginStatusChanged() {
        if (mInteractionListener != null) {
            mInteractionListener.onFragmentInteraction("login_status_changed", null);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the Activity does not implement OnMoneyNodeListener.
        moneyNodeListener = (OnMoneyNodeListener) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach so the fragment does not keep a reference to the old Activity.
        moneyNodeListener = null;
    }

    /**
     * 乐币余额和累计收入变化监听器
     */
    public interface OnMoneyNodeListener {
        /**
         * leCoin arrives as an int, while income is passed on as the raw string from NurseInfo.
         */
        void onMoneyNode(int leCoin, String income);
    }
}
