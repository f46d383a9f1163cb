/*
 * Robolectric tests cover the grab-order detail screen. The hall list on HomeActivity starts the
 * detail through an intent; the first two tests build the detail from that intent, grab, and hand
 * the detail's result back to home to check the hall row. The other tests open the detail directly
 * with a GrabOrderInfo in the "orderInfo" extra, built by order() and opened by open(). They cover
 * finished orders, tag filtering, publish-time wording through GrabOrderPresenter.showPublishTime,
 * grabbing while logged out, a refused repeat grab, and the invite-by-SMS dialog with its number
 * checks.
 */
package com.privelio.aunt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.privelio.aunt.home.bean.GrabJoinInfo;
import com.privelio.aunt.home.bean.GrabOrderInfo;
import com.privelio.aunt.home.presenter.GrabOrderPresenter;
import com.privelio.aunt.home.view.GrabOrderDetailActivity;
import com.privelio.aunt.home.view.HomeActivity;
import com.privelio.aunt.member.view.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.List;
import java.util.Map;

/** Jobs 5 and 6: the order detail, grabbing there, and grabbing for another nurse. */
public class GrabOrderDetailTest extends AppTestSupport {

    @Test
    public void orderRowOpensItsDetailWhereAGrabJoinsAndMarksTheRow() {
        logIn("2", "13900002222", "2222");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ListView hall = ((PullToRefreshListView) home.findViewById(R.id.lv_grab_order)).getRefreshableView();
        // The adapter can be null until the hall loads, so it is checked before searching it.
        waitFor("the hall's orders", () -> hall.getAdapter() != null && rowOf(hall, "1001") >= 0);
        // The position comes from rowOf, the id argument is 0, and no view is passed.
        hall.performItemClick(null, rowOf(hall, "1001"), 0);
        Intent opened = nextStarted(home);
        assertEquals(GrabOrderDetailActivity.class.getName(), opened.getComponent().getClassName());

        GrabOrderDetailActivity detail = Robolectric.buildActivity(GrabOrderDetailActivity.class, opened).setup().get();
        assertEquals("订单编号：1001", textOf(detail, R.id.tv_order_id));
        assertEquals("月嫂", textOf(detail, R.id.tv_title));
        assertEquals("月嫂", detail.getTitle().toString());
        assertEquals(Arrays.asList("住家", "包吃住", "经验三年以上"), texts(detail.findViewById(R.id.fl_tag), 0));
        assertEquals("浦东新区，预产期下个月，需要有经验的月嫂，服务26天。", textOf(detail, R.id.tv_content));
        // The regex accepts both wordings, so the check does not depend on how many seconds have
        // passed since the seed time.
        assertTrue(textOf(detail, R.id.tv_date_time).matches("陈女士 发布于 1分钟(内|前) 上海")); // 种子数据：30秒前
        assertEquals("已有4位阿姨抢单", textOf(detail, R.id.tv_join_count));
        ViewGroup joins = (ViewGroup) detail.findViewById(R.id.ll_join_detail);
        // The panel lists three names although the count says 4.
        assertEquals(Arrays.asList("张美华", "吕阿姨", "何阿姨"), texts(joins, R.id.tv_nurse_name));

        Button grab = (Button) detail.findViewById(R.id.btn_grab_order);
        grab.performClick();
        // A disabled button is the sign that the grab's answer has arrived.
        waitFor("the grab's answer", () -> !grab.isEnabled());
        Map<String, String> sent = calls("order/join-qd").get(0).params;
        assertEquals("2", sent.get("nId"));
        assertEquals("1001", sent.get("orderId"));
        assertFalse(grab.isEnabled());
        assertEquals(text(R.string.registration_success), grab.getText().toString());
        // The grabbing nurse is inserted first with a masked number, and the last name drops out,
        // so three names remain.
        assertEquals(Arrays.asList("139****2222", "张美华", "吕阿姨"), texts(joins, R.id.tv_nurse_name));
        // The new entry carries the unauthenticated tip text.
        assertEquals(text(R.string.member_unauthenticated_tips2), textOf(joins.getChildAt(0), R.id.tv_desc));
        assertEquals("已有5位阿姨抢单", textOf(detail, R.id.tv_join_count));
        assertEquals("报名成功，客服会尽快与您联系，请保持电话畅通",
                ((TextView) latestDialog().findViewById(android.R.id.message)).getText().toString());

        // 返回大厅：该行显示已抢单
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        // The detail's result code and intent go back to home as if the detail had finished, which
        // is what marks the hall row.
        shadowOf(home).receiveResult(opened, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        // The row is rebound after the result, so the checks see the adapter's updated item.
        View row = hall.getAdapter().getView(rowOf(hall, "1001"), null, hall);
        Button rowGrab = (Button) row.findViewById(R.id.btn_grab_list_grab);
        assertFalse(rowGrab.isEnabled());
        assertEquals(text(R.string.registration_success), rowGrab.getText().toString());
        assertEquals("已有5位阿姨抢单", textOf(row, R.id.tv_grab_list_join_count));
        assertEquals(Arrays.asList("139****2222", "张美华", "吕阿姨"),
                texts(row.findViewById(R.id.ll_grab_list_join_detail), R.id.tv_nurse_name));
    }

    @Test
    public void loggedOutGrabOfASecondPageOrderLogsInShowsTheJoinPanelAndLeavesTheReloadedHall() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ListView hall = ((PullToRefreshListView) home.findViewById(R.id.lv_grab_order)).getRefreshableView();
        waitFor("the hall's orders", () -> hall.getAdapter() != null && rowOf(hall, "1001") >= 0);
        // The pull loads another page of the hall, which contains order 1012.
        pullHall(home, true);
        waitFor("the second page", () -> rowOf(hall, "1012") >= 0); // 1012 还没有人报名
        hall.performItemClick(null, rowOf(hall, "1012"), 0);
        Intent opened = nextStarted(home);
        GrabOrderDetailActivity detail = Robolectric.buildActivity(GrabOrderDetailActivity.class, opened).setup().get();
        // 1012 has no joins, so the join panel is hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.ll_join).getVisibility());

        Button grab = (Button) detail.findViewById(R.id.btn_grab_order);
        grab.performClick();
        Intent login = nextStarted(detail);
        // Finishes login for the started login intent and returns the result intent that goes back
        // to the detail.
        Intent result = logInThrough(login, "13900002222", null);
        // This wait finishes the hall's reload before the result reaches the detail, so the later
        // return to home meets a hall that no longer holds 1012.
        waitFor("the hall's reload", () -> rowOf(hall, "1001") >= 0 && rowOf(hall, "1012") < 0); // 只剩第一页
        shadowOf(detail).receiveResult(login, Activity.RESULT_OK, result);
        waitFor("the grab's answer", () -> !grab.isEnabled());
        Map<String, String> sent = calls("order/join-qd").get(0).params;
        // Joining the two fields checks the nurse id and the order id in one comparison.
        assertEquals("2/1012", sent.get("nId") + "/" + sent.get("orderId"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_join).getVisibility());
        assertEquals("已有1位阿姨抢单", textOf(detail, R.id.tv_join_count));
        assertEquals(Arrays.asList("李桂兰"), texts(detail.findViewById(R.id.ll_join_detail), R.id.tv_nurse_name));

        // 返回大厅：大厅已不含该订单，列表不变
        shadowOf(home).receiveResult(opened, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        // Since 1012 is gone from the hall, the result marks nothing and order 1001 keeps its
        // count of 4.
        assertEquals(-1, rowOf(hall, "1012"));
        assertEquals(4, ((GrabOrderInfo) hall.getAdapter().getItem(rowOf(hall, "1001"))).getGrabCount());
    }

    @Test
    public void finishedOrderShowsTheFinishingNurseInsteadOfButtons() {
        // The second argument of order() sets lmMangs.
        GrabOrderInfo info = order("1008", 2);
        info.setFinishNurse("赵阿姨");
        GrabOrderDetailActivity detail = open(info);
        TextView finish = (TextView) detail.findViewById(R.id.tv_finish_nurse);
        assertEquals(View.VISIBLE, finish.getVisibility());
        assertEquals("该订单已由赵阿姨完成", finish.getText().toString());
        // With a finishing nurse set, the whole grab bar is hidden and only the finish text shows.
        assertEquals(View.GONE, detail.findViewById(R.id.ll_grab_order).getVisibility());
    }

    @Test
    public void emptyTagsAndJoinsAreHiddenAndBlankTagsDropped() {
        GrabOrderInfo info = order("1003", 1);
        // The empty string and the null are dropped and the remaining tags keep their order.
        info.setTagList(new ArrayList<>(Arrays.asList("住家", "", null, "会做饭")));
        GrabOrderDetailActivity detail = open(info);
        assertEquals(Arrays.asList("住家", "会做饭"), texts(detail.findViewById(R.id.fl_tag), 0));
        assertEquals(View.GONE, detail.findViewById(R.id.ll_join).getVisibility());

        // An empty tag list hides the tag layout altogether.
        info.setTagList(new ArrayList<String>());
        assertEquals(View.GONE, open(info).findViewById(R.id.fl_tag).getVisibility());
    }

    @Test
    public void publishTimeIsWordedByAgeAndDay() {
        long now = System.currentTimeMillis() / 1000;
        // a zone where it is about noon now, so that two hours either way stay on today's date
        int utcHour = (int) (now / 3600 % 24);
        TimeZone zone = TimeZone.getDefault();
        // "%+03d" always writes a sign and two digits, for example +09 or -05, and 12 − utcHour
        // stays between −11 and +12.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", 12 - utcHour)));
        try {
            Calendar midnight = Calendar.getInstance();
            // Milliseconds are left unset, but dividing by 1000 later drops them, so midnight in
            // seconds is exact.
            midnight.set(Calendar.HOUR_OF_DAY, 0);
            midnight.set(Calendar.MINUTE, 0);
            midnight.set(Calendar.SECOND, 0);

            // A 30-second age and a future time both read as within a minute.
            assertEquals("1分钟内", published(now - 30));
            assertEquals("1分钟内", published(now + 600)); // 将来的时间
            // 150 s gives 2 minutes, 3599 s gives 59 and 7300 s gives 2 hours, consistent with
            // rounding down.
            assertEquals("2分钟前", published(now - 150));
            assertEquals("59分钟前", published(now - 3599));
            assertEquals("2小时前", published(now - 7300));
            // One second before today's midnight reads as yesterday.
            assertEquals("昨天", published(midnight.getTimeInMillis() / 1000 - 1));
            // One second before yesterday's midnight falls back to the full yyyy.MM.dd date,
            // formatted in the same default zone.
            long older = midnight.getTimeInMillis() / 1000 - 86400 - 1;
            assertEquals(new SimpleDateFormat("yyyy.MM.dd").format(new Date(older * 1000)), published(older));
        } finally {
            // The default zone is restored even when an assertion fails, so later tests are not
            // shifted.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void grabWhenLoggedOutLogsInFirstAndARepeatedGrabIsRefused() {
        // This test runs without logging in.
        GrabOrderDetailActivity detail = open(order("1002", 1));
        Button grab = (Button) detail.findViewById(R.id.btn_grab_order);
        assertTrue(grab.isEnabled());
        assertEquals(text(R.string.registration_grab), grab.getText().toString());
        grab.performClick();
        Intent login = nextStarted(detail);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("GrabOrder", login.getStringExtra("from"));

        // 护士1已报名1002：登录后继续抢单，服务器拒绝并提示
        logIn("1", "13800001111", "abc123");
        // Nurse 1 has already joined 1002, so the grab resumed after login is refused by the
        // server.
        shadowOf(detail).receiveResult(login, Activity.RESULT_OK, new Intent());
        waitFor("the refusal", () -> ShadowToast.getLatestToast() != null);
        assertEquals("1", calls("order/join-qd").get(0).params.get("nId"));
        assertEquals("您已报名该订单，请勿重复报名", latestToast());
        // After a refusal the button stays enabled and the result stays canceled, so the hall
        // would not mark the row.
        assertTrue(grab.isEnabled());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(detail).getResultCode());

        // 已登录且已报名的订单直接显示抢单成功
        GrabOrderInfo joined = order("1002", 1);
        // An order marked not join-valid opens with the button already disabled and showing
        // success.
        joined.setJoinValid(false);
        Button joinedGrab = (Button) open(joined).findViewById(R.id.btn_grab_order);
        assertFalse(joinedGrab.isEnabled());
        assertEquals(text(R.string.registration_success), joinedGrab.getText().toString());
    }

    @Test
    public void grabForAnotherNurseSendsHerTheInviteSms() {
        logIn("1", "13800001111", "abc123");
        GrabOrderDetailActivity detail = open(order("1001", 1));
        detail.findViewById(R.id.btn_grab_for_others).performClick();
        AlertDialog dialog = (AlertDialog) latestDialog();
        assertEquals(text(R.string.plz_input_her_mobile_number),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        ((EditText) dialog.findViewById(R.id.et_mobile_number)).setText("13612345678");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        waitFor("the sms answer", () -> ShadowToast.getLatestToast() != null);
        Map<String, String> sent = calls("common/common-sms").get(0).params;
        assertEquals("13612345678", sent.get("mobile"));
        // The SMS text is built from the inviter's number and the order id.
        assertEquals("13800001111邀请您抢平台的月嫂订单（订单编号：1001），下载阿姨抢单APP即可抢单。", sent.get("contents"));
        assertEquals(text(R.string.invite_nurse_success), latestToast());
        // The dialog closes only after the SMS succeeds.
        assertFalse(onScreen(dialog));
    }

    @Test
    public void badNumbersToastAndKeepTheDialogUntilAGoodOne() {
        logIn("1", "13800001111", "abc123");
        GrabOrderDetailActivity detail = open(order("1001", 1));
        detail.findViewById(R.id.btn_grab_for_others).performClick();
        AlertDialog dialog = (AlertDialog) latestDialog();
        EditText mobile = (EditText) dialog.findViewById(R.id.et_mobile_number);
        // The same OK button is clicked for every attempt, because a bad number leaves the dialog
        // open.
        Button ok = dialog.getButton(DialogInterface.BUTTON_POSITIVE);

        ok.performClick();
        idleBriefly();
        // An empty field gives the first error.
        assertEquals(text(R.string.member_mobile_number_error1), latestToast());
        assertTrue(onScreen(dialog));
        mobile.setText("1361234567");
        ok.performClick();
        idleBriefly();
        // A 10-digit number gives the second error, and no SMS request is sent for either error.
        assertEquals(text(R.string.member_mobile_number_error2), latestToast());
        assertTrue(onScreen(dialog));
        assertTrue(calls("common/common-sms").isEmpty());

        mobile.setText("13612345678");
        ok.performClick();
        waitFor("the sms answer", () -> text(R.string.invite_nurse_success).equals(latestToast()));
        // Only the valid number leads to a request, and exactly one is sent.
        assertEquals(1, calls("common/common-sms").size());
        assertEquals(text(R.string.invite_nurse_success), latestToast());
        assertFalse(onScreen(dialog));
    }

    private static GrabOrderInfo order(String id, int lmMangs) {
        // The order is posted 30 seconds ago, with one tag, no joins and a valid join. The lists
        // are mutable so tests can change them afterwards.
        GrabOrderInfo info = new GrabOrderInfo();
        info.setOrderId(id);
        info.setOrderType("月嫂");
        info.setContact("陈女士");
        info.setCityName("上海");
        info.setContent("服务26天");
        info.setPostdate(System.currentTimeMillis() / 1000 - 30);
        info.setTagList(new ArrayList<>(Arrays.asList("住家")));
        info.setJoinInfoList(new ArrayList<GrabJoinInfo>());
        info.setJoinValid(true);
        info.setLmMangs(lmMangs);
        return info;
    }

    private static GrabOrderDetailActivity open(GrabOrderInfo info) {
        // The bean travels in the "orderInfo" extra, the same key that the hall's intent is read
        // through.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GrabOrderDetailActivity.class);
        intent.putExtra("orderInfo", info);
        return Robolectric.buildActivity(GrabOrderDetailActivity.class, intent).setup().get();
    }

    private static String published(long postdate) {
        GrabOrderInfo info = order("1", 1);
        info.setPostdate(postdate);
        TextView view = new TextView(RuntimeEnvironment.getApplication());
        // The presenter writes into a bare TextView. The contact prefix and city suffix from
        // order() are then stripped, leaving only the time wording.
        new GrabOrderPresenter(RuntimeEnvironment.getApplication()).showPublishTime(view, info);
        return view.getText().toString().replace("陈女士 发布于 ", "").replace(" 上海", "");
    }

    /** The hall list position of the order, or -1. */
    private static int rowOf(ListView list, String orderId) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            // Items that are not GrabOrderInfo are skipped, and the first matching order id wins.
            if (item instanceof GrabOrderInfo && orderId.equals(((GrabOrderInfo) item).getOrderId())) {
                return i;
            }
        }
        return -1;
    }

    /** The texts of a container's children, or of the view with the given id inside each child. */
    private static List<String> texts(View container, int childId) {
        ViewGroup group = (ViewGroup) container;
        List<String> result = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // childId 0 means each child is itself the TextView, as in the tag layouts.
            result.add(((TextView) (childId == 0 ? child : child.findViewById(childId))).getText().toString());
        }
        return result;
    }

    private static String textOf(Object parent, int id) {
        // Accepts an activity or a view and fails at once if the id is not found.
        View view = parent instanceof Activity ? ((Activity) parent).findViewById(id) : ((View) parent).findViewById(id);
        assertNotNull(view);
        return ((TextView) view).getText().toString();
    }

    /** Whether the dialog's window is still on screen (isShowing() is what blockDialogDismiss alters). */
    private static boolean onScreen(AlertDialog dialog) {
        // The decor view stays attached while the window is added, whatever isShowing() reports.
        return dialog.getWindow().getDecorView().isAttachedToWindow();
    }
}
