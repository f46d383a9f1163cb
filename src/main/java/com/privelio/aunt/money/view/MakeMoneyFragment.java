/*
 * Shows a fixed menu of earning features in a list and routes each tap by comparing the row's name
 * with string resources. buildItems makes six fixed rows, preceded by two unnamed balance rows
 * when the user is logged in and online. refresh adds or removes those two rows as the login state
 * changes. setMoney names them with the coin count and cash text and keeps cashIncome for the
 * wallet screen. The invite row needs a login, and a successful login result opens that screen.
 */
package com.privelio.aunt.money.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.privelio.aunt.R;
import com.privelio.aunt.common.util.UserManager;
import com.privelio.aunt.member.view.LoginActivity;
import com.privelio.aunt.money.adapter.MakeMoneyAdapter;
import com.privelio.aunt.money.bean.MakeMoneyItem;
import com.privelio.common.activity.BaseFragment;
import com.privelio.common.activity.CommonWebActivity;
import com.privelio.common.util.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 赚钱的Fragment
 */
public class MakeMoneyFragment extends BaseFragment {

    @Bind(R.id.lv_make_money)
    ListView lvMakeMoney;//赚钱列表

    /**
     * Built over items, so changes from refresh and setMoney appear after notifyDataSetChanged.
     */
    private MakeMoneyAdapter<MakeMoneyItem> adapter;//赚钱列表适配器

    /**
     * Mutated in place by refresh and setMoney; when the balance rows are present they sit at
     * index 0 and 1.
     */
    private List<MakeMoneyItem> items;//列表条目

    /**
     * Request code used only by the invite row's login.
     */
    private static final int REQUEST_LOGIN = 1000;//登录

