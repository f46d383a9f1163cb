/*
 * Fills gift list rows with a gift's picture, stock left, name, struck-through market price, coin
 * price and an exchange button, reusing rows through a holder kept in the view's tag. The coin
 * balance from setLeCoin and the login state decide whether the exchange button is enabled. A
 * listener from setExchangeClickListener receives taps together with the row position. Both
 * setters are read only inside getView, so rows already drawn keep their old state until they are
 * bound again.
 */
package com.privelio.aunt.money.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.privelio.aunt.R;
import com.privelio.aunt.common.util.UserManager;
import com.privelio.aunt.money.bean.GiftInfo;
import com.privelio.common.util.CommonBaseAdapter;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * @类描述：礼物列表页适配器
 */
public class GiftListAdapter <T> extends CommonBaseAdapter<T> {
    //阿姨的乐币数量
    private int leCoin;
    //回调函数
    private ExchangeClickListener exchangeClickListener;

    public GiftListAdapter(Context context, List<T> dataList) {
        super(context, dataList);
    }


    /**
     * The balance starts at 0, so until this is called a logged-in user sees every in-stock gift
     * with a positive price as too expensive.
     */
    public void setLeCoin(int leCoin) {
        this.leCoin = leCoin;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.view_gift_list_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The list must hold GiftInfo elements; any other element type throws ClassCastException
        // here despite the generic parameter.
        GiftInfo giftInfo = (GiftInfo) getItem(position);

        //礼物图片
        if (!TextUtils.isEmpty(giftInfo.getImgPath())) {
            Picasso.with(context).load(giftInfo.getImgPath()).into(holder.ivGiftPic);
        } else {
            // Cancelling first stops a load started for an earlier item of this recycled row from
            // filling the image after it has been cleared.
            Picasso.with(context).cancelRequest(holder.ivGiftPic);
            holder.ivGiftPic.setImageDrawable(null);
        }

        //剩余数量
        holder.tvNumLeft.setText(String.format(context.getString(R.string.gift_left_num), giftInfo.getNumLeft(), giftInfo.getUnit()));

        //名称
        holder.tvGiftName.setText(giftInfo.getName());
        //市场价格
        holder.tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG ); //中划线
        holder.tvOriginalPrice.setText(String.format(context.getString(R.string.gift_original_price), giftInfo.getOriginalPrice()));
        //兑换价格
        holder.tvLeCoinPrice.setText(String.format(context.getString(R.string.gift_le_coin_price), giftInfo.getCoinPrice()));

        //处理兑换按钮
        if (giftInfo.getNumLeft() == 0) {
           //已兑完
            holder.llExchange.setEnabled(false);
            // Zero stock is checked before balance and login, so it disables both the layout and
            // its text even for a guest or a large balance.
            holder.tvExchange.setEnabled(false);
            holder.tvExchange.setText(R.string.gift_left_num_need_more);
        } else if (!UserManager.isLogin(context) || leCoin >= giftInfo.getCoinPrice()) {
            //数量够
            holder.llExchange.setEnabled(true);
            // Enabled when not logged in or when the balance covers the price; for example, a
            // balance of 50 against a price of 80 takes the disabled branch below for a logged-in
            // user but this branch for a guest.
            holder.tvExchange.setEnabled(true);
            holder.tvExchange.setText(R.string.exchange);

            //兑换点击事件
            if (exchangeClickListener != null) {
                // The position is kept in the tag and read back on click, so the callback reports
                // the position this row was last bound to.
                holder.llExchange.setTag(position);
                holder.llExchange.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = (int) v.getTag();
                        exchangeClickListener.onExchangeClick(v, position);
                    }
                });
            }
        } else {
            //乐币数量不够
            holder.llExchange.setEnabled(false);
            // Reached only by a logged-in user whose balance is below the coin price while stock
            // remains.
            holder.tvExchange.setEnabled(false);
            holder.tvExchange.setText(R.string.le_coin_need_more);
        }

        return convertView;
    }

    //设置回调函数
    public void setExchangeClickListener(ExchangeClickListener exchangeClickListener) {
        this.exchangeClickListener = exchangeClickListener;
    }

    static class ViewHolder {

        @Bind(R.id.iv_gift_pic)
        ImageView ivGiftPic;                        //礼物图片
        @Bind(R.id.tv_num_left)
        TextView tvNumLeft;                         //剩余数量
        @Bind(R.id.tv_gift_name)
        TextView tvGiftName;                        //标题
        @Bind(R.id.tv_original_price)
        TextView tvOriginalPrice;                   //原价
        @Bind(R.id.tv_le_coin_price)
        TextView tvLeCoinPrice;                     //兑换价格
        @Bind(R.id.ll_exchange)
        LinearLayout llExchange;                    //兑换按钮
        @Bind(R.id.tv_exchange)
        TextView tvExchange;                        //兑换文字

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Receives the tapped exchange layout and the position of its row in the adapter's list.
     */
    public interface ExchangeClickListener {
        void onExchangeClick(View v, int position);
    }
}
