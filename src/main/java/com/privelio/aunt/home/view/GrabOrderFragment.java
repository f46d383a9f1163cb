/*
 * Shows a paged, filterable list of orders to grab, with slide items mixed in among them.
 * onCreateView binds the views, initView wires the adapter, pull-to-refresh, item clicks and the
 * one filter popup, and loadGrabList then fetches pages by offset with the city and order type
 * filters. A first page replaces orderList and gets slides inserted, fetched once by loadSlides
 * and then cached. A grab goes through the presenter, after a login round trip through
 * onActivityResult if needed, and onGrabSucceeded then updates the matching row in place.
 * orderList is shared with the adapter, so every change is followed by notifyDataSetChanged.
 */
package com.privelio.aunt.home.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.privelio.aunt.R;
import com.privelio.aunt.common.util.GlobalUtil;
import com.privelio.aunt.common.util.UserManager;
import com.privelio.aunt.home.adapter.GrabListAdapter;
import com.privelio.aunt.home.bean.GrabJoinInfo;
import com.privelio.aunt.home.bean.GrabListResponse;
import com.privelio.aunt.home.bean.GrabOrderInfo;
import com.privelio.aunt.home.bean.SlideInfo;
import com.privelio.aunt.home.bean.SlideListResponse;
import com.privelio.aunt.home.presenter.GrabOrderPresenter;
import com.privelio.aunt.member.bean.NurseInfo;
import com.privelio.aunt.member.view.LoginActivity;
import com.privelio.common.activity.BaseFragment;
import com.privelio.common.bean.BaseResponse;
import com.privelio.common.util.DeviceUtil;
import com.privelio.common.util.DialogUtil;
import com.privelio.common.util.LogUtil;
import com.privelio.common.util.ToastUtil;
import com.privelio.common.util.VolleyUtil;
import com.privelio.common.widget.FilterPopupWindow;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 抢单主页
 */