    /**
     * Last value passed to setMoney, forwarded to the wallet screen; null until setMoney runs.
     */
    private String cashIncome;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_make_money, container, false);
        // Fields must be bound before setupListView uses lvMakeMoney.
        ButterKnife.bind(this, view);

        setupListView();

        return view;
    }

    /**
     * 初始化列表
     */
    private void setupListView() {
        // The list must exist before the adapter is built over it.
        buildItems();

        adapter = new MakeMoneyAdapter<MakeMoneyItem>(getActivity(), items);

        lvMakeMoney.setAdapter(adapter);
        lvMakeMoney.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tap position indexes items directly.
                MakeMoneyItem item = items.get(position);

                String itemName = item.getItemName();
                // The balance rows hold formatted names with numbers in them, so they are matched
                // by prefix while every other row needs an exact match.
                if (itemName.startsWith(getString(R.string.my_le_coin))) {
                    //我的乐币，进入乐币流水
                    Intent intent = new Intent(getActivity(), BillListActivity.class);
                    intent.putExtra("type", 0);
                    startActivity(intent);
                } else if (itemName.startsWith(getString(R.string.my_earned_cash))) {
                    //我的钱包，进入钱包
                    Intent intent = new Intent(getActivity(), BillListActivity.class);
                    // Unlike the coin row's type 0, the wallet uses type 1 and also carries the
                    // stored cash text.
                    intent.putExtra("type", 1);
                    intent.putExtra("cashIncome", cashIncome);
                    startActivity(intent);
                } else if (getString(R.string.le_coin_exchange_dorm).equals(itemName)) {
                    //乐币兑换寝室
                    Intent intent = new Intent(getActivity(), ExchangeDormActivity.class);
                    startActivity(intent);
                } else if (getString(R.string.le_coin_exchange_gifts).equals(itemName)) {
                    //乐币兑换奖品
                    Intent intent = new Intent(getActivity(), ExchangeGiftsActivity.class);
                    startActivity(intent);
                } else if (getString(R.string.share_to_make_money).equals(itemName)) {
                    //分享赚钱
                    Intent intent = new Intent(getActivity(), ShareLeMaActivity.class);
                    startActivity(intent);
                } else if (getString(R.string.invite_nurse).equals(itemName)) {
                    //介绍阿姨
                    if (UserManager.isLogin(getActivity())) {
                        Intent intent = new Intent(getActivity(), NurseFamilyActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivityForResult(intent, REQUEST_LOGIN);
                    }
                } else if (getString(R.string.share_order_to_make_money).equals(itemName)) {
                    //分享订单赚钱
                    Intent intent = new Intent(getActivity(), ShareOrderActivity.class);
                    startActivity(intent);
                } else if (getString(R.string.do_lottery).equals(itemName)) {
                    //抽奖
                    Intent intent = new Intent(getActivity(), CommonWebActivity.class);
                    intent.putExtra("url", "http://nurse.example/NurseH5/public/money/lottery?device=Android");
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful login for the invite row continues; a cancelled login does nothing.
        if (requestCode == REQUEST_LOGIN && resultCode == Activity.RESULT_OK) {
            Intent intent = new Intent(getActivity(), NurseFamilyActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Brings the two balance rows in line with the current login state and redraws; rows added
     * here show only their operation text until setMoney names them.
     */
    public void refresh() {
        if (UserManager.isLogin(getActivity())) {
            // buildItems adds six fixed rows, so a list with the two balance rows has 8. Fewer
            // means they are absent, and empty ones are inserted at 0 and 1 for setMoney to name.
            if (items.size() < 8) {
                MakeMoneyItem item = new MakeMoneyItem();
                item.setItemOperation(getString(R.string.view_details));
                items.add(0, item);

                item = new MakeMoneyItem();
                item.setItemOperation(getString(R.string.view_details));
                items.add(1, item);
            }
        } else if (items.size() >= 8) {
            // Only a list that holds the two balance rows loses them. Index 1 is removed before 0
            // so the second call still hits the original first row.
            items.remove(1);
            items.remove(0);
        }

        // The redraw also runs when nothing changed.
        adapter.notifyDataSetChanged();
    }

    /**
     * 设置乐币个数和余额
     */
    public void setMoney(int leCoin, String cashIncome) {
        // For example, a leCoin of 30 is formatted into le_coin_be_had and becomes row 0's name.
        String itemName = String.format(getString(R.string.le_coin_be_had), leCoin);
        // Requires the balance rows at 0 and 1, as after buildItems or refresh while logged in;
        // without them index 0 is the dorm exchange row.
        MakeMoneyItem item = items.get(0);
        item.setItemName(itemName);

        // Empty or null cash text leaves row 1's name unchanged, though the field below still
        // takes the new value.
        if (!TextUtils.isEmpty(cashIncome)) {
            itemName = String.format(getString(R.string.cash_be_had), cashIncome);
            item = items.get(1);
            item.setItemName(itemName);
        }

        adapter.notifyDataSetChanged();

        // Stored even when empty, so the wallet screen receives exactly what was last passed.
        this.cashIncome = cashIncome;
    }

    /**
     * 构造条目
     */
    private void buildItems() {
        // A fresh list on each call, replacing any earlier one.
        items = new ArrayList<MakeMoneyItem>();

        // A logged-in user who is offline gets only the six fixed rows; a later refresh adds the
        // balance rows because the size is then below 8.
        if (UserManager.isLogin(getActivity())
                && DeviceUtil.isNetworkConnected(getActivity())) {
            MakeMoneyItem item = new MakeMoneyItem();
            item.setItemOperation(getString(R.string.view_details));
            items.add(item);

            item = new MakeMoneyItem();
            item.setItemOperation(getString(R.string.view_details));
            items.add(item);
        }

        // Six fixed rows follow in this order, and refresh's 8-row threshold counts on there being
        // exactly six of them.
        MakeMoneyItem item = new MakeMoneyItem();
        item.setIsHot(true);
        item.setItemName(getString(R.string.le_coin_exchange_dorm));
        item.setItemOperation(getString(R.string.go_to_exchange));
        items.add(item);

        item = new MakeMoneyItem();
        item.setItemName(getString(R.string.le_coin_exchange_gifts));
        item.setItemOperation(getString(R.string.go_to_exchange));
        items.add(item);


        item = new MakeMoneyItem();
        // The last four rows are banners with their own drawable, while the two exchange rows
        // carry an operation label instead.
        item.setIsBanner(true);
        item.setItemName(getString(R.string.share_to_make_money));
        item.setBannerResId(R.drawable.make_money_bg_share_privelio);
        items.add(item);


        item = new MakeMoneyItem();
        item.setIsBanner(true);
        item.setItemName(getString(R.string.invite_nurse));
        item.setBannerResId(R.drawable.make_money_bg_introduction_nurse);
        items.add(item);


        item = new MakeMoneyItem();
        item.setIsBanner(true);
        item.setItemName(getString(R.string.share_order_to_make_money));
        item.setBannerResId(R.drawable.make_money_bg_share_order);
        items.add(item);

        // The lottery row opens a web page from the click handler rather than a native screen.
        item = new MakeMoneyItem();
        item.setIsBanner(true);
        item.setItemName(getString(R.string.do_lottery));
        item.setBannerResId(R.drawable.make_money_bg_do_lottery);
        items.add(item);
    }
}
