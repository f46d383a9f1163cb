/*
 * Fills dorm choice rows from DormInfo items and wires two click actions per row. One dials the
 * dorm's phone; the other opens ExchangeDormConfirmActivity with the dorm and the city id given to
 * the constructor. Rows are reused through a tagged ViewHolder, so every visual state is set in
 * both branches.
 */
package com.privelio.aunt.money.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.privelio.aunt.R;
import com.privelio.aunt.money.bean.DormInfo;
import com.privelio.aunt.money.view.ExchangeDormConfirmActivity;
import com.privelio.common.util.CommonBaseAdapter;
import com.privelio.common.util.DeviceUtil;

import java.util.List;

public class DormListAdapter<T> extends CommonBaseAdapter<T> {

    private String cityId;

    public DormListAdapter(Context context, List<T> dataList, String cityId) {
        super(context, dataList);
        this.cityId = cityId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.view_dorm_selector_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DormInfo dormInfo = (DormInfo) getItem(position);

        holder.tvDormName.setText(dormInfo.getDormName());
        holder.tvDormAddress.setText(dormInfo.getDormAddress());
        holder.tvDormTel.setText(dormInfo.getPhone());

        holder.tvBedNum.setText(String.valueOf(dormInfo.getBedNum()));
        holder.tvBedPrice.setText(String.valueOf(dormInfo.getBedPrice()));
        //床位为0不能兑
        if (dormInfo.getBedNum() == 0) {
            holder.llBedNum.setBackgroundResource(R.drawable.bg_corner_disable);
            holder.llGoToExchange.setEnabled(false);
            holder.tvGoToExchange.setEnabled(false);
            holder.tvGoToExchange.setText(R.string.bed_rest_empty);
        } else {
            holder.llBedNum.setBackgroundResource(R.drawable.bg_corner_gray);
            holder.llGoToExchange.setEnabled(true);
            holder.tvGoToExchange.setEnabled(true);
            holder.tvGoToExchange.setText(R.string.click_to_extra_bed);
        }

        // The row's DormInfo is stored as the view tag and read back at click time, so a click
        // acts on the item last bound to this reused view.
        holder.tvDormTel.setTag(dormInfo);
        holder.tvDormTel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DormInfo dormInfo = (DormInfo) v.getTag();
                DeviceUtil.callPhone(context, dormInfo.getPhone(), 0);//打电话
            }
        });

        holder.llGoToExchange.setTag(dormInfo);//保存宿舍信息
        // Taps on a disabled box do not reach this listener, so a dorm with 0 beds does not open
        // the confirm screen.
        holder.llGoToExchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DormInfo dormInfo = (DormInfo) v.getTag();
                Intent intent = new Intent(context, ExchangeDormConfirmActivity.class);
                intent.putExtra("dormInfo", dormInfo);
                // The city id fixed at construction goes out as the cId extra on every exchange
                // click, next to the tagged dormInfo.
                intent.putExtra("cId", cityId);
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * Holds the eight bound views of one row; its constructor binds them at once.
     */
    static class ViewHolder {
        @Bind(R.id.tv_dorm_name)
        TextView tvDormName;
        @Bind(R.id.tv_dorm_address)
        TextView tvDormAddress;
        @Bind(R.id.tv_dorm_tel)
        TextView tvDormTel;
        @Bind(R.id.ll_bed_num)
        LinearLayout llBedNum;
        @Bind(R.id.tv_bed_num)
        TextView tvBedNum;
        @Bind(R.id.tv_confirm_info)
        TextView tvBedPrice;
        @Bind(R.id.ll_go_to_exchange)
        LinearLayout llGoToExchange;
        @Bind(R.id.tv_go_to_exchange)
        TextView tvGoToExchange;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
