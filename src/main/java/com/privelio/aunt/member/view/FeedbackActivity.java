/*
 * Fills a flow layout with fixed tag labels, one inflated TextView per string.
 */
package com.privelio.aunt.member.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.privelio.aunt.R;
import com.privelio.common.activity.BaseActivity;
import com.privelio.common.widget.FlowLayout;

public class FeedbackActivity extends BaseActivity {
    @Bind(R.id.fl_tag)
    FlowLayout flTag;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        ButterKnife.bind(this);
        initToolBar(true);
        // The list is fixed and contains repeats, which are shown each time they appear.
        String[] tags = {"90平米以下 10-12点 需要买菜 单休 2大1小 3500元以上", "5口人", "两大一小", "90m", "独立房间",
                "5000-6000元", "5口人", "两大一小", "90m", "独立房间", "5000-6000元"};
        LayoutInflater inflater = LayoutInflater.from(this);
        for(String tag : tags) {
            // attachToRoot is false, so the TextView itself is returned with the flow layout's
            // params and added once by addView; passing true would return flTag and make the cast
            // fail.
            TextView textView = (TextView) inflater.inflate(R.layout.view_grab_order_tag, flTag, false);
            textView.setText(tag);
            flTag.addView(textView);
        }
    }

}
