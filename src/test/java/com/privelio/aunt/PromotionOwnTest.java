/*
 * Drives PromotionOwnActivity under Robolectric against the stub server and checks its dynamics
 * list, its promotion count and its WeChat share. Each test builds the activity and waits until
 * the nurse/nurse-dynamic-list answer fills the list adapter. It then acts through the views:
 * clicks, drags on the PullToRefreshScrollView2, or a swipe on the SwipeRefreshLayout. The
 * server's recorded calls are read back in order: the first load is call 0, a pull-up call 1 and a
 * swipe reload call 2. That order is how the paging parameter start is checked. The NumberView's
 * rotationX is the visible trace of the count's flip.
 */
package com.privelio.aunt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.ListView;
import android.widget.TextView;

import com.privelio.aunt.common.widget.NumberView;
import com.privelio.aunt.common.widget.PullToRefreshScrollView2;
import com.privelio.aunt.home.view.PromotionOwnActivity;
import com.privelio.aunt.money.view.NurseFamilyActivity;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

/** Job 22: my promotion (PromotionOwnActivity). */
public class PromotionOwnTest extends AppTestSupport {

    /**
     * Builds row i afresh from the adapter with no recycled view, so rows that are not laid out
     * can still be read. The text is returned as a CharSequence so that callers can inspect its
     * spans.
     */
    private static CharSequence row(ListView list, int i) {
        return ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_promotion_dynamic)).getText();
    }

    @Test
    public void dynamicsShowWithTheCountAndTheShareButtonSendsTheAppPage() {
        PromotionOwnActivity activity = Robolectric.buildActivity(PromotionOwnActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lv_promotion_dynamic);
        // The first page arrives asynchronously, so the test waits for a non-empty adapter before
        // asserting the exact size of 10.
        waitFor("the dynamics", () -> list.getAdapter().getCount() > 0);
        assertEquals(10, list.getAdapter().getCount());
        assertEquals("128", ((TextView) activity.findViewById(R.id.nv_promotion_count)).getText().toString());

        // Row 0 joins the name, the remind1 text, the remind_get line, then the amount line and
        // the reason line, all with newlines.
        CharSequence get = row(list, 0);
        assertEquals("王秀英 " + text(R.string.promotion_dynamic_remind1) + "\n" + text(R.string.promotion_dynamic_remind_get)
                + "\n获得20乐币\n邀请阿姨注册奖励", get.toString());
        // Only the name is coloured: the first ForegroundColorSpan runs from 0 to 3, the three
        // characters before the space.
        ForegroundColorSpan[] spans = ((Spanned) get).getSpans(0, get.length(), ForegroundColorSpan.class);
        assertEquals(activity.getResources().getColor(R.color.promotion_highlight_color1), spans[0].getForegroundColor());
        assertEquals(0, ((Spanned) get).getSpanStart(spans[0]));
        assertEquals(3, ((Spanned) get).getSpanEnd(spans[0]));
        // Row 1 uses remind2 and remind_add instead, so a different dynamic kind takes a different
        // pair of strings.
        assertEquals("张美华 " + text(R.string.promotion_dynamic_remind2) + "\n" + text(R.string.promotion_dynamic_remind_add)
                + "\n新增1位推广阿姨\n周阿姨已注册", row(list, 1).toString());

        // The share button hands a SendMessageToWX request to the WeChat SDK, and the factory
        // keeps it as the last request.
        activity.findViewById(R.id.btn_promotion_own_now).performClick();
        SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.getLastRequest();
        assertEquals(1, req.scene);
        assertEquals(text(R.string.app_share_info), req.message.title);
        assertEquals("http://app.example/NurseH5/public", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
    }

    @Test
    public void aPullUpAfterAFailedFirstLoadStopsItsIndicator() {
        // The first load fails, yet the pull-up later yields 10 rows, so only that first request
        // is refused.
        server.failNext("nurse/nurse-dynamic-list");
        PromotionOwnActivity activity = Robolectric.buildActivity(PromotionOwnActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lv_promotion_dynamic);
        // Waiting until the failed request has been made keeps the drag from overlapping the first
        // load.
        waitForCall("nurse/nurse-dynamic-list", 1);
        PullToRefreshScrollView2 scroll = activity.findViewById(R.id.scroll_view);
        // A drag of -1 acts as the pull-up here. The test fails if the indicator is still
        // refreshing once the 10 rows are in.
        drag(scroll, -1);
        assertTrue(scroll.isRefreshing());
        waitFor("the dynamics", () -> list.getAdapter().getCount() == 10);
        assertFalse(scroll.isRefreshing());
    }

    @Test
    public void swipeReloadsFromStartPullUpAppendsAndTheNumberFlipsOnlyOnChange() {
        PromotionOwnActivity activity = Robolectric.buildActivity(PromotionOwnActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lv_promotion_dynamic);
        NumberView count = activity.findViewById(R.id.nv_promotion_count);
        waitFor("the dynamics", () -> list.getAdapter().getCount() == 10);
        // Lets the flip finish: a finished flip leaves rotationX at 360. Resetting it to 0
        // afterwards makes a later flip detectable.
        idleBriefly();
        assertEquals("flipped", 360f, count.getRotationX(), 0f);
        count.setRotationX(0f);

        PullToRefreshScrollView2 scroll = activity.findViewById(R.id.scroll_view);
        // Scrolls to the bottom of the content so that the drag asks for page two. It also leaves
        // swipe refresh disabled, which is checked below.
        scroll.getRefreshableView().scrollTo(0, scroll.getRefreshableView().getChildAt(0).getHeight());
        drag(scroll, -1);
        // Page two adds 2 rows to the 10, so 12 shows the rows were appended rather than replacing
        // page one.
        waitFor("the next page", () -> list.getAdapter().getCount() == 12);
        // The second call pages from start 10, the size of the first page.
        assertEquals("10", calls("nurse/nurse-dynamic-list").get(1).params.get("start"));
        assertEquals("王秀英\n新增1位推广阿姨\n王阿姨已注册", row(list, 11).toString());
        idleBriefly();
        // The count is unchanged after page two, so rotationX stays at the 0 set above.
        assertEquals("same count, no flip", 0f, count.getRotationX(), 0f);

        // an invite adds one to the promotion count
        logIn("1", "13800001111", "abc123");
        // The invite is made so that the reload below returns 129 instead of 128.
        NurseFamilyActivity family = Robolectric.buildActivity(NurseFamilyActivity.class).setup().get();
        ((TextView) family.findViewById(R.id.et_mobile_number)).setText("13612345678");
        family.findViewById(R.id.btn_invite_now).performClick();
        waitForCall("user/nurse-invite", 1);

        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipe_refresh_layout);
        assertFalse("no swipe refresh while scrolled down", swipe.isEnabled());
        // Back at the top the swipe layout is enabled again and can take the gesture.
        scroll.getRefreshableView().scrollTo(0, 0);
        assertTrue(swipe.isEnabled());
        // The swipe layout enters its refreshing state at once, but the request itself waits for
        // the spinner animation to end.
        drag(swipe, 1);
        assertTrue(swipe.isRefreshing());
        // Robolectric runs no view animations: end the spinner's, whose end starts the refresh
        ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(swipe, "mCircleView"), "onAnimationEnd");
        waitFor("the reload", () -> calls("nurse/nurse-dynamic-list").size() == 3);
        waitFor("the new count", () -> "129".equals(count.getText().toString()));
        // A swipe reload restarts at 0 and replaces the rows, so the adapter holds 10 again, not
        // 12 + 10 = 22.
        assertEquals("0", calls("nurse/nurse-dynamic-list").get(2).params.get("start"));
        assertEquals(10, list.getAdapter().getCount());
        idleBriefly();
        // The count moved from 128 to 129, so the flip runs and rotationX ends at 360.
        assertEquals("flipped", 360f, count.getRotationX(), 0f);
    }
}
