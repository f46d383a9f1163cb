/*
 * Robolectric tests of BillListActivity in both of its modes, run against StubServer's seeded
 * data. Type 0 lists coin changes under the coin balance; type 1 lists income with a payment state
 * on each row. They cover opening from the make-money page and paging by tens. They also cover the
 * login redirect for a logged-out user and the close on a cancelled login. The rest is the empty
 * state with its button to the home pager, and an empty log that fills after a new user shares an
 * order.
 */
package com.privelio.aunt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.privelio.aunt.common.util.UserManager;
import com.privelio.aunt.home.view.HomeActivity;
import com.privelio.aunt.member.view.LoginActivity;
import com.privelio.aunt.money.view.BillListActivity;
import com.privelio.aunt.money.view.ShareOrderActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** Job 17: the coin log and the income log (BillListActivity type 0 / 1). */
public class BillListTest extends AppTestSupport {

    @Test
    public void coinLogFromMakeMoneyPageShowsBalanceBillsAndPages() {
        logIn("1", "13800001111", "abc123");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Waits until the home screen has stored user 1's seeded coin balance of 500, the figure
        // the bill header is then expected to show.
        waitFor("the balances", () -> UserManager.getLeCoinCount(home) == 500);
        // A null view with position 0 runs the list's item listener as a tap on its first row.
        home.<ListView>findViewById(R.id.lv_make_money).performItemClick(null, 0, 0);

        BillListActivity bills = Robolectric.buildActivity(BillListActivity.class, nextStarted(home)).setup().get();
        // Ten rows make a full first page. The second request asks from start 10, and two more
        // rows take the count to 12.
        waitFor("the coin log", () -> rows(bills).getCount() == 10);
        assertEquals(text(R.string.le_coin_details), bills.getTitle().toString());
        assertEquals("我的乐币：500", textOf(bills.findViewById(R.id.tv_le_coin_count)));
        assertEquals("1", calls("user/nurse-coin-log").get(0).params.get("nId"));
        assertRow(bills, 0, "分享订单奖励", "+20乐币", R.color.le_coin_income_color);
        assertRow(bills, 2, "兑换礼品：护手霜", "-15乐币", R.color.le_coin_pay_color);
        // Coin rows hide the payment-state view that income rows fill.
        assertEquals(View.GONE, row(bills, 0).findViewById(R.id.tv_bill_status).getVisibility());

        pull(bills, false);
        waitFor("page 2", () -> rows(bills).getCount() == 12);
        assertEquals("10", calls("user/nurse-coin-log").get(1).params.get("start"));
        // A pull down asks from offset 0 and replaces the list, so the count drops from 12 back to
        // 10.
        pull(bills, true);
        waitForCall("user/nurse-coin-log", 3);
        assertEquals("0", calls("user/nurse-coin-log").get(2).params.get("start"));
        assertEquals(10, rows(bills).getCount());
    }

    @Test
    public void loggedOutLogsInFirstThenIncomeLogShowsPaymentStateAndCancelledLoginCloses() {
        BillListActivity cancelled = Robolectric.buildActivity(BillListActivity.class, bills(1)).setup().get();
        // The page opened LoginActivity as it was created; a cancelled result must finish it.
        shadowOf(cancelled).receiveResult(nextStarted(cancelled), Activity.RESULT_CANCELED, null);
        assertTrue(cancelled.isFinishing());

        ActivityController<BillListActivity> controller = Robolectric.buildActivity(BillListActivity.class,
                bills(1).putExtra("cashIncome", "1250.00")).setup();
        BillListActivity bills = controller.get();
        Intent login = nextStarted(bills);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(calls("user/nurse-income").isEmpty());
        logIn("1", "13800001111", "abc123");
        // Pausing before the result and resuming after it delivers the result the way a returning
        // activity gets it, so work the page does on the result or on resume both run.
        controller.pause();
        shadowOf(bills).receiveResult(login, Activity.RESULT_OK, new Intent());
        controller.resume();
        waitFor("the income log", () -> rows(bills).getCount() == 2);
        assertEquals("1", calls("user/nurse-income").get(0).params.get("nId"));
        assertEquals(text(R.string.my_earned_cash), bills.getTitle().toString());
        assertEquals("累计收入：￥1250.00", textOf(bills.findViewById(R.id.tv_cash_income)));
        assertEquals(View.GONE, bills.findViewById(R.id.rl_le_coin_count).getVisibility());
        assertRow(bills, 0, "订单1002服务收入", "+￥450.00元", R.color.le_coin_income_color);
        assertEquals(text(R.string.cash_income_rev0), textOf(row(bills, 0).findViewById(R.id.tv_bill_status)));
        assertRow(bills, 1, "订单1008服务收入", "+￥800.00元", R.color.le_coin_income_color);
        assertEquals(text(R.string.cash_income_rev1), textOf(row(bills, 1).findViewById(R.id.tv_bill_status)));
    }

