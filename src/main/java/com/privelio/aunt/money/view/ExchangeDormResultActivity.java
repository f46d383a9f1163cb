/*
 * Shows the exchange result with a tappable contact number, picked from the consumer_hotlines
 * array by the city id in the intent. Tapping the number dials it. The OK button and the toolbar's
 * home arrow both call GlobalUtil.goHome instead of returning to the confirm screen.
 */
package com.privelio.aunt.money.view;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.privelio.aunt.R;
import com.privelio.aunt.common.LeBaseActivity;
import com.privelio.aunt.common.util.GlobalUtil;
import com.privelio.common.util.DeviceUtil;
import com.privelio.common.util.StringUtil;

/**
 * 住宿兑换 - 结果
 */
public class ExchangeDormResultActivity extends LeBaseActivity implements View.OnClickListener {

    @Bind(R.id.tv_contact_us)
    TextView tvContactUs;
    @Bind(R.id.btn_ok)
    Button btnOk;

    private String contactNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_dorm_result);
        ButterKnife.bind(this);

        initToolBar(true);

        initViews();
    }

    private void initViews() {
        String cityId = getIntent().getStringExtra("cId");

        String[] hotLines = getResources().getStringArray(R.array.consumer_hotlines);
        // Only city id "74" selects the first hotline; any other id, including a missing one
        // (equals on null is false), selects the second. The array therefore needs at least two
        // entries.
        if ("74".equals(cityId)) {
            contactNumber = hotLines[0];
        } else {
            contactNumber = hotLines[1];
        }

        // The number fills the format's placeholder and is passed again as the substring to
        // highlight in tel_color.
        String format = getString(R.string.exchange_success_info3);
        String text = String.format(format, contactNumber);

        tvContactUs.setText(StringUtil.highlightText(text,
                contactNumber,
                getResources().getColor(R.color.tel_color)));

        tvContactUs.setOnClickListener(this);
        btnOk.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_contact_us:
                DeviceUtil.callPhone(this, contactNumber, 0);
                break;

            case R.id.btn_ok:
                GlobalUtil.goHome(this);
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow goes home like the OK button, so the user does not land back on
        // the confirm screen after a completed exchange.
        if (item.getItemId() == android.R.id.home) {
            GlobalUtil.goHome(this);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
