/*
 * Binds ActivityInfo rows to a recycled item layout: an icon from either a local resource or a
 * network image, a name, and a description with its keyword highlighted. The generic T is only
 * nominal, because every item is cast to ActivityInfo.
 */
package com.privelio.aunt.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.privelio.aunt.R;
import com.privelio.aunt.home.bean.ActivityInfo;
import com.privelio.common.util.CommonBaseAdapter;
import com.privelio.common.util.StringUtil;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 活动列表适配器
 */
public class ActivityListAdapter<T> extends CommonBaseAdapter<T> {

    public ActivityListAdapter(Context context, List<T> dataList) {
        super(context, dataList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Passing parent with false gives the row its layout params without attaching it,
            // which ListView does itself.
            convertView = inflater.inflate(R.layout.view_activity_list_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // A recycled row carries its holder in its tag, so findViewById runs only once per
            // inflated row.
            holder = (ViewHolder) convertView.getTag();
        }

        // The list must hold only ActivityInfo, or this cast throws ClassCastException.
        ActivityInfo activityInfo = (ActivityInfo) getItem(position);

        //图标：内置项用本地图片，服务器返回的活动用网络图片
        if (activityInfo.getLogoResId() != 0) {
            // 取消复用行上还未完成的网络图片请求
            Picasso.with(context).cancelRequest(holder.ivLogo);
            // A non-zero resource id marks an item that uses a built-in image.
            holder.ivLogo.setImageResource(activityInfo.getLogoResId());
        } else {
            // Clearing first stops a recycled row from showing the previous row's icon while
            // loading, or when there is no logo URL.
            holder.ivLogo.setImageDrawable(null);
            if (!TextUtils.isEmpty(activityInfo.getActivityLogo())) {
                // Picasso ties the request to this ImageView, so a later load or cancel on the
                // same view replaces it.
                Picasso.with(context).load(activityInfo.getActivityLogo()).into(holder.ivLogo);
            }
        }

        //名称
        holder.tvName.setText(activityInfo.getActivityName());
        //描述，关键字高亮
        holder.tvDesc.setText(StringUtil.highlightText(activityInfo.getActivityDesc(),
                activityInfo.getActivityKeyword(), context.getResources().getColor(R.color.color_primary)));

        return convertView;
    }

    static class ViewHolder {
        ImageView ivLogo;               //图标
        TextView tvName;                //名称
        TextView tvDesc;                //描述

        ViewHolder(View view) {
            ivLogo = (ImageView) view.findViewById(R.id.iv_activity_list_logo);
            tvName = (TextView) view.findViewById(R.id.tv_activity_list_name);
            tvDesc = (TextView) view.findViewById(R.id.tv_activity_list_desc);
        }
    }
}
