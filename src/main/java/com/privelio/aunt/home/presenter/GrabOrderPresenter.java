/*
 * Formats and fills views for the order-grabbing list and sends the "grab order" request. The
 * Context given to the constructor is used to inflate layouts, read strings and cached user data,
 * load avatars and reach the shared Volley queue. The show* methods rebind whole views, clearing
 * old children first, so they can be called again on the same views. formatPublishTime keeps
 * today's and yesterday's date strings in fields between calls. grabOrder hands a successful
 * server reply to the caller's SuccessListener.
 */
package com.privelio.aunt.home.presenter;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.privelio.aunt.R;
import com.privelio.aunt.common.util.GlobalUtil;
import com.privelio.aunt.common.util.UserManager;
import com.privelio.aunt.home.bean.GrabJoinInfo;
import com.privelio.aunt.home.bean.GrabOrderInfo;
import com.privelio.common.bean.BaseResponse;
import com.privelio.common.util.DateUtil;
import com.privelio.common.util.DeviceUtil;
import com.privelio.common.util.ToastUtil;
import com.privelio.common.util.ValidateUtil;
import com.privelio.common.util.VolleyUtil;
import com.privelio.common.util.transformations.CropCircleTransformation;
import com.privelio.common.widget.FlowLayout;
import com.squareup.picasso.Picasso;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GrabOrderPresenter {
    private Context context;

    //用于订单发布时间的显示
    private String todayDate;
    /**
     * Both start null, so the first formatPublishTime call always fills them.
     */
    private String yesterdayDate;

    public GrabOrderPresenter(Context context) {
        this.context = context;
    }

    public void showPublishTime(TextView textView, GrabOrderInfo info) {
        textView.setText(info.getContact() + context.getString(R.string.publish_at) + formatPublishTime(info.getPostdate()) + " " + info.getCityName());
    }

    /**
     * publishTime is in seconds, since it is compared with currentTimeMillis / 1000. Same-day
     * posts show relative time; an offset of 150 gives "2" plus minute_ago, and 7300 gives "2"
     * plus hour_ago. Yesterday's posts show the yesterday string, and older ones the plain
     * yyyy.MM.dd date.
     */
    private String formatPublishTime(long publishTime) {
        // Today's and yesterday's date strings are built again only when the day has changed.
        Calendar calendar = Calendar.getInstance();
        if (!DateUtil.formatCalendar(calendar, "yyyy.MM.dd").equals(todayDate)) {
            todayDate = DateUtil.formatCalendar(calendar, "yyyy.MM.dd");
            // Calendar is lenient by default, so on the 1st of a month day 0 rolls back to the
            // last day of the previous month.
            calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) - 1);
            yesterdayDate = DateUtil.formatCalendar(calendar, "yyyy.MM.dd");
        }

        String publishTimeStr = DateUtil.formatTimestamp(publishTime, "yyyy.MM.dd");
        long offSet = System.currentTimeMillis() / 1000 - publishTime;

        if (publishTimeStr.equals(todayDate)) {
            // A future timestamp gives a negative offset and also lands here.
            if (offSet < 60) {
                publishTimeStr = "1" + context.getString(R.string.within_minute);
            } else if (offSet < 3600) {
                publishTimeStr = offSet / 60 + context.getString(R.string.minute_ago);
            } else if (offSet < 24 * 3600) {
                publishTimeStr = offSet / 60 / 60 + context.getString(R.string.hour_ago);
            } else {
                publishTimeStr = DateUtil.formatTimestamp(publishTime, "yyyy.MM.dd");
            }
        } else if (publishTimeStr.equals(yesterdayDate)) {
            publishTimeStr = context.getString(R.string.yesterday);
        }

        return publishTimeStr;
    }

    /**
     * 多种类型标签的显示
     */
    public void showOrderTag(FlowLayout tagContainer, List<String> tags) {
        LayoutInflater inflater = LayoutInflater.from(context);
        tagContainer.removeAllViews();

        if (!tags.isEmpty()) {
            tagContainer.setVisibility(View.VISIBLE);
            for (String tag : tags) {
                TextView tagView = (TextView) inflater.inflate(R.layout.view_grab_order_tag, tagContainer, false);
                tagView.setText(tag);
                tagContainer.addView(tagView);
            }
        } else {
            tagContainer.setVisibility(View.GONE);
        }
    }

    /**
     * 展示抢单信息
     */
    public void showJoinInfo(LinearLayout container, TextView textView, LinearLayout grabInfoListView,
                             List<GrabJoinInfo> grabJoinInfo, String textFormat, int total) {
        if (!grabJoinInfo.isEmpty()) {
            container.setVisibility(View.VISIBLE);

            textView.setText(String.format(textFormat, total));
            grabInfoListView.removeAllViews();
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            for (GrabJoinInfo info : grabJoinInfo) {
                View view = initGrabJoinInfoView(layoutInflater, grabInfoListView, info);
                grabInfoListView.addView(view);
            }
        } else {
            container.setVisibility(View.GONE);
        }
    }

    /**
     * Inflates without attaching to container; the caller adds the view. With no avatar URL, the
     * image from the layout is kept.
     */
    public View initGrabJoinInfoView(LayoutInflater layoutInflater, LinearLayout container, GrabJoinInfo info) {
        View view = layoutInflater.inflate(R.layout.view_grab_join_item, container, false);
        ImageView ivAvatar = (ImageView) view.findViewById(R.id.iv_nurse_avatar);
        TextView tvName = (TextView) view.findViewById(R.id.tv_nurse_name);
        TextView tvDesc = (TextView) view.findViewById(R.id.tv_desc);
        if (!TextUtils.isEmpty(info.getAvatar())) {
            Picasso.with(context).load(info.getAvatar()).placeholder(R.drawable.member_icon_avatar_default).
                    transform(new CropCircleTransformation()).into(ivAvatar);
        }
        tvName.setText(info.getNurseName());
        tvDesc.setText(info.getDesc());

        return view;
    }

    /**
     * Builds a join entry for the signed-in user from the data cached by UserManager, in the same
     * form as the server's entries.
     */
    public GrabJoinInfo createGrabSuccessJoinInfo() {
        GrabJoinInfo grabJoinInfo = new GrabJoinInfo();

        grabJoinInfo.setAvatar(UserManager.getAvatar(context));
        // 手机号形式的昵称只显示前三位和后四位
        String nickName = UserManager.getUserName(context);
        if (ValidateUtil.isMatchMobileNumber(nickName)) {
            // For an 11-digit number, "13812345678" becomes "138****5678": the first three and
            // last four digits are kept.
            nickName = nickName.substring(0, 3) + "****" + nickName.substring(7);
        }
        grabJoinInfo.setNurseName(nickName);
        String desc;
        // Only an IsLock value of "1" gets the authenticated text; the good-review count is added
        // only when it is above zero.
        if ("1".equals(UserManager.getIsLock(context))) {
            desc = context.getString(R.string.member_authenticated_tips2);
            if (UserManager.getCommentCount(context) > 0) {
                desc += "，有" + UserManager.getCommentCount(context) + "条好评";
            }
        } else {
            desc = context.getString(R.string.member_unauthenticated_tips2);
        }
        grabJoinInfo.setDesc(desc);

        return grabJoinInfo;
    }

    public void grabOrder(final GrabOrderInfo orderInfo, final SuccessListener listener) {
        // Any grab request still queued is cancelled first, so only the newest one can reply. That
        // works only because the new request gets the same tag further down.
        VolleyUtil.getQueue(context).cancelAll("GRAB_ORDER");
        // Both the success and error callbacks dismiss this dialog.
        final ProgressDialog dialog = ProgressDialog.show(context, "", context.getString(R.string.doing));

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "http://service.example/NurseWebPhp/public/Api/app/order/join-qd",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        dialog.dismiss();

                        BaseResponse response = BaseResponse.fromJson(s);
                        // Code 0 is success; any other code shows the server's message and the
                        // listener is not called.
                        if (response.getCode() == 0) {
                            listener.onSuccessResponse(response);
                        } else {
                            ToastUtil.showShortToast(context, response.getMessage());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        dialog.dismiss();
                        // The toast tells a missing network apart from other request failures.
                        if (!DeviceUtil.isNetworkConnected(context)) {
                            ToastUtil.showShortToast(context, R.string.error_message_network);
                        } else {
                            ToastUtil.showShortToast(context, R.string.error_message_request_fail);
                        }
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("nId", UserManager.getId(context));
                params.put("orderId", orderInfo.getOrderId());

                GlobalUtil.addCommonParams(context, params);

                return params;
            }
        };

        stringRequest.setTag("GRAB_ORDER");
        VolleyUtil.getQueue(context).add(stringRequest);
    }

    /**
     * Called only for a reply with code 0, on the thread that delivers Volley responses.
     */
    public interface SuccessListener {
        public void onSuccessResponse(BaseResponse response);
    }
}
