/*
 * Shows the dorm stores of one city, fetched from the server. onCreate binds the views, builds the
 * adapter over dormList with the city id from the intent, then sends one GET request. Its listener
 * fills dormList in place and tells the adapter to redraw, or shows the server's message. Requests
 * are tagged with the activity, so a reload or onDestroy cancels any that are still pending.
 */
package com.privelio.aunt.money.view;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.privelio.aunt.R;
import com.privelio.aunt.common.util.GlobalUtil;
import com.privelio.aunt.money.adapter.DormListAdapter;
import com.privelio.aunt.money.bean.DormInfo;
import com.privelio.aunt.money.bean.DormResponse;
import com.privelio.common.activity.BaseActivity;
import com.privelio.common.util.LogUtil;
import com.privelio.common.util.ToastUtil;
import com.privelio.common.util.VolleyUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择住宿门店
 */
public class DormSelectorActivity extends BaseActivity {
    @Bind(R.id.lv_dorm)
    ListView lvDorm;

    private DormListAdapter<DormInfo> dormAdapter;
    /**
     * The default is always overwritten in initAdapter by the "cId" intent extra, before
     * loadDormList reads it.
     */
    private String cityId = "73";
    /**
     * The same list object passed to the adapter; responses clear and refill it rather than
     * reassigning it, then call notifyDataSetChanged.
     */
    private List<DormInfo> dormList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dorm_selector);
        ButterKnife.bind(this);

        initToolBar(true);

        // Must run before loadDormList, which needs cityId for the URL and dormAdapter for the
        // response.
        initAdapter();

        loadDormList();
    }

    private void initAdapter() {
        cityId = getIntent().getStringExtra("cId");
        dormAdapter = new DormListAdapter<DormInfo>(this, dormList, cityId);
        lvDorm.setAdapter(dormAdapter);
    }

    private void loadDormList() {
        // Drops any earlier list request tagged with this activity (see setTag below), so only the
        // newest response updates the list.
        VolleyUtil.getQueue(this).cancelAll(this);

        // The city id is placed in the query string before addCommonParams runs on the URL.
        String url = GlobalUtil.addCommonParams(this,
                "http://api.example/NurseWebPhp/public/Api/app/exchange/dorm-list?cId=" + cityId);

        LogUtil.d(this, "查询住宿门店列表：" + url);

        // Shown before the request is queued; both the success and error listeners dismiss it, so
        // it closes whichever way the request ends.
        final ProgressDialog progressDialog = ProgressDialog.show(this, "", getString(R.string.loading));

        StringRequest request = new StringRequest(Request.Method.GET,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        handleDormListResponse(response);
                    }

                    public void handleDormListResponse(String response) {
                        progressDialog.dismiss();
                        DormResponse dormResponse = DormResponse.fromJson(response);
                        // Code 0 means success. A successful but empty list leaves the previous
                        // entries in place, since the list is cleared only when new entries
                        // arrive. Any other code shows the server message as a short toast.
                        if (dormResponse.getCode() == 0) {
                            if (!dormResponse.getDormInfoList().isEmpty()) {
                                dormList.clear();
                                dormList.addAll(dormResponse.getDormInfoList());
                                dormAdapter.notifyDataSetChanged();
                            }
                        } else {
                            ToastUtil.showShortToast(DormSelectorActivity.this, dormResponse.getMessage());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        showServerOrNetworkError();
                    }
                });

        // This tag is what both cancelAll(this) calls match.
        request.setTag(this);
        VolleyUtil.getQueue(this).add(request);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Volley does not deliver responses for cancelled requests, so the listeners never touch
        // this activity's views after it is destroyed.
        VolleyUtil.getQueue(this).cancelAll(this);
    }
}
