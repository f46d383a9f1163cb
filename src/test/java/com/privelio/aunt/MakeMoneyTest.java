/*
 * Checks the make-money list on HomeActivity's money tab, once for a logged-in nurse and once for
 * a visitor. Logged in, the list holds eight rows: two balance rows built from the server's
 * figures, two exchange rows and four banner rows whose text block is hidden. Every row click is
 * matched to the screen and extras it starts. Logged out, the two balance rows are absent, so the
 * list holds six and every position moves up by two. The second test walks login, a home refresh
 * and logout through that change. rowName is the shared reader that tells text rows from banner
 * rows.
 */
package com.privelio.aunt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.privelio.aunt.common.util.GlobalUtil;
import com.privelio.aunt.home.view.HomeActivity;
import com.privelio.aunt.member.view.LoginActivity;
import com.privelio.aunt.money.view.BillListActivity;
import com.privelio.aunt.money.view.ExchangeDormActivity;
import com.privelio.aunt.money.view.ExchangeGiftsActivity;
import com.privelio.aunt.money.view.NurseFamilyActivity;
import com.privelio.aunt.money.view.ShareLeMaActivity;
import com.privelio.aunt.money.view.ShareOrderActivity;
import com.privelio.common.activity.CommonWebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 16: the make-money page, tab 1 of HomeActivity. */
public class MakeMoneyTest extends AppTestSupport {

    @Test
    public void loggedInPageShowsBalancesAndEveryRowOpensItsScreen() {
        logIn("1", "13800001111", "abc123");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.ll_tab_money).performClick();
        ListView list = home.findViewById(R.id.lv_make_money);
        // Row 0 shows the coin balance only after the nurse-info answer is bound. Waiting on its
        // exact text keeps the count and label checks from running against the six-row list.
        waitFor("the balances", () -> "我的乐币：500".equals(rowName(list, 0)));

        assertEquals(8, list.getAdapter().getCount());
        assertEquals("我的收入：￥1250.00", rowName(list, 1));
        assertEquals(text(R.string.le_coin_exchange_dorm), rowName(list, 2));
        assertEquals(View.VISIBLE, rowView(list, 2).findViewById(R.id.tv_hot).getVisibility());
        assertEquals(text(R.string.le_coin_exchange_gifts), rowName(list, 3));
        assertEquals(View.GONE, rowView(list, 3).findViewById(R.id.tv_hot).getVisibility());
        for (int i = 4; i < 8; i++) {
            assertNull("banner " + i, rowName(list, i));
        }

        // One expected screen per position, 0 to 7. Both balance rows open the bill list and are
        // told apart by the type extra checked below.
        Class<?>[] screens = {BillListActivity.class, BillListActivity.class, ExchangeDormActivity.class,
                ExchangeGiftsActivity.class, ShareLeMaActivity.class, NurseFamilyActivity.class,
                ShareOrderActivity.class, CommonWebActivity.class};
        for (int i = 0; i < screens.length; i++) {
            list.performItemClick(rowView(list, i), i, i);
            Intent started = nextStarted(home);
            assertEquals("row " + i, screens[i].getName(), started.getComponent().getClassName());
            if (i == 0) {
                assertEquals(0, started.getIntExtra("type", -1));
            } else if (i == 1) {
                assertEquals(1, started.getIntExtra("type", -1));
                assertEquals("1250.00", started.getStringExtra("cashIncome"));
            } else if (i == 7) {
                assertEquals("http://nurse.example/NurseH5/public/money/lottery?device=Android",
                        started.getStringExtra("url"));
            }
        }
    }

    @Test
    public void loggedOutInviteLogsInFirstAndLoginLogoutToggleTheBalanceRows() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ListView list = home.findViewById(R.id.lv_make_money);
        // Without a login only six rows exist, so the dorm-exchange row sits at 0 and the invite
        // row at 3 instead of 5.
        assertEquals(6, list.getAdapter().getCount());
        assertEquals(text(R.string.le_coin_exchange_dorm), rowName(list, 0));

        // 介绍阿姨：未登录先登录，取消登录不前进，登录成功后进入
        list.performItemClick(rowView(list, 3), 3, 3);
        Intent login = nextStarted(home);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        shadowOf(home).receiveResult(login, Activity.RESULT_CANCELED, null);
        assertNull(nextStarted(home));
        list.performItemClick(rowView(list, 3), 3, 3);
        login = nextStarted(home);
        // RESULT_OK with an empty intent is enough to send the pending invite on to
        // NurseFamilyActivity. The login intent is kept so the real LoginActivity can be built
        // from it below.
        shadowOf(home).receiveResult(login, Activity.RESULT_OK, new Intent());
        assertEquals(NurseFamilyActivity.class.getName(), nextStarted(home).getComponent().getClassName());

        // 登录（无密码的阿姨2）后余额两行出现
        LoginActivity loginActivity = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        ((EditText) loginActivity.findViewById(R.id.et_mobile_number)).setText("13900002222");
        // Nurse 2 has no password, so typing only the mobile number must enable the button. The
        // click waits for that.
        waitFor("login enabled", () -> loginActivity.findViewById(R.id.btn_login).isEnabled());
        loginActivity.findViewById(R.id.btn_login).performClick();
        waitFor("the balances", () -> "我的乐币：30".equals(rowName(list, 0)));
        assertEquals(8, list.getAdapter().getCount());
        assertEquals("我的收入：￥0.00", rowName(list, 1));
        // A full refresh must fetch nurse info a second time yet leave the count at eight, so a
        // reload never adds the balance rows twice.
        GlobalUtil.sendRefreshHomeBroadcast(home, "all");
        waitForCall("user/nurse-info", 2);
        assertEquals(8, list.getAdapter().getCount());

        // 会员中心退出登录后两行消失
        ListView member = home.findViewById(R.id.lv_member_center);
        // Position 6 of the member centre is the logout row, and a null view is enough to trigger
        // it.
        member.performItemClick(null, 6, 6);
        ((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleBriefly();
        assertEquals(6, list.getAdapter().getCount());
        assertEquals(text(R.string.le_coin_exchange_dorm), rowName(list, 0));
        assertEquals(text(R.string.le_coin_exchange_gifts), rowName(list, 1));
        // Refreshing while logged out must not bring the balance rows back.
        GlobalUtil.sendRefreshHomeBroadcast(home, "all");
        idleBriefly();
        assertEquals(6, list.getAdapter().getCount());
        assertEquals(text(R.string.le_coin_exchange_dorm), rowName(list, 0));
    }

    private static View rowView(ListView list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    /** The row's name, or null for a banner row. */
    private static String rowName(ListView list, int i) {
        View row = rowView(list, i);
        // Banner rows hide the rl_item block, and the banner image must then be visible. A row
        // with both hidden fails instead of reading as a banner.
        if (row.findViewById(R.id.rl_item).getVisibility() != View.VISIBLE) {
            assertEquals(View.VISIBLE, row.findViewById(R.id.iv_banner).getVisibility());
            return null;
        }
        return ((TextView) row.findViewById(R.id.tv_item_name)).getText().toString();
    }
}
