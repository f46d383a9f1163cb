/*
 * Fills bill history rows from BillInfo items and reuses recycled rows through a tagged
 * ViewHolder. The amount text, its color and the income status badge depend on the sign of the
 * change value and on accountType. A value of 0 gives the coin format and 1 gives the cash format.
 */
package com.privelio.aunt.money.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.privelio.aunt.R;
import com.privelio.aunt.money.bean.BillInfo;
import com.privelio.common.util.CommonBaseAdapter;
import com.privelio.common.util.DateUtil;

import java.util.List;

public class BillListAdapter<T> extends CommonBaseAdapter<T> {

    /**
     * 0 selects the coin format and 1 the cash format with the status badge; any other value
     * leaves amountText null, so the amount view is emptied.
     */
    private int accountType;

    public BillListAdapter(Context context, List<T> dataList, int accountType) {
        super(context, dataList);
        this.accountType = accountType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.view_bill_list_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Items are cast to BillInfo, so the list must hold only BillInfo despite the generic T.
        BillInfo billInfo = (BillInfo) getItem(position);
        holder.tvBillDesc.setText(billInfo.getLogDesc());

        holder.tvBillTime.setText(DateUtil.formatTimestamp(billInfo.getLogTime(), "yyyy.MM.dd HH:mm"));

        bindAmountView(holder, billInfo);
        return convertView;
    }

    private void bindAmountView(ViewHolder holder, BillInfo billInfo) {
        // The badge is hidden first because a recycled row may still show it from an earlier cash
        // income item.
        holder.tvBillStatus.setVisibility(View.GONE);
        String amountText = null;
        // Any minus sign anywhere in the string counts as negative. Example: "-30" in cash becomes
        // "-￥30元", with the minus stripped and put back before the currency sign. In coins it
        // stays "-30" followed by the coin string.
        if (billInfo.getChangeValue().contains("-")) {//金额 负值
            //乐币
            if (accountType == 0) {
                amountText = billInfo.getChangeValue() + context.getString(R.string.le_coin);
            } else if (accountType == 1) {
                //现金
                amountText = "-￥" + billInfo.getChangeValue().replace("-", "") + "元";
            }
            holder.tvChangeValue.setTextColor(context.getResources().getColor(R.color.le_coin_pay_color));

        } else {//金额正值
            //乐币
            if (accountType == 0) {
                amountText = "+" + billInfo.getChangeValue() + context.getString(R.string.le_coin);
            } else if (accountType == 1) {
                //现金
                amountText = "+￥" + billInfo.getChangeValue() + "元";
                // Only cash income shows the badge. An isRev of "1" gets the rev1 text on a gray
                // background; anything else, null included, gets the rev0 text on orange.
                holder.tvBillStatus.setVisibility(View.VISIBLE);
                if("1".equals(billInfo.getIsRev())){
                    holder.tvBillStatus.setText(context.getString(R.string.cash_income_rev1));
                    holder.tvBillStatus.setBackgroundResource(R.drawable.bg_corner_gray);
                } else {
                    holder.tvBillStatus.setText(context.getString(R.string.cash_income_rev0));
                    holder.tvBillStatus.setBackgroundResource(R.drawable.bg_corner_orange);
                }
            }
            holder.tvChangeValue.setTextColor(context.getResources().getColor(R.color.le_coin_income_color));
        }

        holder.tvChangeValue.setText(amountText);
    }

    public static class ViewHolder {

        @Bind(R.id.tv_bill_desc)
        TextView tvBillDesc;
        @Bind(R.id.tv_bill_time)
        TextView tvBillTime;
        @Bind(R.id.tv_change_value)
        TextView tvChangeValue;
        @Bind(R.id.tv_bill_status)
        TextView tvBillStatus;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
