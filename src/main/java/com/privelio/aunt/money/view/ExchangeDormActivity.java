/*
 * Introduces the dorm exchange. It sets up the toolbar and binds one button, which opens
 * CitySelectorActivity, the first step toward choosing a city and then a dorm.
 */
package com.privelio.aunt.money.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.privelio.aunt.R;
import com.privelio.common.activity.BaseActivity;

/**
 * 住宿兑换 - 门店显示及选择 - 介绍
 */
public class ExchangeDormActivity extends BaseActivity {

    @Bind(R.id.btn_go_to_exchange)
    Button btnGoToExchange;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_dorm);
        ButterKnife.bind(this);

        initToolBar(true);

        btnGoToExchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No extras are passed; the city screen starts with no city chosen.
                Intent intent = new Intent(ExchangeDormActivity.this, CitySelectorActivity.class);
                startActivity(intent);
            }
        });
    }
}
