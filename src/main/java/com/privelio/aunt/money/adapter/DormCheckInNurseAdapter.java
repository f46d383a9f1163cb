/*
 * Lists nurses checked into a dorm as an avatar and a name per row. Each item is cast to
 * DormCheckInInfo, and rows are reused through a tagged ViewHolder.
 */
package com.privelio.aunt.money.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.privelio.aunt.R;
import com.privelio.aunt.money.bean.DormCheckInInfo;
import com.privelio.common.util.CommonBaseAdapter;
import com.privelio.common.util.transformations.CropCircleTransformation;
import com.squareup.picasso.Picasso;

import java.util.List;

public class DormCheckInNurseAdapter<T> extends CommonBaseAdapter<T> {

    public DormCheckInNurseAdapter(Context context, List<T> dataList) {
        super(context, dataList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.view_dorm_check_in_nurse, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        DormCheckInInfo nurseInfo = (DormCheckInInfo) getItem(position);
        // An empty or null nurse name falls back to the phone number.
        viewHolder.tvNurseName.setText(TextUtils.isEmpty(nurseInfo.getNurseName()) ? nurseInfo.getPhone() : nurseInfo
                .getNurseName());
        // Without an avatar URL the bundled circle icon is loaded. With one, Picasso shows that
        // icon while loading, scales the image to 50 by 50 and crops it to a circle. Loading into
        // the same ImageView each time lets Picasso replace a recycled row's earlier request.
        if(TextUtils.isEmpty(nurseInfo.getAvatar())){
            Picasso.with(context).load(R.drawable.icon_avatar_circle).into(viewHolder.ivNurseAvatar);
        } else {
            Picasso.with(context).load(nurseInfo.getAvatar()).placeholder(R.drawable.icon_avatar_circle).resize(50,
                    50).transform(new CropCircleTransformation()).into(viewHolder.ivNurseAvatar);
        }

        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.iv_nurse_avatar)
        ImageView ivNurseAvatar;
        @Bind(R.id.tv_nurse_name)
        TextView tvNurseName;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
