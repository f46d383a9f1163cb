/*
 * Shows a fixed array of menu labels, one TextView per row, using the same holder-in-tag recycling
 * as the other list adapters.
 */
package com.privelio.aunt.member.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privelio.aunt.R;
import com.privelio.common.util.CommonBaseAdapter;

import java.util.Arrays;

/**
 * 会员中心菜单列表适配器
 */
public class MemberCenterAdapter extends CommonBaseAdapter<String> {

    public MemberCenterAdapter(Context context, String[] menuItems) {
        // Arrays.asList wraps the array rather than copying it, so the list has a fixed size and
        // adding or removing throws. menuItems must not be null.
        super(context, Arrays.asList(menuItems));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.view_member_center_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The items are already Strings, so no cast is needed here.
        holder.tvItem.setText(getItem(position));

        return convertView;
    }

    static class ViewHolder {
        TextView tvItem;                //菜单文字

        ViewHolder(View view) {
            tvItem = (TextView) view.findViewById(R.id.tv_member_center_item);
        }
    }
}
