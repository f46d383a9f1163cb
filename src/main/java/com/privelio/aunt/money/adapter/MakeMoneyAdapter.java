/*
 * Fills rows of the make-money list from MakeMoneyItem data, where each item is either an image
 * banner or a text row with a name, an operation label and an optional hot marker. One layout
 * holds both forms. getView shows one part and hides the other, and reuses rows through a holder
 * kept in the view's tag.
 */
package com.privelio.aunt.money.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.privelio.aunt.R;
import com.privelio.aunt.money.bean.MakeMoneyItem;
import com.privelio.common.util.CommonBaseAdapter;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * @类描述：赚钱列表adapter
 */
public class MakeMoneyAdapter <T> extends CommonBaseAdapter<T> {

    public MakeMoneyAdapter(Context context, List<T> dataList) {
        super(context, dataList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.view_make_money_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The data list must hold MakeMoneyItem elements; anything else fails this cast.
        MakeMoneyItem item = (MakeMoneyItem) getItem(position);

        if (item.isBanner()) {
            // Both visibilities are set in every branch because a recycled row may last have shown
            // the other form.
            holder.rlItem.setVisibility(View.GONE);
            holder.ivBanner.setVisibility(View.VISIBLE);
            // The banner comes from a local resource id and is loaded through Picasso the same way
            // as a remote image.
            Picasso.with(context).load(item.getBannerResId()).into(holder.ivBanner);
        } else {
            holder.rlItem.setVisibility(View.VISIBLE);
            holder.ivBanner.setVisibility(View.GONE);
            holder.tvItemName.setText(item.getItemName());
            holder.tvItemOperation.setText(item.getItemOperation());
            // The hot label and the name color are set in both branches so a recycled hot row does
            // not carry its styling onto a normal item.
            if (item.isHot()) {
                holder.tvHot.setVisibility(View.VISIBLE);
                holder.tvItemName.setTextColor(context.getResources().getColor(R.color.color_primary));
            } else {
                holder.tvHot.setVisibility(View.GONE);
                holder.tvItemName.setTextColor(context.getResources().getColor(R.color.gray));
            }
        }
        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.rl_item)
        RelativeLayout rlItem;
        @Bind(R.id.tv_item_name)
        TextView tvItemName;            //标题文字
        @Bind(R.id.tv_hot)
        TextView tvHot;                 //热门
        @Bind(R.id.tv_item_operation)
        TextView tvItemOperation;       //操作文字
        @Bind(R.id.iv_banner)
        ImageView ivBanner;             //广告图片

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }
}
