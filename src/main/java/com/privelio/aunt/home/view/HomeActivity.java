/*
 * Runs a three-page home screen: a ViewPager holding grab-order, make-money and member-center
 * fragments at positions 0, 1 and 2, with a matching bottom tab bar. Tab clicks and page swipes
 * both end in selectTab, which repaints every tab as normal, highlights one and moves the pager.
 * Pages are refreshed by local refresh broadcasts, by a login-status callback from a fragment, and
 * by a new intent carrying nurseInfo. A "tab" extra on a new intent picks the page. The receiver
 * registered in onCreate is released in onDestroy.
 */
package com.privelio.aunt.home.view;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.BindColor;
import butterknife.ButterKnife;

import com.privelio.aunt.R;
import com.privelio.aunt.common.LeBaseActivity;
import com.privelio.aunt.common.util.GlobalUtil;
import com.privelio.aunt.home.RefreshHomeReceiver;
import com.privelio.aunt.member.bean.NurseInfo;
import com.privelio.aunt.member.view.MemberCenterFragment;
import com.privelio.aunt.money.view.MakeMoneyFragment;
import com.privelio.common.activity.BaseFragment;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends LeBaseActivity implements View.OnClickListener, MemberCenterFragment.OnMoneyNodeListener, BaseFragment.OnFragmentInteractionListener{

    @Bind(R.id.vp_home)
    ViewPager vpHome;

    @Bind(R.id.ll_tab_grab_order)
    LinearLayout llTabGrabOrder;
    @Bind(R.id.iv_tab_grab_order)
    ImageView ivTabGrabOrder;
    @Bind(R.id.tv_tab_grab_order)
    TextView tvTabGrabOrder;

    @Bind(R.id.ll_tab_money)
    LinearLayout llTabMoney;
    @Bind(R.id.iv_tab_money)
    ImageView ivTabMoney;
    @Bind(R.id.tv_tab_money)
    TextView tvTabMoney;

    @Bind(R.id.ll_tab_me)
    LinearLayout llTabMe;
    @Bind(R.id.iv_tab_me)
    ImageView ivTabMe;
    @Bind(R.id.tv_tab_me)
    TextView tvTabMe;

    @BindColor(R.color.home_tab_color_normal)
    int tabColorNormal;
    @BindColor(R.color.home_tab_color_selected)
    int tabColorSelected;

    private HomePagerAdapter pagerAdapter;

    /**
     * Page order is list order: getItem and getCount read this list, and selectTab and onClick
     * assume that indices 0, 1 and 2 are grab order, money and member center.
     */
    private List<Fragment> fragments;

    /**
     * These hold the same three instances that sit in fragments; refreshAllFragments, the receiver
     * and onMoneyNode use them.
     */
    private GrabOrderFragment grabOrderFragment;
    private MakeMoneyFragment makeMoneyFragment;
    private MemberCenterFragment memberCenterFragment;


    /**
     * Indexed by page position in onPageSelected, so the string array needs at least one title per
     * page.
     */
    private String[] tabTitles;

    private LocalBroadcastManager localBroadcastManager;
    private RefreshHomeReceiver refreshHomeReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        ButterKnife.bind(this);

        initToolBar(false);

        UmengUpdateAgent.update(this);

        // The receiver's onReceive uses fragment fields that initViewPager assigns below.
        registerRefreshReceiver();

        initViewPager();
    }

    //初始化ViewPager及选项卡
    private void initViewPager(){
        tabTitles = getResources().getStringArray(R.array.home_tab_titles);

        // The fragments must exist before setAdapter, because the pager then asks getCount and
        // getItem.
        initFragments();

        pagerAdapter = new HomePagerAdapter(getSupportFragmentManager());

        vpHome.setAdapter(pagerAdapter);
        // With three pages, a limit of 2 keeps every page within range of any current page. For
        // example, on page 0 pages 1 and 2 stay alive, so switching never tears a page down.
        vpHome.setOffscreenPageLimit(2);
        vpHome.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setTitle(tabTitles[position]);
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        llTabGrabOrder.setOnClickListener(this);
        llTabMoney.setOnClickListener(this);
        llTabMe.setOnClickListener(this);
    }

    /**
     * Add order fixes each fragment's page index, which selectTab and the "tab" extra rely on. After
     * a recreation the pager shows the pages that the fragment manager restored, so those are kept.
     */
    private void initFragments(){
        fragments = new ArrayList<>();

        grabOrderFragment = restoredPage(0) != null ? (GrabOrderFragment) restoredPage(0) : new GrabOrderFragment();
        fragments.add(grabOrderFragment);

        makeMoneyFragment = restoredPage(1) != null ? (MakeMoneyFragment) restoredPage(1) : new MakeMoneyFragment();
        fragments.add(makeMoneyFragment);

        memberCenterFragment = restoredPage(2) != null ? (MemberCenterFragment) restoredPage(2) : new MemberCenterFragment();
        fragments.add(memberCenterFragment);

    }

    /** The page restored under FragmentPagerAdapter's tag for it, or null. */
    private Fragment restoredPage(int position) {
        // FragmentPagerAdapter tags each page "android:switcher:" + container id + ":" +
        // getItemId(position). HomePagerAdapter keeps the default getItemId, which is the
        // position, so position 2 looks up the tag ending in ":2". On a fresh start no fragment
        // has the tag yet, so this returns null.
        return getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_home + ":" + position);
    }

    private void registerRefreshReceiver(){
        localBroadcastManager = LocalBroadcastManager.getInstance(this);

        refreshHomeReceiver = new RefreshHomeReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                super.onReceive(context, intent);

                if(intent == null){
                    return;
                }

                String refreshPage = intent.getStringExtra("refresh_page");
                // Matching is by substring, and "all" is tested first. A value of "all" refreshes
                // all three pages, "member_center_fragment" refreshes only the member center, and
                // any other value does nothing.
                if(refreshPage.contains("all")){
                    refreshAllFragments();
                }else if(refreshPage.contains("member_center_fragment")){
                    memberCenterFragment.refresh();
                }
            }
        };

        IntentFilter filter = new IntentFilter();
        // Only broadcasts sent with exactly this action through the same LocalBroadcastManager
        // reach the receiver.
        filter.addAction("com.privelio.aunt.home.RefreshHomeReceiver");
        localBroadcastManager.registerReceiver(refreshHomeReceiver, filter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_tab_grab_order:
                selectTab(0);
                break;
            case R.id.ll_tab_money:
                selectTab(1);
                break;
            case R.id.ll_tab_me:
                selectTab(2);
                break;
            default:
                break;
        }

    }

    class HomePagerAdapter extends FragmentPagerAdapter{

        public HomePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * The adapter calls this only for positions that have no fragment under the page tag in
         * the manager; otherwise it reuses that fragment.
         */
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    private void selectTab(int pos){
        // Resetting first leaves exactly one tab highlighted. A pos outside 0 to 2 leaves all
        // three tabs normal but is still passed to the pager.
        resetTabs();
        switch (pos){
            case 0:
                ivTabGrabOrder.setImageResource(R.drawable.icon_tab_grab_order_selected);
                tvTabGrabOrder.setTextColor(tabColorSelected);
                break;
            case 1:
                ivTabMoney.setImageResource(R.drawable.icon_tab_money_selected);
                tvTabMoney.setTextColor(tabColorSelected);
                break;
            case 2:
                ivTabMe.setImageResource(R.drawable.icon_tab_me_selected);
                tvTabMe.setTextColor(tabColorSelected);
                break;
            default:
                break;
        }

        // When the page actually changes, onPageSelected runs and calls selectTab again with the
        // same pos. That call repaints the same state, and its setCurrentItem returns without a
        // new event, so the cycle stops.
        vpHome.setCurrentItem(pos);
    }

    private void resetTabs(){
        ivTabGrabOrder.setImageResource(R.drawable.icon_tab_grab_order);
        tvTabGrabOrder.setTextColor(tabColorNormal);

        ivTabMoney.setImageResource(R.drawable.icon_tab_money);
        tvTabMoney.setTextColor(tabColorNormal);

        ivTabMe.setImageResource(R.drawable.icon_tab_me);
        tvTabMe.setTextColor(tabColorNormal);
    }

    //实现fragment 通信的方法
    @Override
    public void onFragmentInteraction(String tag, String action) {
        // The test asks whether tag is a prefix of the constant, so "login" or
        // "login_status_changed" both match; action is not read.
        if("login_status_changed".startsWith(tag)){
            refreshAllFragments();//登录状态改变时，刷新所有碎片
        }

    }

    //实现MemberCenterFragment的回调接口
    @Override
    public void onMoneyNode(int level, String moneyNode) {
        makeMoneyFragment.setMoney(level, moneyNode);
    }

    //刷新各个fragment
    private void refreshAllFragments(){
        grabOrderFragment.refresh();
        memberCenterFragment.refresh();
        makeMoneyFragment.refresh();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The two extras are checked independently, so one intent can show the welcome dialog,
        // refresh the pages and also switch tabs.
        NurseInfo nurseInfo = (NurseInfo)intent.getSerializableExtra("nurseInfo");
        if(nurseInfo != null){
            GlobalUtil.showRegisterWelcomeDialog(this, nurseInfo);
            refreshAllFragments();
        }

        int tab = intent.getIntExtra("tab", -1);
        // A value of -1 marks a missing extra. Moving the pager fires onPageSelected, which
        // updates the title and tab colors, but only if the page actually changes.
        if(tab >= 0){
            vpHome.setCurrentItem(tab);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //取消注册广播接收器
        localBroadcastManager.unregisterReceiver(refreshHomeReceiver);
    }

}
