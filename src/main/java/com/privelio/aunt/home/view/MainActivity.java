/*
 * Shows a menu screen with three shortcut buttons, a badge on the grab-one icon, and a list that
 * combines five built-in entries with activities fetched from a server. onCreate binds the views,
 * fills the list with the defaults, attaches the adapter, and only then starts a Volley GET. On
 * success, the fetched entries are inserted ahead of the defaults and the adapter is notified. The
 * shortcuts and the action_me menu item either start other activities or call GlobalUtil.goHome
 * with page index 0 or 2. Tapping a row opens a web page only for entries flagged as activities.
 */
package com.privelio.aunt.home.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.privelio.aunt.R;
import com.privelio.aunt.common.LeBaseActivity;
import com.privelio.aunt.common.util.GlobalUtil;
import com.privelio.aunt.home.adapter.ActivityListAdapter;
import com.privelio.aunt.home.bean.ActivityInfo;
import com.privelio.aunt.home.bean.ActivityResponse;
import com.privelio.aunt.member.view.MemberCenterFragment;
import com.privelio.common.activity.CommonWebActivity;
import com.privelio.common.util.VolleyUtil;
import com.privelio.common.widget.BadgeView;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends LeBaseActivity implements View.OnClickListener{

    @Bind(R.id.ll_promotion_own)
    LinearLayout llPromotionOwn;

    @Bind(R.id.ll_grab_one)
    LinearLayout llGrabOne;

    @Bind(R.id.ll_do_task)
    LinearLayout llDoTask;

    @Bind(R.id.iv_grab_one)
    ImageView ivGrabOne;


    @Bind(R.id.lv_main)
    ListView lvMain;

    /**
     * The same list object is handed to the adapter, then grown in place and followed by
     * notifyDataSetChanged. The item click handler also indexes it by row position, so list order
     * must match row order.
     */
    private List<ActivityInfo> activityInfos = new ArrayList<>();
    private ActivityListAdapter activityAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        setTitle(R.string.home_title);
        // initListView must run first, because the response callback from loadActivityList uses
        // activityAdapter.
        initToolBar(false);

        initListView();
        loadActivityList();
    }

    private void initListView(){
        BadgeView badgeView = new BadgeView(this);
        badgeView.setTargetView(ivGrabOne);
        // The badge count is fixed at 3 and pinned to the icon's bottom-right corner.
        badgeView.setBadgeCount(3);
        badgeView.setBadgeGravity(Gravity.BOTTOM | Gravity.RIGHT);

        //设置默认项
        addDefaultItems(activityInfos);

        activityAdapter = new ActivityListAdapter<ActivityInfo>(this, activityInfos);
        lvMain.setAdapter(activityAdapter);
        lvMain.setOnItemClickListener(new AdapterView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //进入活动详情页面

                ActivityInfo activityInfo = activityInfos.get(position);
                boolean isActivity = activityInfo.isActivity();
                // Every default entry is created with isActivity false, so tapping one does
                // nothing. Only fetched entries that report true open the web activity, and each
                // of them opens with the same fixed url extra.
                if(isActivity){
                    Intent intent = new Intent(MainActivity.this, CommonWebActivity.class);
                    intent.putExtra("url", "http://www.baidu.com");
                    startActivity(intent);
                }
            }
        });

        llPromotionOwn.setOnClickListener(this);
        llGrabOne.setOnClickListener(this);
        llDoTask.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.ll_promotion_own:
                Intent intent = new Intent(this, PromotionOwnActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_grab_one:
                // Page index 0 is passed to goHome.
                GlobalUtil.goHome(this, 0);//抢单页是HomeActivity的第一页
                break;
            case R.id.ll_do_task:
                Intent taskIntent = new Intent(this, DoTaskActivity.class);
                taskIntent.putExtra("url", "http://app.example/NurseH5/public/task");
                startActivity(taskIntent);
                break;
            default:
                break;
        }
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {


            case R.id.action_me:
                // Page index 2 is passed to goHome; handled or not, the item still goes on to
                // super.
                GlobalUtil.goHome(this, 2);//会员中心是HomeActivity的第三页
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    private void loadActivityList(){
        String url = "http://api.example/NurseWebPhp/public/Api/app/activity/activity-list";
        url = GlobalUtil.addCommonParams(this, url);
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                parseResponse(response);
            }

            public void parseResponse(String response) {
                ActivityResponse activityResponse = ActivityResponse.fromJson(response);
                List<ActivityInfo> infoList = activityResponse.getActivityInfoList();
                // Index 0 puts the fetched entries before the five defaults and keeps their
                // response order. For example, with two fetched entries they take positions 0 and
                // 1, and the defaults move to positions 2 to 6.
                activityInfos.addAll(0, infoList);
                activityAdapter.notifyDataSetChanged();


            }
        }, new Response.ErrorListener() {
            // Errors are ignored, so a failed load leaves only the five defaults in the list.
            @Override
            public void onErrorResponse(VolleyError e) {

            }
        });
        // Tagging with the activity lets Volley's RequestQueue.cancelAll(this) drop this request
        // as part of a group.
        request.setTag(this);
        VolleyUtil.getQueue(this).add(request);
    }

    /**
     * Adds five fixed entries in a set order, all with isActivity false. The parameter shadows the
     * field, but the caller passes the field itself, so both name the same list.
     */
    private void addDefaultItems(List<ActivityInfo> activityInfos){

        ActivityInfo activity0 = new ActivityInfo();
        activity0.setIsActivity(false);
        activity0.setActivityName(getString(R.string.private_order_service));
        // Each description is built as remind1 + count + remind2. The keyword repeats that count
        // with a 位 suffix for three entries, uses the bare number for the le-coin entry, and
        // reuses the remind text for the community entry.
        activity0.setActivityDesc(getString(R.string.private_order_service_remind1)+"1283"+getString(R.string.private_order_service_remind2));
        activity0.setActivityKeyword("1283位");
        activity0.setLogoResId(R.drawable.main_bg_private_order_service);
        activityInfos.add(activity0);

        ActivityInfo activity1 = new ActivityInfo();
        activity1.setIsActivity(false);
        activity1.setActivityName(getString(R.string.my_mall));
        activity1.setActivityDesc(getString(R.string.my_mall_remind1)+"2398"+getString(R.string.my_mall_remind2));
        activity1.setActivityKeyword("2398位");
        activity1.setLogoResId(R.drawable.main_bg_resume);
        activityInfos.add(activity1);

        ActivityInfo activity2 = new ActivityInfo();
        activity2.setIsActivity(false);
        activity2.setActivityName(getString(R.string.my_le_coin2));
        activity2.setActivityDesc(getString(R.string.my_le_coin_remind1)+"128"+getString(R.string.my_le_coin_remind2));
        activity2.setActivityKeyword("128");
        activity2.setLogoResId(R.drawable.main_bg_private_order_service);
        activityInfos.add(activity2);

        ActivityInfo activity3 = new ActivityInfo();
        activity3.setIsActivity(false);
        activity3.setActivityName(getString(R.string.aunt_community));
        activity3.setActivityDesc(getString(R.string.aunt_community_remind));
        activity3.setActivityKeyword(getString(R.string.aunt_community_remind));
        activity3.setLogoResId(R.drawable.main_bg_resume);
        activityInfos.add(activity3);

        ActivityInfo activity4 = new ActivityInfo();
        activity4.setIsActivity(false);
        activity4.setActivityName(getString(R.string.my_resume));
        activity4.setActivityDesc(getString(R.string.my_resume_remind1)+"22397"+getString(R.string.my_resume_remind2));
        activity4.setActivityKeyword("22397位");
        activity4.setLogoResId(R.drawable.main_bg_resume);
        activityInfos.add(activity4);

    }

}
