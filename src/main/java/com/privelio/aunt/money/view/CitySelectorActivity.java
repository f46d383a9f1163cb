/*
 * Lists two cities and, when one is tapped, opens the dormitory selector with that city's id in
 * the cId extra. The adapter shows cityNames, and the tapped position indexes the parallel cityIds
 * array.
 */
package com.privelio.aunt.money.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.privelio.aunt.R;
import com.privelio.aunt.common.LeBaseActivity;

public class CitySelectorActivity extends LeBaseActivity{

    @Bind(R.id.lv_city)
    ListView lvCity;

    /**
     * Parallel to cityIds: the name at an index goes with the id at that index, so adding a city
     * means adding to both arrays in the same position.
     */
    private String[] cityNames = {"南京", "上海"};
    private String[] cityIds = {"74", "73"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_selector);
        ButterKnife.bind(this);
        initToolBar(true);

        // Each row inflates view_city_list_item and puts the name into its tv_city_name text view.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.view_city_list_item, R.id.tv_city_name,
                cityNames);
        lvCity.setAdapter(adapter);
        lvCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent(CitySelectorActivity.this, DormSelectorActivity.class);
                // The position picks from cityIds in the order the names are shown, so tapping the
                // second row sends "73".
                intent.putExtra("cId", cityIds[position]);
                startActivity(intent);
            }
        });
    }
}
