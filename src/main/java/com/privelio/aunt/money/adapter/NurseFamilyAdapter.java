/*
 * Fills rows of an invited-nurse list from NurseInvitedInfo items with an avatar, an optional
 * name, a mobile number, a dial action and a colored status label. The three status colors are
 * resolved once in the constructor, and setStatusColor picks one for each row from the relation
 * status code. Rows are reused through a holder stored in the view's tag.
 */
package com.privelio.aunt.money.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.privelio.aunt.R;
import com.privelio.aunt.money.bean.NurseInvitedInfo;
import com.privelio.common.util.CommonBaseAdapter;
import com.privelio.common.util.transformations.RoundedCornersTransformation;
import com.squareup.picasso.Picasso;

import java.util.List;

public class NurseFamilyAdapter<T> extends CommonBaseAdapter<T> {
    private int statusColorPending;             //待确认和待处理
    private int statusColorAccepted;            //已接受
    private int statusColorOther;
    /**
     * Colors are read from resources once here so getView does not look them up for every row.
     */
    public NurseFamilyAdapter(Context context, List<T> dataList) {
        super(context, dataList);
        statusColorAccepted = context.getResources().getColor(R.color.nurse_invited_status_color1);
        statusColorOther = context.getResources().getColor(R.color.nurse_invited_status_color2);
        statusColorPending = context.getResources().getColor(R.color.nurse_invited_status_color3);
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.view_nurse_invited_list_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Declared final so the dial listener below can capture this row's item; the list must
        // hold NurseInvitedInfo elements or the cast fails.
        final NurseInvitedInfo info = (NurseInvitedInfo) getItem(position);
        if (TextUtils.isEmpty(info.getAvatar())) {
            // An empty or null avatar path falls back to the bundled default drawable.
            Picasso.with(context).load(R.drawable.promotion_icon_avatar_default).into(holder.ivNurseAvatar);
        } else {
            // Remote avatars are resized to 70 by 70 pixels, center-cropped to fill that box and
            // given the rounded-corner transformation.
            Picasso.with(context).load(info.getAvatar())
                    .transform(new RoundedCornersTransformation(4, 0)).centerCrop()
                    .resize(70, 70).into(holder.ivNurseAvatar);
        }

        if (!TextUtils.isEmpty(info.getRelateName())) {
            holder.tvNurseName.setText(info.getRelateName());
            holder.tvNurseName.setVisibility(View.VISIBLE);
        } else {
            // Visibility is set in both branches so a recycled row that showed a name hides it for
            // an item without one.
            holder.tvNurseName.setVisibility(View.GONE);
        }
        holder.tvNurseMobile.setText(info.getRelateMobile());
        //拨打电话
        holder.tvTel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new listener is set on every bind so it dials the number of the item now
                // shown; ACTION_DIAL only opens the dialer with the number filled in and leaves
                // placing the call to the user.
                Uri uri = Uri.parse("tel:" + info.getRelateMobile());
                Intent it = new Intent(Intent.ACTION_DIAL, uri);
                context.startActivity(it);
            }
        });
        holder.tvStatus.setText(info.getStatusName());
        setStatusColor(holder, info.getRelateStatus());

        return convertView;
    }

    /**
     * Maps status codes to colors: "0" and "1" share the pending color, "2" gets the accepted
     * color, and anything else gets the other color, including null, because equals is called on
     * the literal.
     */
    private void setStatusColor(ViewHolder holder, String status) {
        if ("0".equals(status)) {
            //待确认
            holder.tvStatus.setTextColor(statusColorPending);
        } else if ("1".equals(status)) {
            //待处理
            holder.tvStatus.setTextColor(statusColorPending);
        } else if ("2".equals(status)) {
            //已接受
            holder.tvStatus.setTextColor(statusColorAccepted);
        } else {
            //其他
            holder.tvStatus.setTextColor(statusColorOther);
        }
    }

    static class ViewHolder {

        @Bind(R.id.iv_nurse_avatar)
        ImageView ivNurseAvatar;
        @Bind(R.id.tv_nurse_name)
        TextView tvNurseName;
        @Bind(R.id.tv_nurse_mobile)
        TextView tvNurseMobile;
        @Bind(R.id.tv_tel)
        TextView tvTel;
        @Bind(R.id.tv_status)
        TextView tvStatus;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
