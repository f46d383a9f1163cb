/*
 * Covers the member-centre tab of HomeActivity, the my-orders list it opens, and the about screen,
 * against the stub server and the user_info preferences. Most tests log a nurse in before building
 * HomeActivity. They then wait for the account text to show that nurse's mobile number, which
 * marks the nurse-info answer as applied, and loggedInHome wraps that wait. rows reads the
 * member-centre adapter's items as strings, and clickRow clicks a position with a freshly built
 * row view. orders unwraps the pull-to-refresh list's header adapter. Server calls are checked by
 * their recorded parameters and by whether they went over https.
 */
package com.privelio.aunt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.privelio.aunt.home.bean.GrabOrderInfo;
import com.privelio.aunt.home.view.HomeActivity;
import com.privelio.aunt.member.view.AboutUsActivity;
import com.privelio.aunt.member.view.InputMobileNumberActivity;
import com.privelio.aunt.member.view.LoginActivity;
import com.privelio.aunt.member.view.MemberCenterFragment;
import com.privelio.aunt.member.view.OrderListActivity;
import com.privelio.aunt.money.bean.MakeMoneyItem;
import com.privelio.aunt.money.view.BillListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Map;

/** Jobs 13-15: the member centre tab, my grabbed orders and about us. */
public class MemberCenterTest extends AppTestSupport {

