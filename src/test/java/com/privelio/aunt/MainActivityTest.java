/*
 * Drives MainActivity under Robolectric and checks its activity list, shortcut tiles and menu
 * against the stub server's answers. The first test waits for the list to fill. It then checks the
 * row order, the coloured keyword in the first description, which rows start a screen, and the
 * badge beside the grab tile. The second test builds a HomeActivity first and keeps its
 * controller. Intents started from MainActivity can then be delivered to it with newIntent, and
 * the ViewPager's page is checked after each one.
 */
package com.privelio.aunt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.privelio.aunt.home.view.DoTaskActivity;
import com.privelio.aunt.home.view.HomeActivity;
import com.privelio.aunt.home.view.MainActivity;
import com.privelio.aunt.home.view.PromotionOwnActivity;
import com.privelio.common.activity.CommonWebActivity;
import com.privelio.common.widget.BadgeView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Job 23: the shortcut home (MainActivity). */
public class MainActivityTest extends AppTestSupport {

    @Test
    public void serverActivitiesStandBeforeTheBuiltInRows() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lv_main);
        // Rows 0 and 1 come from the server and rows 2 to 6 are the built-in ones. The count of
        // seven is therefore reached only after the server answer is merged in front, and checking
        // earlier would see only the built-in rows.
        waitFor("the activities", () -> list.getAdapter().getCount() == 7);
        assertEquals("春节抢单季", name(list, 0));
        assertEquals("邀请有礼", name(list, 1));
        assertEquals(text(R.string.private_order_service), name(list, 2));
        assertEquals(text(R.string.my_resume), name(list, 6));
        CharSequence desc = ((TextView) list.getAdapter().getView(0, null, list)
                .findViewById(R.id.tv_activity_list_desc)).getText();
        // Takes the first ForegroundColorSpan in the description and compares the exact characters
        // it covers. A span that is off by one character at either end fails here.
        ForegroundColorSpan keyword = ((Spanned) desc).getSpans(0, desc.length(), ForegroundColorSpan.class)[0];
        assertEquals("50乐币", desc.subSequence(((Spanned) desc).getSpanStart(keyword),
                ((Spanned) desc).getSpanEnd(keyword)).toString());
        assertEquals(activity.getResources().getColor(R.color.color_primary), keyword.getForegroundColor());

        // The built-in private-order row must start nothing. The server row at position 1 must
        // open the web screen.
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        assertNull(nextStarted(activity));
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertEquals(CommonWebActivity.class.getName(), nextStarted(activity).getComponent().getClassName());

        // The badge is found as the second child of the grab icon's parent, so this check depends
        // on BadgeView sitting right after the icon in that group.
        ViewGroup badged = (ViewGroup) activity.findViewById(R.id.iv_grab_one).getParent();
        assertTrue(badged.getChildAt(1) instanceof BadgeView);
        assertEquals("3", ((TextView) badged.getChildAt(1)).getText().toString());
    }

    @Test
    public void shortcutsOpenTheirScreensAndTheHomePages() {
        // The controller is kept, not just the activity, because newIntent on it is how an intent
        // started from MainActivity reaches this HomeActivity.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        ViewPager pager = home.get().findViewById(R.id.vp_home);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        activity.findViewById(R.id.ll_promotion_own).performClick();
        assertEquals(PromotionOwnActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        activity.findViewById(R.id.ll_do_task).performClick();
        Intent task = nextStarted(activity);
        assertEquals(DoTaskActivity.class.getName(), task.getComponent().getClassName());
        assertEquals("http://app.example/NurseH5/public/task", task.getStringExtra("url"));

        // The me item must land HomeActivity on page 2, and the grab shortcut afterwards must move
        // it back to page 0. Together they show that each intent sets the page rather than leaving
        // the previous one.
        shadowOf(activity).clickMenuItem(R.id.action_me);
        Intent me = nextStarted(activity);
        assertEquals(HomeActivity.class.getName(), me.getComponent().getClassName());
        home.newIntent(me);
        assertEquals(2, pager.getCurrentItem());

        activity.findViewById(R.id.ll_grab_one).performClick();
        home.newIntent(nextStarted(activity));
        assertEquals(0, pager.getCurrentItem());
    }

    /**
     * Builds a fresh row view with no recycled view, so the text read is what the adapter binds
     * now.
     */
    private static String name(ListView list, int i) {
        return ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_activity_list_name))
                .getText().toString();
    }
}