public class GrabOrderFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Request codes that let onActivityResult tell a login result from an order detail result.
     */
    private static final int LOGIN_REQUEST_CODE = 1000;
    private static final int DETAIL_REQUEST_CODE = 1001;

    @Bind(R.id.ll_error) LinearLayout llError;
    @Bind(R.id.lv_grab_order) PullToRefreshListView lvGrabOrder;
    @Bind(R.id.tv_city) TextView tvCity;
    @Bind(R.id.iv_city_expand) ImageView ivCityExpand;
    @Bind(R.id.rl_city) RelativeLayout rlCity;
    @Bind(R.id.tv_order_type) TextView tvOrderType;
    @Bind(R.id.iv_order_type_expand) ImageView ivOrderTypeExpand;
    @Bind(R.id.rl_order_type) RelativeLayout rlOrderType;

    private GrabOrderPresenter grabOrderPresenter;
    private GrabListAdapter<Object> grabListAdapter;
    private FilterPopupWindow<String> filterPopup;
    /**
     * Holds both GrabOrderInfo and SlideInfo items, and is the same list the adapter displays.
     */
    private List<Object> orderList = new ArrayList<>();
    /**
     * Stays null until the first slides response arrives; after that, first-page reloads reuse it
     * instead of fetching slides again.
     */
    private List<SlideInfo> slideInfoList;

    private ProgressDialog progressDialog;
    /**
     * True for the first load, and again after a retry from the error view; it chooses between the
     * progress dialog and the pull-to-refresh header.
     */
    private boolean showLoading = true;
    /**
     * Start index of the next page. refresh resets it to 0, and it grows by pageSize only when a
     * page returns rows, so after two full pages it is 20.
     */
    private int offset = 0;
    private int pageSize = 10;
    private String cityId = "0";        // 城市筛选参数
    private String serverType = "0";    // 订单类型筛选参数
    private String[] cityNames;
    /**
     * Read by the same index as cityNames, so position 1 selects id "73".
     */
    private String[] cityIds = new String[]{"0", "73", "74"};
    private String[] orderTypeNames;
    /**
     * Read by the same index as orderTypeNames.
     */
    private String[] orderTypeIds = new String[]{"0", "1", "2", "3", "4", "5", "6", "7"};
    private GrabOrderInfo clickedOrder; // 点击的订单
    private int selectedCityIndex;      // 选中的城市在列表中的位置
    private int selectedOrderTypeIndex; // 选中的订单类型在列表中的位置
    private int openedFilterType;       // 打开的筛选弹层类型：1-城市 2-订单类型

    // 注册成功欢迎页使用
    private boolean registered;
    /**
     * Nurse details returned by the login screen, passed to the welcome dialog after a successful
     * grab.
     */
    private NurseInfo nurseInfo;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_grab_order, container, false);
        // Binding has to come first, because initView uses the bound fields.
        ButterKnife.bind(this, view);
        initView();
        // Runs on every view creation; onDestroyView cancels any load that is still pending.
        loadGrabList();
        return view;
    }

    private void initView() {
        grabOrderPresenter = new GrabOrderPresenter(getActivity());
        cityNames = getResources().getStringArray(R.array.cities);
        orderTypeNames = getResources().getStringArray(R.array.order_type_names);

        // 下拉刷新头部和底部
        initPullToRefreshHeaderView(lvGrabOrder);
        initPullToRefreshFooterView(lvGrabOrder);

        // 列表
        grabListAdapter = new GrabListAdapter<Object>(getActivity(), orderList);
        lvGrabOrder.setAdapter(grabListAdapter);
        grabListAdapter.setGrabClickListener(new GrabListAdapter.OnGrabClickListener() {
            @Override
            public void onGrabClick(View view, int position) {
                // The adapter reports an orderList index directly, with no header offset. The order
                // itself is kept, as a reload after login may move or drop its row.
                clickedOrder = (GrabOrderInfo) orderList.get(position);
                // A user who is not logged in is sent to the login screen first; onActivityResult
                // then grabs the clickedOrder saved here.
                if (UserManager.isLogin(getActivity())) {
                    grabOrder();
                } else {
                    Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
                    loginIntent.putExtra("from", "GrabOrder");
                    startActivityForResult(loginIntent, LOGIN_REQUEST_CODE);
                }
            }
        });
        // Pulling down reloads from offset 0; pulling up loads the next page from the current
        // offset.
        lvGrabOrder.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            // 下拉刷新
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refresh();
            }
            // 加载更多
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadGrabList();
            }
        });
        lvGrabOrder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Item positions here run one ahead of orderList indexes, so position 1 maps to
                // orderList index 0. Slide rows fail the instanceof check and open nothing.
                Object obj = orderList.get(position - 1);
                if (obj instanceof GrabOrderInfo) {
                    clickedOrder = (GrabOrderInfo) obj;
                    Intent intent = new Intent(getActivity(), GrabOrderDetailActivity.class);
                    intent.putExtra("orderInfo", (GrabOrderInfo) obj);
                    // An OK result from the detail screen is treated as a successful grab in
                    // onActivityResult.
                    startActivityForResult(intent, DETAIL_REQUEST_CODE);
                }
            }
        });

        // 筛选
        initFilterPopup();
        // Both filter bars share one popup, and onClick decides what it shows.
        rlCity.setOnClickListener(this);
        rlOrderType.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_city:
                // The arrows are set to the open look first; if the popup is closed below, its
                // dismiss listener turns the city arrow back down.
                ivCityExpand.setVisibility(View.VISIBLE);
                ivOrderTypeExpand.setVisibility(View.GONE);
                tvCity.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_arrow_up, 0);
                tvOrderType.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_arrow_down, 0);
                // Clicking the bar whose list is already open closes it. Otherwise the items are
                // swapped, and the popup is shown only if it was hidden, so switching filters
                // while it is open keeps it where it is.
                if (openedFilterType == 1 && filterPopup.isShowing()) {
                    filterPopup.dismiss();
                } else {
                    filterPopup.setItems(cityNames);
                    if (!filterPopup.isShowing()) {
                        filterPopup.showAsDropDown(rlCity);
                    }
                }
                // Set after any dismiss above, so the dismiss listener has already seen this same
                // type by then.
                openedFilterType = 1;
                filterPopup.setPositionSelected(selectedCityIndex); // 记录上次选中位置
                break;
            case R.id.rl_order_type:
                ivCityExpand.setVisibility(View.GONE);
                ivOrderTypeExpand.setVisibility(View.VISIBLE);
                tvCity.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_arrow_down, 0);
                tvOrderType.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_arrow_up, 0);
                if (openedFilterType == 2 && filterPopup.isShowing()) {
                    filterPopup.dismiss();
                } else {
                    filterPopup.setItems(orderTypeNames);
                    if (!filterPopup.isShowing()) {
                        filterPopup.showAsDropDown(rlOrderType);
                    }
                }
                openedFilterType = 2;
                filterPopup.setPositionSelected(selectedOrderTypeIndex); // 记录上次选中位置
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancelled login, are ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == LOGIN_REQUEST_CODE) {
                // Whether the user registered during login, and their nurse info, are kept for the
                // welcome dialog shown after the grab.
                registered = data.getBooleanExtra("isRegister", false);
                nurseInfo = (NurseInfo) data.getSerializableExtra("nurseInfo");
                // Grabs the order that was clicked before login.
                grabOrder(); // 抢单
            } else if (requestCode == DETAIL_REQUEST_CODE) {
                onGrabSucceeded(); // 抢单成功
            }
        }
    }

    // 初始化抢单筛选弹层
    private void initFilterPopup() {
        filterPopup = new FilterPopupWindow<String>(getActivity());
        // 弹层隐藏
        filterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Resets only the indicator of the filter opened last.
                if (openedFilterType == 1) {
                    ivCityExpand.setVisibility(View.GONE);
                    tvCity.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_arrow_down, 0);
                } else if (openedFilterType == 2) {
                    ivOrderTypeExpand.setVisibility(View.GONE);
                    tvOrderType.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_arrow_down, 0);
                }
            }
        });
        // 选中城市/订单类型
        filterPopup.setOnItemSelectedListener(new FilterPopupWindow.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                // The position indexes both the name and the id arrays of the open filter;
                // choosing city position 2 sets cityId to "74". refresh then reloads from the
                // first page with the new filter.
                if (openedFilterType == 1) {
                    selectedCityIndex = position;
                    cityId = cityIds[position];
                    tvCity.setText(cityNames[position]);
                } else if (openedFilterType == 2) {
                    selectedOrderTypeIndex = position;
                    serverType = orderTypeIds[position];
                    tvOrderType.setText(orderTypeNames[position]);
                }
                refresh();
            }
        });
    }

    // 加载轮播图
    private void loadSlides() {
        // A slide request still pending from an earlier load would insert the slides a second time.
        VolleyUtil.getQueue(getActivity()).cancelAll("SLIDES");
        String url = "http://api.example/NurseWebPhp/public/Api/app/common/side-list?slide_type=2";
        url = GlobalUtil.addCommonParams(getActivity(), url);
        LogUtil.i(getActivity(), "查询轮播图：" + url);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                com.android.volley.Request.Method.GET,
                url,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The slides are cached and inserted into the list already shown; the
                        // empty error listener leaves the list without slides if this request
                        // fails.
                        SlideListResponse slideListResponse = SlideListResponse.fromJson(response.toString());
                        slideInfoList = slideListResponse.getSlideInfoList();
                        insertSlides(); // 插入轮播图数据到抢单列表
                        grabListAdapter.notifyDataSetChanged();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });
        jsonObjectRequest.setTag("SLIDES");
        VolleyUtil.getQueue(getActivity()).add(jsonObjectRequest);
    }

    // 加载抢单大厅列表
    private void loadGrabList() {
        // 取消之前请求
        VolleyUtil.getQueue(getActivity()).cancelAll("GRAB_LIST");

        String url = "http://api.example/NurseWebPhp/public/Api/app/order/qd-list";
        url = GlobalUtil.addCommonParams(getActivity(), url);
        // The page is requested as start=offset and row=pageSize, so offset 10 asks for
        // start=10&row=10.
        url += ("&start=" + offset + "&row=" + pageSize + "&cId=" + cityId + "&serverType=" + serverType);
        if (UserManager.isLogin(getActivity())) {
            // The nurse id is added only for a logged-in user.
            url += ("&nId=" + UserManager.getId(getActivity()));
        }
        // The dialog is shown only while showLoading is set; later loads rely on the
        // pull-to-refresh header.
        if (showLoading) {
            progressDialog = ProgressDialog.show(getActivity(), "", getString(R.string.loading));
        }
        LogUtil.i(getActivity(), "查询抢单列表：" + url);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                com.android.volley.Request.Method.GET,
                url,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        finishLoading();
                        LogUtil.i(getActivity(), "查询抢单列表：" + response.toString());
                        GrabListResponse grabListResponse = GrabListResponse.fromJson(response.toString());
                        // A first page replaces the list, slides included, instead of adding to
                        // it.
                        if (offset == 0) {
                            orderList.clear();
                        }
                        // Only a page with rows advances offset, so an empty load-more page leaves
                        // offset where it was for the next pull.
                        if (!grabListResponse.getGrabOrderInfoList().isEmpty()) {
                            orderList.addAll(grabListResponse.getGrabOrderInfoList());
                            if (offset == 0) {
                                // Slides go in after the orders, because insertSlides spreads them
                                // among order rows; if no slides are cached yet, loadSlides
                                // inserts them when they arrive.
                                if (slideInfoList != null && !slideInfoList.isEmpty()) {
                                    insertSlides();
                                } else {
                                    loadSlides(); // 加载轮播图
                                }
                            }
                            offset += pageSize;
                        } else if (offset == 0) {
                            ToastUtil.showShortToast(getActivity(), "暂无数据");
                        }
                        grabListAdapter.notifyDataSetChanged();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Must run before finishLoading, which clears showLoading; the error view
                        // therefore appears only when the first load fails.
                        handleLoadError();
                        finishLoading();
                    }
                });
        jsonObjectRequest.setTag("GRAB_LIST");
        VolleyUtil.getQueue(getActivity()).add(jsonObjectRequest);
    }

    /**
     * 抢单
     */
    private void grabOrder() {
        // Sends the grab for clickedOrder. On success the row is updated, and a dialog shows the
        // server's message; dismissing it opens the welcome dialog only if the user registered
        // during the login that led here.
        grabOrderPresenter.grabOrder(clickedOrder, new GrabOrderPresenter.SuccessListener() {

            @Override
            public void onSuccessResponse(BaseResponse baseResponse) {
                // 显示为：已抢单 并且当前用户的头像、姓名、累计报名数量
                onGrabSucceeded();
                // 显示抢单成功对话框
                DialogUtil.showMessageDialog(getActivity(),
                        getString(R.string.registration_success),
                        baseResponse.getMessage(),
                        getString(R.string.i_know), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // 由注册登录页面进入报名页面，抢单成功时，进入注册成功欢迎页
                                if (registered) {
                                    GlobalUtil.showRegisterWelcomeDialog(getActivity(), nurseInfo);
                                }
                            }
                        });
            }
        });
    }

    /**
     * 抢单成功之后处理
     */
    private void onGrabSucceeded() {
        // The row that shows the grabbed order is changed in place to show the grab without
        // reloading the list. A reload that no longer holds the order leaves the list as it is.
        int position = -1;
        for (int i = 0; i < orderList.size(); i++) {
            Object obj = orderList.get(i);
            // Matched by order id, skipping slides. clickedOrder is set by both click handlers
            // before either path to this method runs.
            if (obj instanceof GrabOrderInfo && clickedOrder.getOrderId().equals(((GrabOrderInfo) obj).getOrderId())) {
                position = i;
                break;
            }
        }
        if (position < 0) {
            return;
        }
        GrabOrderInfo grabOrderInfo = (GrabOrderInfo) orderList.get(position);
        // The row's join flag is cleared and its grab count raised by one.
        grabOrderInfo.setJoinValid(false);
        grabOrderInfo.setGrabCount(grabOrderInfo.getGrabCount() + 1);
        // 添加报名中的保姆到集合
        GrabJoinInfo grabJoinInfo = grabOrderPresenter.createGrabSuccessJoinInfo();
        // The new join entry goes in front. With three entries the list reaches four and the
        // oldest is dropped, so three remain.
        grabOrderInfo.getJoinInfoList().add(0, grabJoinInfo);
        if (grabOrderInfo.getJoinInfoList().size() == 4) {
            grabOrderInfo.getJoinInfoList().remove(3);
        }
        orderList.set(position, grabOrderInfo);
        grabListAdapter.notifyDataSetChanged();
    }

    // 刷新列表
    public void refresh() {
        // With offset 0, the next response clears the list and puts the slides back in.
        offset = 0;
        loadGrabList();
    }

    private void handleLoadError() {
        if (showLoading) {
            // Only a failed first load with no network shows the error view. Its click turns
            // showLoading back on so the retry shows the dialog; logged-in users retry through the
            // home refresh broadcast with "all", others through refresh.
            if (!DeviceUtil.isNetworkConnected(getActivity())) {
                llError.setVisibility(View.VISIBLE);
                llError.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        llError.setVisibility(View.GONE);
                        showLoading = true;
                        if (UserManager.isLogin(getActivity())) {
                            GlobalUtil.sendRefreshHomeBroadcast(getActivity(), "all");
                        } else {
                            refresh();
                        }
                    }
                });
            } else {
                showServerOrNetworkError();
            }
        } else {
            showServerOrNetworkError();
        }
    }

    private void finishLoading() {
        if (showLoading) {
            // progressDialog is set here, because loadGrabList shows it whenever showLoading is
            // true. Clearing the flag switches every later load to pull-to-refresh mode.
            progressDialog.dismiss();
            showLoading = false;
        } else {
            lvGrabOrder.onRefreshComplete();
        }
    }

    /**
     * 插入轮播图数据到抢单列表
     */
    private void insertSlides() {
        // Puts the first slide at index 0 and the next two at indexes 3 and 6 when the list is
        // long enough, or at the end when it is not. With 10 orders and 3 slides the list becomes
        // S,O,O,S,O,O,S,O and so on; with 1 order it becomes S,O,S,S. Only the first three slides
        // are used.
        if (!slideInfoList.isEmpty()) {
            orderList.add(0, slideInfoList.get(0));
            if (slideInfoList.size() > 1) {
                if (orderList.size() > 2) {
                    orderList.add(3, slideInfoList.get(1));
                } else {
                    orderList.add(slideInfoList.get(1));
                }
            }
            if (slideInfoList.size() > 2) {
                if (orderList.size() > 5) {
                    orderList.add(6, slideInfoList.get(2));
                } else {
                    orderList.add(slideInfoList.get(2));
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound views, so the pending loads are dropped with their dialog;
        // onCreateView loads again.
        VolleyUtil.getQueue(getActivity()).cancelAll("GRAB_LIST");
        VolleyUtil.getQueue(getActivity()).cancelAll("SLIDES");
        // Null if no load ever showed the dialog.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // Unbinding comes last, after the loads that would touch the views are cancelled.
        ButterKnife.unbind(this);
    }

}