    /** Lets the answers still under way land in this test, not in the next one's screens. */
    @Test
    public void loggedOutShowsFixedItemsAndAccountOpensLogin() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Logged out, the rows must equal the not-logged-in string array exactly and in order.
        assertArrayEquals(home.getResources().getStringArray(R.array.not_login_member_center_items), rows(home));
        assertEquals(text(R.string.member_not_logging_in), textOf(home, R.id.tv_account));
        assertEquals(text(R.string.member_click_to_login), textOf(home, R.id.tv_authenticate_info));
        home.findViewById(R.id.ll_account).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(home).getComponent().getClassName());
        // Idling first lets pending work run. The empty call list then shows that the logged-out
        // page never asks for nurse info, rather than just not having asked yet.
        idleBriefly();
        assertTrue(calls("user/nurse-info").isEmpty());
    }

    @Test
    public void loggedInShowsNurseInfoAndHandsMoneyToMakeMoneyPage() {
        logIn("1", "13800001111", "abc123");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Page 2 is the member-centre fragment. The avatar view is taken once so the poll below
        // keeps reading the same ImageView.
        ImageView avatar = (ImageView) page(home, 2).getView().findViewById(R.id.iv_nurse_avatar);
        waitFor("the nurse's info", () -> "13800001111".equals(textOf(home, R.id.tv_account)));
        assertEquals("1", calls("user/nurse-info").get(0).params.get("nId"));
        assertTrue(calls("user/nurse-info").get(0).https);
        assertEquals(text(R.string.member_authenticated_tips), textOf(home, R.id.tv_authenticate_info));
        String[] rows = rows(home);
        // A login puts the two balance rows at the top, seven rows in all. The same two strings
        // must also be the money tab's first two item names.
        assertEquals(String.format(text(R.string.le_coin_be_had), 500), rows[0]);
        assertEquals(String.format(text(R.string.cash_be_had), "1250.00"), rows[1]);
        assertEquals(7, rows.length);
        // The nurse-info answer is also written into user_info, with isLock stored as a string and
        // leCoin as an int.
        assertEquals("1", prefs().getString("isLock", ""));
        assertEquals(500, prefs().getInt("leCoin", -1));
        ListView money = (ListView) home.findViewById(R.id.lv_make_money);
        assertEquals(rows[0], ((MakeMoneyItem) money.getAdapter().getItem(0)).getItemName());
        assertEquals(rows[1], ((MakeMoneyItem) money.getAdapter().getItem(1)).getItemName());
        // Picasso 的调度线程延时 200ms 批量交付：推进时钟
        waitFor("the avatar", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            return "PicassoDrawable".equals(avatar.getDrawable().getClass().getSimpleName()); // 头像由 Picasso 载入
        });

        // Switching to nurse 2 and calling refresh on the existing fragment checks that the shown
        // account, tips and coin row are replaced without a new activity.
        logIn("2", "13900002222", "2222");
        ((MemberCenterFragment) page(home, 2)).refresh();
        waitFor("the second nurse", () -> "13900002222".equals(textOf(home, R.id.tv_account)));
        assertEquals(text(R.string.member_unauthenticated_tips), textOf(home, R.id.tv_authenticate_info));
        assertEquals(String.format(text(R.string.le_coin_be_had), 30), rows(home)[0]);
    }

    @Test
    public void rowsOpenTheirScreensAndTheContactDialogDials() {
        logIn("1", "13800001111", "abc123");
        HomeActivity home = loggedInHome();
        // Rows 0 and 1 open the same bill list, with type 0 or 1 choosing coins or cash. Only the
        // cash row also carries the income text.
        assertEquals(0, opened(home, 0, BillListActivity.class).getIntExtra("type", -1));
        Intent cash = opened(home, 1, BillListActivity.class);
        assertEquals(1, cash.getIntExtra("type", -1));
        assertEquals("1250.00", cash.getStringExtra("cashIncome"));
        opened(home, 2, OrderListActivity.class);
        assertEquals(3, opened(home, 3, InputMobileNumberActivity.class).getIntExtra("type", -1));
        opened(home, 5, AboutUsActivity.class);

        String[] hotlines = home.getResources().getStringArray(R.array.consumer_hotlines);
        // Row 4 opens a new list dialog on each pass. Item i's label must match
        // consumer_hotline_texts[i], and clicking it must start ACTION_DIAL for tel: plus
        // hotlines[i], so both arrays must keep the same length and order.
        for (int i = 0; i < hotlines.length; i++) {
            clickRow(home, 4);
            ListView items = ((AlertDialog) latestDialog()).getListView();
            assertEquals(home.getResources().getStringArray(R.array.consumer_hotline_texts)[i],
                    items.getAdapter().getItem(i).toString());
            items.performItemClick(items.getAdapter().getView(i, null, items), i, i);
            Intent dial = nextStarted(home);
            assertEquals(Intent.ACTION_DIAL, dial.getAction());
            assertEquals("tel:" + hotlines[i], dial.getDataString());
        }
    }

    @Test
    public void logoutAsksThenClearsTheUserAndRefreshesAllPages() {
        logIn("1", "13800001111", "abc123");
        HomeActivity home = loggedInHome();
        ListView money = (ListView) home.findViewById(R.id.lv_make_money);
        int moneyRows = money.getAdapter().getCount();
        // The hall's qd-list call count is taken before logout so the reload that logout causes
        // can be picked out by its index.
        int hallLoads = waitForCall("order/qd-list", 1).size();

        clickRow(home, 6);
        AlertDialog ask = (AlertDialog) latestDialog();
        assertEquals(text(R.string.member_login_out_warn),
                ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        // Before confirming, the stored id is still 1. After the positive button the whole
        // user_info file must be empty.
        assertEquals("1", prefs().getString("id", ""));
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleBriefly();
        assertTrue(prefs().getAll().isEmpty());
        assertEquals(text(R.string.member_not_logging_in), textOf(home, R.id.tv_account));
        assertEquals(text(R.string.member_click_to_login), textOf(home, R.id.tv_authenticate_info));
        assertArrayEquals(home.getResources().getStringArray(R.array.not_login_member_center_items), rows(home));
        // Logout must remove exactly the two balance rows from the money tab.
        assertEquals(moneyRows - 2, money.getAdapter().getCount());
        // The hall reload after logout must start from offset 0 and send no nId.
        Map<String, String> reload = waitForCall("order/qd-list", hallLoads + 1).get(hallLoads).params;
        assertFalse(reload.containsKey("nId"));
        assertEquals("0", reload.get("start"));
    }

    @Test
    public void myOrdersListJoinedOrdersPageAndSwitchToDone() {
        logIn("1", "13800001111", "abc123");
        HomeActivity home = loggedInHome();
        clickRow(home, 2);
        OrderListActivity list = Robolectric.buildActivity(OrderListActivity.class, nextStarted(home)).setup().get();
        // The first page asks for type 1, offset 0 and the nurse id, over https.
        Map<String, String> first = waitForCall("order/mine-qd", 1).get(0).params;
        assertEquals("1", first.get("type"));
        assertEquals("0", first.get("start"));
        assertEquals("1", first.get("nId"));
        assertTrue(calls("order/mine-qd").get(0).https);
        PullToRefreshListView lv = (PullToRefreshListView) list.findViewById(R.id.lv_order);
        ListAdapter orders = orders(lv);
        assertEquals(2, orders.getCount());
        assertEquals("1002", ((GrabOrderInfo) orders.getItem(1)).getOrderId());
        // Rows in this list must not show the grab button.
        assertEquals(View.GONE, orders.getView(0, null, lv.getRefreshableView())
                .findViewById(R.id.btn_grab_list_grab).getVisibility());

        // 上拉加载下一页：start 前进一页，空页不清空列表也不提示
        String toast = latestToast();
        ListView rows = lv.getRefreshableView();
        // Scrolls in 100-pixel steps, at most 50 times, until the list can no longer scroll down,
        // so the drag that follows is a pull-up from the bottom.
        for (int i = 0; i < 50 && rows.canScrollList(1); i++) {
            rows.scrollListBy(100); // 滚到列表末尾
        }
        drag(lv, -1);
        Map<String, String> next = waitForCall("order/mine-qd", 2).get(1).params;
        // Offset 10 after 0 fixes the page size at 10 rows.
        assertEquals("10", next.get("start"));
        assertEquals(2, orders.getCount());
        assertEquals(toast, latestToast());

        // Switching to done reloads from offset 0 with type 2 and replaces the list with that one
        // order. It also moves the highlight colour and the expand arrow from the all tab to the
        // done tab.
        list.findViewById(R.id.tv_done).performClick();
        Map<String, String> done = waitForCall("order/mine-qd", 3).get(2).params;
        assertEquals("2", done.get("type"));
        assertEquals("0", done.get("start"));
        assertEquals(1, orders.getCount());
        assertEquals("1008", ((GrabOrderInfo) orders.getItem(0)).getOrderId());
        assertEquals(list.getResources().getColor(R.color.color_primary),
                ((TextView) list.findViewById(R.id.tv_done)).getCurrentTextColor());
        assertEquals(list.getResources().getColor(R.color.gray_dark),
                ((TextView) list.findViewById(R.id.tv_all)).getCurrentTextColor());
        assertEquals(View.VISIBLE, list.findViewById(R.id.iv_done_expand).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.iv_all_expand).getVisibility());
    }

    @Test
    public void emptyOrderListIsToasted() {
        logIn("2", "13900002222", "2222");
        // Built without an intent. Nurse 2's empty answer must leave no rows and show the
        // result-is-empty toast.
        OrderListActivity list = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        waitForCall("order/mine-qd", 1);
        waitFor("the empty toast", () -> text(R.string.result_is_empty).equals(latestToast()));
        assertEquals(0, orders((PullToRefreshListView) list.findViewById(R.id.lv_order)).getCount());
    }

    @Test
    public void aboutUsOpensFromTheMemberCentreWithItsToolbar() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        clickRow(home, 1);
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class, nextStarted(home)).setup().get();
        // Only the home-as-up flag is checked, masked out of the display options.
        assertTrue((about.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
    }

    private HomeActivity loggedInHome() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor("the nurse's info", () -> "13800001111".equals(textOf(home, R.id.tv_account)));
        return home;
    }

    private static Intent opened(HomeActivity home, int row, Class<?> screen) {
        clickRow(home, row);
        Intent intent = nextStarted(home);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static String[] rows(HomeActivity home) {
        ListAdapter adapter = ((ListView) home.findViewById(R.id.lv_member_center)).getAdapter();
        String[] rows = new String[adapter.getCount()];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = (String) adapter.getItem(i);
        }
        return rows;
    }

    private static void clickRow(HomeActivity home, int position) {
        ListView lv = (ListView) home.findViewById(R.id.lv_member_center);
        lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
    }

    private static ListAdapter orders(PullToRefreshListView lv) {
        ListAdapter adapter = lv.getRefreshableView().getAdapter();
        // The pull-to-refresh list may wrap the adapter in a HeaderViewListAdapter. Unwrapping
        // keeps positions and counts free of header rows.
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter()
                : adapter;
    }

    private static SharedPreferences prefs() {
        // Mode 0 is MODE_PRIVATE. This reads the same user_info file the app fills on login and
        // empties on logout.
        return RuntimeEnvironment.getApplication().getSharedPreferences("user_info", 0);
    }
}
