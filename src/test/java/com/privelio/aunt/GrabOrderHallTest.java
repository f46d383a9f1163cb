/*
 * Drives HomeActivity under Robolectric and checks the grab-order hall at two levels: the data
 * behind the list, read through the unwrapped adapter, and the parameters the hall sends to
 * order/qd-list and order/join-qd. Every test builds a fresh activity and then waits for the first
 * page before acting. A test that needs a logged-in nurse calls logIn before setup, because the
 * very first list request already carries nId. The helpers at the bottom unwrap the
 * PullToRefreshListView, inflate row views on demand and drive the city and order-type popups by
 * clicking their items. Each grab test then reads its result from the dialog, the toast or the
 * rebuilt row.
 */
package com.privelio.aunt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.privelio.aunt.home.bean.GrabOrderInfo;
import com.privelio.aunt.home.bean.SlideInfo;
import com.privelio.aunt.home.view.HomeActivity;
import com.privelio.aunt.member.view.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** Jobs 2-4: the grab-order hall (tab 0 of HomeActivity), its filters and grabbing from the list. */
public class GrabOrderHallTest extends AppTestSupport {

    /**
     * Message text of the dialog shown after a successful grab; waitForDialog matches it against
     * android.R.id.message.
     */
    private static final String JOINED = "报名成功，客服会尽快与您联系，请保持电话畅通";

    @Test
    public void hallShowsOrdersWithSlidesAndPagesUpAndDown() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Dialog loading = ShadowDialog.getShownDialogs().get(0);
        assertTrue(loading instanceof ProgressDialog);
        // 13 rows are the 10 orders of one page plus 3 slides, so every count in this file
        // includes the slides.
        waitFor("the first page", () -> rows(home).getCount() == 13);
        assertFalse(loading.isShowing());
        Map<String, String> first = calls("order/qd-list").get(0).params;
        // Joining the five values into one string lets a single assertion cover them all; when
        // logged out, nId reads as "null" in the concatenation.
        assertEquals("0/10/0/0/null", first.get("start") + "/" + first.get("row") + "/" + first.get("cId") + "/"
                + first.get("serverType") + "/" + first.get("nId"));
        for (int i = 0; i < 13; i++) {
            // Slides sit at 0, 3 and 6, which is why row 1 holds the first order and row 10 the
            // last order of the page.
            assertEquals("row " + i, i == 0 || i == 3 || i == 6, rows(home).getItem(i) instanceof SlideInfo);
        }
        View row = row(home, 1);
        assertEquals("1001", order(home, 1).getOrderId());
        assertEquals("月嫂", text(row, R.id.tv_grab_list_order_type));
        assertEquals("已有4位阿姨抢单", text(row, R.id.tv_grab_list_join_count));
        assertEquals(3, ((LinearLayout) row.findViewById(R.id.ll_grab_list_join_detail)).getChildCount());
        assertGrabButton(row, text(R.string.registration_grab), true);
        // Row 10 is an order, not a slide, and a finished order gets a disabled button with a
        // different label.
        assertGrabButton(row(home, 10), text(R.string.aunt_grab_order_finished), false); // 1008 已结束

        pullHall(home, true);
        // The next page's start is 10, the previous start plus the page size of 10.
        assertEquals("10", waitForCall("order/qd-list", 2).get(1).params.get("start"));
        // The second page adds only 5 rows (13 to 18) and no further slides, so row 17 is its last
        // order.
        waitFor("the second page", () -> rows(home).getCount() == 18);
        assertEquals("1015", order(home, 17).getOrderId());

