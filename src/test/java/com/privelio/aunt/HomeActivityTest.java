package com.privelio.aunt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.privelio.aunt.home.view.GrabOrderFragment;
import com.privelio.aunt.home.view.HomeActivity;
import com.privelio.aunt.member.view.MemberCenterFragment;
import com.privelio.aunt.money.view.MakeMoneyFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 1: the launcher with its three pages and tab bar. */
public class HomeActivityTest extends AppTestSupport {

    @Test
    public void tappingMoneyTabSelectsThatPageAloneAndLoadsTheHall() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertTrue(page(home, 0) instanceof GrabOrderFragment);
        assertTrue(page(home, 1) instanceof MakeMoneyFragment);
        assertTrue(page(home, 2) instanceof MemberCenterFragment);

        ListView orders = ((PullToRefreshListView) home.findViewById(R.id.lv_grab_order)).getRefreshableView();
        waitFor("the hall's orders", () -> orders.getAdapter() != null && orders.getAdapter().getCount() > 3);

        home.findViewById(R.id.ll_tab_money).performClick();
        idleBriefly();
        assertEquals(1, ((ViewPager) home.findViewById(R.id.vp_home)).getCurrentItem());
        assertEquals(home.getResources().getStringArray(R.array.home_tab_titles)[1], home.getTitle().toString());
        int selected = home.getResources().getColor(R.color.home_tab_color_selected);
        int normal = home.getResources().getColor(R.color.home_tab_color_normal);
        assertEquals(selected, ((TextView) home.findViewById(R.id.tv_tab_money)).getCurrentTextColor());
        assertEquals(normal, ((TextView) home.findViewById(R.id.tv_tab_grab_order)).getCurrentTextColor());
        assertEquals(normal, ((TextView) home.findViewById(R.id.tv_tab_me)).getCurrentTextColor());
    }
}
