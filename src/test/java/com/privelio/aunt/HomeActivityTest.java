/*
 * Tests the launcher: the pager holds the hall, money and member pages at indices 0 to 2. A tab
 * tap, a swipe or a goHome intent must each move the pager and set the matching title, text colour
 * and icon on the tab bar. They also check that after a recreate the money page receives the
 * balances. Last, a refresh broadcast reloads only the pages it names.
 */
package com.privelio.aunt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.privelio.aunt.common.util.GlobalUtil;
import com.privelio.aunt.home.view.GrabOrderFragment;
import com.privelio.aunt.home.view.HomeActivity;
import com.privelio.aunt.member.view.MemberCenterFragment;
import com.privelio.aunt.money.view.MakeMoneyFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Job 1: the launcher with its three pages and tab bar. */
public class HomeActivityTest extends AppTestSupport {

    @Test
    public void tappingMoneyTabSelectsThatPageAloneAndLoadsTheHall() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The pager's pages are checked by index: hall, money, then member.
        assertTrue(page(home, 0) instanceof GrabOrderFragment);
        assertTrue(page(home, 1) instanceof MakeMoneyFragment);
        assertTrue(page(home, 2) instanceof MemberCenterFragment);

        ListView orders = ((PullToRefreshListView) home.findViewById(R.id.lv_grab_order)).getRefreshableView();
        // More than three rows means at least one order has loaded, not just slides.
        waitFor("the hall's orders", () -> orders.getAdapter() != null && orders.getAdapter().getCount() > 3);

        home.findViewById(R.id.ll_tab_money).performClick();
        // This lets the tab click and the page change settle before the pager and title are read.
        idleBriefly();
        assertEquals(1, ((ViewPager) home.findViewById(R.id.vp_home)).getCurrentItem());
        assertEquals(home.getResources().getStringArray(R.array.home_tab_titles)[1], home.getTitle().toString());
        int selected = home.getResources().getColor(R.color.home_tab_color_selected);
        int normal = home.getResources().getColor(R.color.home_tab_color_normal);
        assertEquals(selected, ((TextView) home.findViewById(R.id.tv_tab_money)).getCurrentTextColor());
        assertEquals(normal, ((TextView) home.findViewById(R.id.tv_tab_grab_order)).getCurrentTextColor());
        assertEquals(normal, ((TextView) home.findViewById(R.id.tv_tab_me)).getCurrentTextColor());
    }

    @Test
    public void swipeAndGoHomeTabSelectThePage() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        ViewPager pager = home.findViewById(R.id.vp_home);

        // A swipe alone, with no tab tap, has to update the tab bar.
        pager.setCurrentItem(2); // 滑到"我"
        assertSelected(home, 2);

        GlobalUtil.goHome(home, 1);
        // goHome starts an intent that Robolectric only records, so it is delivered to the same
        // activity through newIntent.
        controller.newIntent(nextStarted(home));
        assertSelected(home, 1);

        // 不带 tab 的 goHome 保持当前页
        GlobalUtil.goHome(home);
        controller.newIntent(nextStarted(home));
        assertSelected(home, 1);
    }

    @Test
    public void aRecreatedHomeHandsTheBalancesToItsShownMoneyPage() {
        logIn("1", "13800001111", "abc123");
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        waitForCall("user/nurse-info", 1);
        // The balances arrive from nurse-info before the recreate, yet the recreated money page
        // has to show them.
        controller.recreate();
        ListView money = controller.get().findViewById(R.id.lv_make_money);
        waitFor("the balances", () -> "我的乐币：500".equals(textOf(money.getAdapter().getView(0, null, money), R.id.tv_item_name)));
    }

    @Test
    public void refreshBroadcastReachesThePages() {
        logIn("1", "13800001111", "abc123");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitForCall("order/qd-list", 1);
        waitForCall("user/nurse-info", 1);

        // A refresh aimed at the member centre reloads nurse-info only, so qd-list stays at one
        // call.
        GlobalUtil.sendRefreshHomeBroadcast(home, "member_center_fragment");
        waitForCall("user/nurse-info", 2);
        assertEquals(1, calls("order/qd-list").size());

        GlobalUtil.sendRefreshHomeBroadcast(home, "all");
        // "all" reloads the hall from start 0 and the member centre as well.
        assertEquals("0", waitForCall("order/qd-list", 2).get(1).params.get("start"));
        waitForCall("user/nurse-info", 3);
    }

    private static void assertSelected(HomeActivity home, int tab) {
        assertEquals(tab, ((ViewPager) home.findViewById(R.id.vp_home)).getCurrentItem());
        assertEquals(home.getResources().getStringArray(R.array.home_tab_titles)[tab], home.getTitle().toString());
        // The three arrays are indexed by tab position and must stay in the same order as the
        // pager's pages.
        int[] texts = {R.id.tv_tab_grab_order, R.id.tv_tab_money, R.id.tv_tab_me};
        int[] icons = {R.id.iv_tab_grab_order, R.id.iv_tab_money, R.id.iv_tab_me};
        int[] normal = {R.drawable.icon_tab_grab_order, R.drawable.icon_tab_money, R.drawable.icon_tab_me};
        int[] selected = {R.drawable.icon_tab_grab_order_selected, R.drawable.icon_tab_money_selected,
                R.drawable.icon_tab_me_selected};
        for (int i = 0; i < 3; i++) {
            assertEquals(home.getResources().getColor(i == tab ? R.color.home_tab_color_selected : R.color.home_tab_color_normal),
                    ((TextView) home.findViewById(texts[i])).getCurrentTextColor());
            // Icons are compared by the drawable resource they were created from, because the
            // drawables themselves cannot be compared.
            assertEquals(i == tab ? selected[i] : normal[i],
                    shadowOf(((ImageView) home.findViewById(icons[i])).getDrawable()).getCreatedFromResId());
        }
    }
}