        pullHall(home, false);
        // Pulling down resets start to 0 and replaces the list instead of appending to it.
        assertEquals("0", waitForCall("order/qd-list", 3).get(2).params.get("start"));
        waitFor("the reload", () -> rows(home).getCount() == 13);
        assertEquals("1001", order(home, 1).getOrderId());
        assertTrue(rows(home).getItem(6) instanceof SlideInfo);
        // The slides are fetched once and inserted again on the reload, so side-list is called
        // only one time.
        assertEquals(1, calls("common/side-list").size());
    }

    @Test
    public void leavingTheHomeWhileTheHallReloadsDropsTheAnswer() {
        // The controller is kept so the activity can be paused, stopped and destroyed while a
        // request is still under way.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        waitFor("the first page", () -> rows(controller.get()).getCount() == 13);
        controller.get().findViewById(R.id.rl_city).performClick();
        choose(popup(), 2); // reloads at once
        controller.pause().stop().destroy();
        // The test passes if the late answer to the city reload arrives after destroy without
        // throwing.
        idleBriefly(); // its answer would reach the unbound list
    }

    @Test
    public void loggedInHallSendsNIdMarksJoinedOrdersAndStopsAtTheLastPage() {
        logIn("1", "13800001111", "abc123");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor("the first page", () -> rows(home).getCount() == 13);
        // nId is the id passed to logIn.
        assertEquals("1", calls("order/qd-list").get(0).params.get("nId"));
        // Row 2 is order 1002, which nurse 1 has already joined, so its button shows the joined
        // label and is disabled.
        assertGrabButton(row(home, 2), text(R.string.registration_success), false); // 1002 已报名

        pullHall(home, true);
        waitFor("the second page", () -> rows(home).getCount() == 18);
        pullHall(home, true);
        // After two loaded pages start is 20, not 15: it advances by the page size, not by the
        // number of orders received.
        assertEquals("20", waitForCall("order/qd-list", 3).get(2).params.get("start"));
        pullHall(home, true);
        // The third page returned nothing, so start stays at 20 on the next pull and the row count
        // stays at 18.
        assertEquals("20", waitForCall("order/qd-list", 4).get(3).params.get("start"));
        assertEquals(18, rows(home).getCount());
        // The no-data toast is kept for an empty list; an empty later page on a list that already
        // has rows does not show it.
        assertNotEquals("暂无数据", latestToast());
    }

    @Test
    public void choosingACityReloadsWithItsIdAndMarksItNextTime() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor("the first page", () -> rows(home).getCount() == 13);

        home.findViewById(R.id.rl_city).performClick();
        PopupWindow popup = popup();
        assertTrue(popup.isShowing());
        // The expand arrow is visible only while the city popup is open.
        assertEquals(View.VISIBLE, home.findViewById(R.id.iv_city_expand).getVisibility());
        // On the first open, the default choice 0 is the marked one.
        assertChoices(popup, home.getResources().getStringArray(R.array.cities), 0);

        choose(popup, 2);
        assertFalse(popup.isShowing());
        assertEquals(View.GONE, home.findViewById(R.id.iv_city_expand).getVisibility());
        assertEquals("南京", text(home.findViewById(R.id.tv_city)));
        Map<String, String> p = waitForCall("order/qd-list", 2).get(1).params;
        // Choosing a city resets start to 0 and sends that city's cId while serverType stays 0.
        assertEquals("0/74/0", p.get("start") + "/" + p.get("cId") + "/" + p.get("serverType"));
        waitFor("南京's orders", () -> rows(home).getCount() == 10);
        for (int i = 0; i < 10; i++) {
            Object item = rows(home).getItem(i);
            // Every non-slide row has to belong to the chosen city.
            assertTrue(item instanceof SlideInfo || "南京".equals(((GrabOrderInfo) item).getCityName()));
        }

        home.findViewById(R.id.rl_city).performClick();
        assertTrue(popup.isShowing());
        // On the next open the popup marks the city chosen last time, index 2.
        assertChoices(popup, home.getResources().getStringArray(R.array.cities), 2);
        home.findViewById(R.id.rl_city).performClick(); // 再点一次收起
        assertFalse(popup.isShowing());
        assertEquals(View.GONE, home.findViewById(R.id.iv_city_expand).getVisibility());
    }

    @Test
    public void orderTypeBarSwapsTheOpenPopupAndAFilterWithoutOrdersToastsNoData() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor("the first page", () -> rows(home).getCount() == 13);

        home.findViewById(R.id.rl_city).performClick();
        // Clicking the order-type bar while the city popup is open swaps one popup for the other:
        // the city arrow hides and the type arrow shows.
        home.findViewById(R.id.rl_order_type).performClick(); // 城市弹层开着时切到订单类型
        PopupWindow popup = popup();
        assertTrue(popup.isShowing());
        assertEquals(View.GONE, home.findViewById(R.id.iv_city_expand).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.iv_order_type_expand).getVisibility());
        assertChoices(popup, home.getResources().getStringArray(R.array.order_type_names), 0);

        String[] types = home.getResources().getStringArray(R.array.order_type_names);
        // The chosen position is sent as serverType, so item 7 goes out as "7".
        choose(popup, 7);
        assertEquals(types[7], text(home.findViewById(R.id.tv_order_type)));
        assertEquals("7", waitForCall("order/qd-list", 2).get(1).params.get("serverType"));
        // 只有一条订单：第一张轮播图在最前，其余两张排在末尾
        waitFor("the one order of type 7", () -> rows(home).getCount() == 4);
        assertTrue(rows(home).getItem(2) instanceof SlideInfo && rows(home).getItem(3) instanceof SlideInfo);
        // Row 1 is the only order, sitting between the first slide and the other two.
        assertEquals(types[7], order(home, 1).getOrderType()); // 选中的名称与服务器的类型一致

        home.findViewById(R.id.rl_city).performClick();
        choose(popup(), 2);
        Map<String, String> p = waitForCall("order/qd-list", 3).get(2).params;
        // The city filter and the order-type filter combine: the new request keeps serverType 7
        // next to the new cId.
        assertEquals("74/7", p.get("cId") + "/" + p.get("serverType"));
        // An empty page leaves zero rows, so no slides are shown either, and it raises the no-data
        // toast.
        waitFor("the empty page", () -> rows(home).getCount() == 0);
        assertEquals("暂无数据", latestToast());
    }

    @Test
    public void grabWhileLoggedOutLogsInThenGrabsThatOrderAfterTheHallReloads() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor("the first page", () -> rows(home).getCount() == 13);
        pullHall(home, true);
        waitFor("the second page", () -> rows(home).getCount() == 18);
        row(home, 16).findViewById(R.id.btn_grab_list_grab).performClick(); // 第二页的 1014
        // Grabbing while logged out starts LoginActivity with from set to "GrabOrder" instead of
        // sending join-qd.
        Intent toLogin = nextStarted(home);
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        assertEquals("GrabOrder", toLogin.getStringExtra("from"));

        Intent result = logInThrough(toLogin, "13900002222", null);
        assertFalse(result.getBooleanExtra("isRegister", false));
        waitFor("the hall's reload", () -> rows(home).getCount() == 13); // 登录后大厅只重载第一页
        // The result arrives after the reload, but the grab still uses order 1014, which was
        // remembered from before login and is no longer in the 13 reloaded rows.
        shadowOf(home).receiveResult(toLogin, Activity.RESULT_OK, result);

        Map<String, String> p = waitForCall("order/join-qd", 1).get(0).params;
        // nId 2 is the id of the nurse who just logged in.
        assertEquals("2/1014", p.get("nId") + "/" + p.get("orderId"));
        AlertDialog dialog = waitForDialog(JOINED);
        // A grab updates rows in place and never changes the row count.
        assertEquals(13, rows(home).getCount());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleBriefly();
        assertFalse(dialog.isShowing());
        assertTrue(latestDialog() == dialog); // 不是注册用户：没有欢迎对话框
    }

    @Test
    public void grabLoggedInMarksTheRowWithTheUserFirstAndAtMostThreeJoins() {
        logIn("1", "13800001111", "abc123");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor("the first page", () -> rows(home).getCount() == 13);

        row(home, 1).findViewById(R.id.btn_grab_list_grab).performClick();
        Map<String, String> p = waitForCall("order/join-qd", 1).get(0).params;
        assertEquals("1/1001", p.get("nId") + "/" + p.get("orderId"));
        AlertDialog dialog = waitForDialog(JOINED);
        // The dialog's title is the joined string; its message is JOINED.
        assertEquals(text(R.string.registration_success), text(dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)));
        View row = row(home, 1);
        assertGrabButton(row, text(R.string.registration_success), false);
        // The join count goes from 4 to 5 right away, without a reload.
        assertEquals("已有5位阿姨抢单", text(row, R.id.tv_grab_list_join_count));
        LinearLayout joins = row.findViewById(R.id.ll_grab_list_join_detail);
        // The join detail still holds at most 3 entries: the current nurse's masked mobile is put
        // first and the earlier first joiner moves to second place.
        assertEquals(3, joins.getChildCount());
        assertEquals("138****1111", text(joins.getChildAt(0), R.id.tv_nurse_name));
        assertEquals("张美华", text(joins.getChildAt(1), R.id.tv_nurse_name));
        dialog.dismiss();

        // 1004 还没有人报名：报名栏出现，只有当前用户
        assertEquals(View.GONE, row(home, 5).findViewById(R.id.ll_grab_list_join).getVisibility());
        row(home, 5).findViewById(R.id.btn_grab_list_grab).performClick();
        waitForCall("order/join-qd", 2);
        // The test waits on the model's grab count, then rebuilds the row, because row() inflates
        // a fresh view each time.
        waitFor("the second grab", () -> order(home, 5).getGrabCount() == 1);
        row = row(home, 5);
        assertEquals(View.VISIBLE, row.findViewById(R.id.ll_grab_list_join).getVisibility());
        assertEquals("已有1位阿姨抢单", text(row, R.id.tv_grab_list_join_count));
        assertEquals(1, ((LinearLayout) row.findViewById(R.id.ll_grab_list_join_detail)).getChildCount());

        // 服务器存下了报名：重新加载后仍是已报名、5人
        pullHall(home, false);
        waitForCall("order/qd-list", 2);
        waitFor("the reload", () -> rows(home).getCount() == 13 && order(home, 1).getJoinInfoList().size() == 3
                && !"138****1111".equals(order(home, 1).getJoinInfoList().get(0).getNurseName()));
        assertEquals(5, order(home, 1).getGrabCount());
        assertGrabButton(row(home, 1), text(R.string.registration_success), false);
    }

    @Test
    public void registerThenGrabShowsTheWelcomeDialogAfterIKnow() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor("the first page", () -> rows(home).getCount() == 13);
        // Row 1 is order 1001; grabbing it while logged out opens the login screen.
        row(home, 1).findViewById(R.id.btn_grab_list_grab).performClick();
        Intent toLogin = nextStarted(home);

        Intent result = logInThrough(toLogin, "13600006666", null); // 新号码：登录页快速注册
        assertTrue(result.getBooleanExtra("isRegister", false));
        shadowOf(home).receiveResult(toLogin, Activity.RESULT_OK, result);

        waitForCall("order/join-qd", 1);
        // The welcome dialog appears only after the join dialog's positive button is clicked.
        waitForDialog(JOINED).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleBriefly();
        AlertDialog welcome = (AlertDialog) latestDialog();
        assertTrue(welcome.isShowing());
        assertEquals(text(R.string.aunt_register_welcome_title), text(welcome.findViewById(android.support.v7.appcompat.R.id.alertTitle)));
        // The welcome message is formatted with 0.
        assertEquals(String.format(text(R.string.aunt_register_welcome_message), 0),
                text(welcome.findViewById(android.R.id.message)));
    }

    @Test
    public void cancelledLoginDoesNotGrabAndASecondGrabIsRefused() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor("the first page", () -> rows(home).getCount() == 13);
        row(home, 2).findViewById(R.id.btn_grab_list_grab).performClick(); // 1002：阿姨1 已报名
        Intent toLogin = nextStarted(home);
        // A cancelled result with no data must not send join-qd.
        shadowOf(home).receiveResult(toLogin, Activity.RESULT_CANCELED, null);
        idleBriefly();
        assertTrue(calls("order/join-qd").isEmpty());

        row(home, 2).findViewById(R.id.btn_grab_list_grab).performClick();
        toLogin = nextStarted(home);
        // This logs in as nurse 1, who has already joined 1002, so the server refuses the grab.
        shadowOf(home).receiveResult(toLogin, Activity.RESULT_OK, logInThrough(toLogin, "13800001111", "abc123"));
        waitForCall("order/join-qd", 1);
        waitFor("the refusal", () -> "您已报名该订单，请勿重复报名".equals(latestToast()));
        // A refused grab leaves the row's count unchanged at 2.
        assertEquals(2, order(home, 2).getGrabCount());
    }

    // ---- helpers ----

    private static ListAdapter rows(HomeActivity home) {
        // PullToRefreshListView wraps its ListView's adapter in a HeaderViewListAdapter;
        // unwrapping it makes indices match the hall's data. It returns null until the list has an
        // adapter.
        ListView list = ((PullToRefreshListView) home.findViewById(R.id.lv_grab_order)).getRefreshableView();
        return list.getAdapter() == null ? null : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private static GrabOrderInfo order(HomeActivity home, int index) {
        // Throws ClassCastException if the index holds a SlideInfo.
        return (GrabOrderInfo) rows(home).getItem(index);
    }

    /** The row view the list shows for an index of the hall's data. */
    private static View row(HomeActivity home, int index) {
        // Passing a null convertView makes the adapter inflate a new view each call, so a caller
        // must call again to see later changes.
        return rows(home).getView(index, null, ((PullToRefreshListView) home.findViewById(R.id.lv_grab_order))
                .getRefreshableView());
    }

    private static String text(View view) {
        // Assumes the view is a TextView.
        return ((TextView) view).getText().toString();
    }

    private static String text(View parent, int id) {
        return text(parent.findViewById(id));
    }

    private static void assertGrabButton(View row, String label, boolean enabled) {
        // Checks both the label and the enabled state, since a finished or joined order differs
        // from a grabbable one in both.
        Button button = row.findViewById(R.id.btn_grab_list_grab);
        assertEquals(label, button.getText().toString());
        assertEquals(enabled, button.isEnabled());
    }

    private static AlertDialog waitForDialog(String message) {
        // Polls until the newest dialog is a showing AlertDialog whose message equals the given
        // text.
        waitFor("the dialog", () -> latestDialog() instanceof AlertDialog && latestDialog().isShowing()
                && message.equals(text(latestDialog().findViewById(android.R.id.message))));
        return (AlertDialog) latestDialog();
    }

    private static PopupWindow popup() {
        // Returns the newest popup Robolectric has recorded, so after a swap it is the one opened
        // last.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Checks the popup's items and that only the marked one has the selected colour. */
    private static void assertChoices(PopupWindow popup, String[] names, int marked) {
        ListView list = (ListView) popup.getContentView();
        assertEquals(names.length, list.getAdapter().getCount());
        // The marked item is told apart only by having the color_primary text colour.
        int selected = RuntimeEnvironment.getApplication().getResources().getColor(R.color.color_primary);
        for (int i = 0; i < names.length; i++) {
            TextView item = (TextView) list.getAdapter().getView(i, null, list);
            assertEquals(names[i], item.getText().toString());
            assertEquals(names[i], i == marked, item.getCurrentTextColor() == selected);
        }
    }

    private static void choose(PopupWindow popup, int position) {
        ListView list = (ListView) popup.getContentView();
        // Passing the position as both position and id fires the popup's item-click listener the
        // way a tap would.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }
}
