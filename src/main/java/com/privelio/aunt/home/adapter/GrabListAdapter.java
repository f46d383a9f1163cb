/*
 * Feeds a ListView that mixes order rows (GrabOrderInfo) and single-slide rows (SlideInfo),
 * choosing the layout by each item's class. Order rows hand time, tag and join-info formatting to
 * a GrabOrderPresenter. The adapter itself sets the grab button's state and text, then forwards
 * clicks with the row position to an optional listener. Slide rows get a fresh SlideAdapter on
 * each bind.
 */
package com.privelio.aunt.home.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privelio.aunt.R;
import com.privelio.aunt.common.util.UserManager;
import com.privelio.aunt.home.bean.GrabOrderInfo;
import com.privelio.aunt.home.bean.SlideInfo;
import com.privelio.aunt.home.presenter.GrabOrderPresenter;
import com.privelio.common.util.CommonBaseAdapter;
import com.privelio.common.widget.FlowLayout;

import java.util.Collections;
import java.util.List;

/**
 * 抢单列表适配器：订单行(GrabOrderInfo)和轮播图行(SlideInfo)
 */
public class GrabListAdapter<T> extends CommonBaseAdapter<T> {

    /**
     * View type values must stay within 0 to getViewTypeCount()-1, as ListView requires.
     */
    private static final int TYPE_ORDER = 0;
    private static final int TYPE_SLIDE = 1;

    private GrabOrderPresenter grabOrderPresenter;
    // 是否显示抢单按钮
    private boolean showGrabButton;
    private OnGrabClickListener grabClickListener;

    public GrabListAdapter(Context context, List<T> dataList) {
        this(context, dataList, true);
    }

    public GrabListAdapter(Context context, List<T> dataList, boolean showGrabButton) {
        super(context, dataList);
        this.showGrabButton = showGrabButton;
        // One presenter per adapter, created with the adapter's context and reused for every order
        // row.
        this.grabOrderPresenter = new GrabOrderPresenter(context);
    }

    @Override
    public int getViewTypeCount() {
        // Must match the number of layouts. ListView then hands getView only a convertView of the
        // same type, which keeps the holder casts below valid.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Anything that is not a SlideInfo is treated as an order row and later cast to
        // GrabOrderInfo.
        return getItem(position) instanceof SlideInfo ? TYPE_SLIDE : TYPE_ORDER;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == TYPE_SLIDE) {
            return getSlideView(position, convertView, parent);
        }
        return getOrderView(position, convertView, parent);
    }

    /**
     * 轮播图行：一行显示一张轮播图，点击进入DoTaskActivity
     */
    private View getSlideView(int position, View convertView, ViewGroup parent) {
        SlideViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.view_grab_slide_item, parent, false);
            holder = new SlideViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (SlideViewHolder) convertView.getTag();
        }

        SlideInfo slideInfo = (SlideInfo) getItem(position);
        // A new one-item adapter is built on every bind, so a recycled pager always shows the
        // slide for this position.
        holder.vpSlide.setAdapter(new SlideAdapter(context, Collections.singletonList(slideInfo), 2));

        return convertView;
    }

    /**
     * 订单行
     */
    private View getOrderView(int position, View convertView, ViewGroup parent) {
        OrderViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.view_grab_list_item, parent, false);
            holder = new OrderViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (OrderViewHolder) convertView.getTag();
        }

        // Items that are neither SlideInfo nor GrabOrderInfo fail here with ClassCastException.
        GrabOrderInfo orderInfo = (GrabOrderInfo) getItem(position);

        holder.tvOrderType.setText(orderInfo.getOrderType());
        grabOrderPresenter.showPublishTime(holder.tvPublishTime, orderInfo);
        grabOrderPresenter.showOrderTag(holder.flTag, orderInfo.getTagList());
        holder.tvContent.setText(orderInfo.getContent());
        grabOrderPresenter.showJoinInfo(holder.llJoin, holder.tvJoinCount, holder.llJoinDetail,
                orderInfo.getJoinInfoList(), context.getString(R.string.grab_order_join_info3), orderInfo.getGrabCount());

        if (showGrabButton) {
            holder.btnGrab.setVisibility(View.VISIBLE);
            // The checks run in order. For example, lmMangs 1 with no login falls through to the
            // enabled grab text, while lmMangs 0 shows finished whatever the login state.
            if (orderInfo.getLmMangs() != 1) {
                // 订单已结束
                holder.btnGrab.setEnabled(false);
                holder.btnGrab.setText(R.string.aunt_grab_order_finished);
            } else if (UserManager.isLogin(context) && !orderInfo.isJoinValid()) {
                // 已登录并且报名成功
                holder.btnGrab.setEnabled(false);
                holder.btnGrab.setText(R.string.registration_success);
            } else {
                // 还未登录(包括报名失败)
                holder.btnGrab.setEnabled(true);
                holder.btnGrab.setText(R.string.registration_grab);
            }
            // 回调的position是数据列表中的下标
            holder.btnGrab.setTag(position);
            holder.btnGrab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks are ignored until setGrabClickListener has been called.
                    if (grabClickListener != null) {
                        // The tag is always the Integer set above, so the unboxing cast cannot
                        // fail.
                        grabClickListener.onGrabClick(v, (int) v.getTag());
                    }
                }
            });
        } else {
            // GONE removes the button from the layout, not just from view, on rows built without
            // the grab button.
            holder.btnGrab.setVisibility(View.GONE);
        }

        return convertView;
    }

    //设置抢单按钮的回调
    public void setGrabClickListener(OnGrabClickListener grabClickListener) {
        this.grabClickListener = grabClickListener;
    }

    static class OrderViewHolder {
        TextView tvOrderType;           //订单类型
        TextView tvPublishTime;         //发布时间
        FlowLayout flTag;               //标签
        TextView tvContent;             //内容
        LinearLayout llJoin;            //报名信息
        TextView tvJoinCount;           //报名人数
        LinearLayout llJoinDetail;      //报名的阿姨
        Button btnGrab;                 //抢单按钮

        OrderViewHolder(View view) {
            tvOrderType = (TextView) view.findViewById(R.id.tv_grab_list_order_type);
            tvPublishTime = (TextView) view.findViewById(R.id.tv_grab_list_publish_time);
            flTag = (FlowLayout) view.findViewById(R.id.fl_grab_list_tag);
            tvContent = (TextView) view.findViewById(R.id.tv_grab_list_content);
            llJoin = (LinearLayout) view.findViewById(R.id.ll_grab_list_join);
            tvJoinCount = (TextView) view.findViewById(R.id.tv_grab_list_join_count);
            llJoinDetail = (LinearLayout) view.findViewById(R.id.ll_grab_list_join_detail);
            btnGrab = (Button) view.findViewById(R.id.btn_grab_list_grab);
        }
    }

    static class SlideViewHolder {
        ViewPager vpSlide;              //轮播图

        SlideViewHolder(View view) {
            vpSlide = (ViewPager) view.findViewById(R.id.vp_grab_list_slide);
        }
    }

    /**
     * 抢单按钮点击回调，position为数据列表中的下标
     */
    public interface OnGrabClickListener {
        void onGrabClick(View view, int position);
    }
}
