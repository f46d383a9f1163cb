/*
 * Turns a list of promotion-dynamic records into list rows, each showing an avatar and a
 * two-colour text block. The constructor reads the colours and wording from resources once.
 * getView reuses recycled rows through the PromotionViewHolder kept in each view's tag, and loads
 * the avatar with Picasso. It then passes the text to bindDynamicText, which builds the string and
 * colours the nurse name and the log description.
 */
package com.privelio.aunt.home.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.privelio.aunt.R;
import com.privelio.aunt.home.bean.PromotionDynamicInfo;
import com.privelio.common.util.CommonBaseAdapter;
import com.privelio.common.util.StringUtil;
import com.squareup.picasso.Picasso;

import java.util.List;

public class PromotionDynamicAdapter<T> extends CommonBaseAdapter<T> {

    private int highlightColor1;
    private int highlightColor2;
    private String remindText1;
    private String remindText2;
    private String getRemindText;
    private String addRemindText;

    /**
     * Resolving the colours and strings here spares getView from reading Resources on every row.
     */
    public PromotionDynamicAdapter(Context context, List<T> dataList) {
        super(context, dataList);
        Resources resources = context.getResources();
        highlightColor1 = resources.getColor(R.color.promotion_highlight_color1);
        highlightColor2 = resources.getColor(R.color.promotion_highlight_color2);
        remindText1 = resources.getString(R.string.promotion_dynamic_remind1);
        remindText2 = resources.getString(R.string.promotion_dynamic_remind2);
        getRemindText = resources.getString(R.string.promotion_dynamic_remind_get);
        addRemindText = resources.getString(R.string.promotion_dynamic_remind_add);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PromotionViewHolder holder;
        // A new row is inflated only when the list has none to recycle; the holder stored as its
        // tag lets later binds skip the view lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.view_promotion_dynamic_item, parent, false);
            holder = new PromotionViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (PromotionViewHolder) convertView.getTag();
        }
        // Items must be PromotionDynamicInfo whatever T is; any other type throws
        // ClassCastException here.
        final PromotionDynamicInfo promotionDynamicInfo = (PromotionDynamicInfo) getItem(position);
        // The placeholder and the error image are both the default avatar, so a slow or failed
        // load shows the same picture as a missing URL.
        if (!TextUtils.isEmpty(promotionDynamicInfo.getNurseAvatar())) {
            Picasso.with(context).load(promotionDynamicInfo.getNurseAvatar())
                    .placeholder(R.drawable.promotion_icon_avatar_default).error(R.drawable.promotion_icon_avatar_default)
                    .into(holder.ivAuntAvatar);
        } else {
            // A load still pending for the row's previous nurse would otherwise land after this.
            Picasso.with(context).cancelRequest(holder.ivAuntAvatar);
            holder.ivAuntAvatar.setImageResource(R.drawable.promotion_icon_avatar_default);
        }
        bindDynamicText(holder.tvPromotionDynamic, promotionDynamicInfo);
        return convertView;
    }

    /**
     * 显示推广动态条目
     */
    private void bindDynamicText(TextView textView, PromotionDynamicInfo promotionDynamicInfo) {
        String nurseName = promotionDynamicInfo.getNurseName();
        // Each "<$>" becomes a line break before any length is measured, so the span below matches
        // the text as shown; for example, "a<$>b" becomes "a\nb", three characters. nurseName and
        // logDesc must be non-null, or this method throws NullPointerException.
        String logDesc = promotionDynamicInfo.getLogDesc().replaceAll("<\\$>", "\n");
        StringBuilder dynamicText = new StringBuilder(nurseName);
        // "0" selects the get wording and "1" the add wording; any other code has no wording. All
        // end with logDesc.
        if ("0".equals(promotionDynamicInfo.getUpdateItem())) {
            StringUtil.append(dynamicText, " ", remindText1, "\n", getRemindText, "\n", logDesc);
        } else if ("1".equals(promotionDynamicInfo.getUpdateItem())) {
            StringUtil.append(dynamicText,  " ", remindText2, "\n", addRemindText, "\n", logDesc);
        } else {
            StringUtil.append(dynamicText, "\n", logDesc);
        }
        SpannableString spannableString = new SpannableString(dynamicText);
        // The first colour covers exactly the name: for "Li" it spans characters 0 to 2.
        spannableString.setSpan(new ForegroundColorSpan(highlightColor1), 0, nurseName.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The second colour covers the last logDesc.length() characters, which are logDesc because
        // every branch appends it last; with 20 characters built and a 3-character logDesc, it
        // spans 17 to 20.
        spannableString.setSpan(new ForegroundColorSpan(highlightColor2), dynamicText.length() - logDesc.length(), dynamicText.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
    }

    static class PromotionViewHolder {
        @Bind(R.id.iv_aunt_avatar)
        ImageView ivAuntAvatar;
        @Bind(R.id.tv_promotion_dynamic)
        TextView tvPromotionDynamic;

        public PromotionViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
        }
    }
}