    @Test
    public void emptyLogShowsNoDataWhoseButtonGoesToMakeMoneyPage() {
        // User 2 is expected to have no income entries, so the page falls into its empty state.
        logIn("2", "13900002222", "");
        BillListActivity bills = Robolectric.buildActivity(BillListActivity.class, bills(1)).setup().get();
        waitFor("the empty state", () -> bills.findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE);
        Button button = bills.findViewById(R.id.btn_make_money);
        assertEquals(text(R.string.make_money_cash), button.getText().toString());

        // Home is built first, so the intent the button starts can be handed to an existing
        // HomeActivity through newIntent; its pager is then expected on page 1.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        button.performClick();
        Intent goHome = nextStarted(bills);
        assertEquals(HomeActivity.class.getName(), goHome.getComponent().getClassName());
        home.newIntent(goHome);
        assertEquals(1, home.get().<ViewPager>findViewById(R.id.vp_home).getCurrentItem());
    }

    @Test
    public void aNewNursesEmptyLogShowsNoDataUntilAPullBringsHerFirstBill() {
        // A new number logs in with no password. The wait is on UserManager.isLogin rather than on
        // the login screen closing.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_mobile_number)).setText("13611112222");
        waitFor("login enabled", () -> login.findViewById(R.id.btn_login).isEnabled());
        login.findViewById(R.id.btn_login).performClick();
        waitFor("the registration", () -> UserManager.isLogin(login));
        BillListActivity bills = Robolectric.buildActivity(BillListActivity.class, bills(0)).setup().get();
        View noData = bills.findViewById(R.id.ll_no_data);
        waitFor("the empty log", () -> noData.getVisibility() == View.VISIBLE);

        ShareOrderActivity share = Robolectric.buildActivity(ShareOrderActivity.class).setup().get();
        // The share button is pressed only after the order types have filled tv_order_type.
        waitFor("the order types", () -> textOf(share, R.id.tv_order_type).length() > 0);
        share.findViewById(R.id.btn_share_now).performClick();
        waitForCall("order/share-order", 1);
        // The share call has reached the server before this pull down, so the reload brings one
        // row and hides the empty view.
        pull(bills, true);
        waitFor("her first bill", () -> rows(bills).getCount() == 1);
        assertEquals(View.GONE, noData.getVisibility());
    }

    private static Intent bills(int type) {
        // Targets the activity by package and class name; the type extra picks the log, 0 for
        // coins and 1 for income.
        return new Intent().setClassName("com.privelio.aunt", BillListActivity.class.getName()).putExtra("type", type);
    }

    private static ListAdapter rows(Activity activity) {
        return rows(activity, R.id.lv_le_coin_details);
    }

    private static View row(Activity activity, int i) {
        // getView with no recycled view and no parent inflates a fresh row, so assertions check
        // the adapter's binding rather than what is on screen.
        return rows(activity).getView(i, null, null);
    }

    private static void assertRow(Activity activity, int i, String desc, String amount, int color) {
        View row = row(activity, i);
        assertEquals(desc, textOf(row.findViewById(R.id.tv_bill_desc)));
        TextView value = row.findViewById(R.id.tv_change_value);
        assertEquals(amount, value.getText().toString());
        assertEquals(activity.getResources().getColor(color), value.getCurrentTextColor());
    }

    /** Fires the list's pull-down (true) or pull-up (false) as a finished gesture does. */
    private static void pull(Activity activity, boolean down) {
        PullToRefreshListView list = activity.findViewById(R.id.lv_le_coin_details);
        // Calls the listener that the list keeps in its private mOnRefreshListener2 field
        // directly, skipping the list's refreshing state; this relies on that field name.
        PullToRefreshBase.OnRefreshListener2<ListView> listener = ReflectionHelpers.getField(list, "mOnRefreshListener2");
        if (down) {
            listener.onPullDownToRefresh(list);
        } else {
            listener.onPullUpToRefresh(list);
        }
    }
}
