/*
 * Robolectric tests cover the coin gift list. Each row's button is enabled or disabled by stock
 * and by coin balance. An exchange goes from a confirm dialog to a success dialog, and the balance
 * and stock then change in place. The home member rows refresh and the bill list shows the new
 * entry. The second test starts logged out: the balance strip is hidden, the login detour resumes
 * the pending exchange, a server refusal is toasted and flips the row's button, a simulated
 * pull-up appends page 2, and a recycled row loses its picture. Row helpers read views freshly
 * bound by the lv_gifts adapter.
 */
package com.privelio.aunt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.privelio.aunt.common.util.UserManager;
import com.privelio.aunt.home.view.HomeActivity;
import com.privelio.aunt.member.view.LoginActivity;
import com.privelio.aunt.money.view.BillListActivity;
import com.privelio.aunt.money.view.ExchangeGiftsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** Job 18: exchanging coins for a gift (ExchangeGiftsActivity). */
public class ExchangeGiftsTest extends AppTestSupport {

    @Test
    public void exchangeFromMakeMoneyPageLowersCoinsAndStockAndLogsTheBill() {
        logIn("1", "13800001111", "abc123");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ListView money = home.findViewById(R.id.lv_make_money);
        // The home row first shows 500, so the later wait for 480 proves that the member centre
        // refreshed after the exchange.
        waitFor("the balances", () -> "我的乐币：500".equals(makeMoneyRow0(money)));
        money.performItemClick(null, 3, 3);

        ExchangeGiftsActivity gifts = Robolectric.buildActivity(ExchangeGiftsActivity.class, nextStarted(home)).setup().get();
        // The first page holds 10 gifts.
        waitFor("the gifts", () -> rows(gifts).getCount() == 10);
        assertEquals("我的乐币：500", textOf(gifts.findViewById(R.id.tv_le_coin_count)));
        // Row 0 is disabled for stock, row 1 for coins, and row 2 is the one that can be
        // exchanged.
        assertButton(gifts, 0, "保温杯", R.string.gift_left_num_need_more, false);
        assertButton(gifts, 1, "智能手机", R.string.le_coin_need_more, false);
        assertButton(gifts, 2, "围裙", R.string.exchange, true);

        row(gifts, 2).findViewById(R.id.ll_exchange).performClick();
        // Clicking row 2 opens a confirm dialog naming the cost (20) and the gift.
        assertEquals("确定花费20乐币兑换“围裙”吗？", message(latestDialog()));
        ((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The success dialog is searched among all shown dialogs rather than taken as the latest
        // one.
        waitFor("the success dialog", () -> ShadowDialog.getShownDialogs().stream()
                .anyMatch(d -> "您已成功兑换“围裙”，工作人员将通过13800001111与您联系。".equals(message(d))));
        assertEquals("1", calls("exchange/coin-exchange-order").get(0).params.get("nId"));
        assertEquals("3", calls("exchange/coin-exchange-order").get(0).params.get("giftId"));
        // The balance reads 500 − 20 = 480 and row 2's stock reads 19. The list is updated without
        // reopening the screen.
        assertEquals("我的乐币：480", textOf(gifts.findViewById(R.id.tv_le_coin_count)));
        assertEquals("剩余19条", textOf(row(gifts, 2).findViewById(R.id.tv_num_left)));
        waitFor("the member centre refresh", () -> "我的乐币：480".equals(makeMoneyRow0(money)));

        gifts.findViewById(R.id.tv_exchange_gifts).performClick();
        BillListActivity bills = Robolectric.buildActivity(BillListActivity.class, nextStarted(gifts)).setup().get();
        ListView billList = ((PullToRefreshListView) bills.findViewById(R.id.lv_le_coin_details)).getRefreshableView();
        waitFor("the coin log", () -> billList.getAdapter().getCount() > 10);
        // Starting at getHeaderViewsCount skips the pull-to-refresh list's header rows, so the
        // view is the first data entry: this exchange, at −20.
        View top = billList.getAdapter().getView(billList.getHeaderViewsCount(), null, billList);
        assertEquals("兑换礼品：围裙", textOf(top.findViewById(R.id.tv_bill_desc)));
        assertEquals("-20乐币", textOf(top.findViewById(R.id.tv_change_value)));
    }

    @Test
    public void loggedOutLogsInFirstRefusalIsToastedAndPullUpAppends() {
        ActivityController<ExchangeGiftsActivity> controller = Robolectric.buildActivity(ExchangeGiftsActivity.class).setup();
        ExchangeGiftsActivity gifts = controller.get();
        waitFor("the gifts", () -> rows(gifts).getCount() == 10);
        // While logged out, the gift-list request sends no nId.
        assertNull(calls("exchange/coin-gift-list").get(0).params.get("nId"));
        assertEquals(View.GONE, gifts.findViewById(R.id.rl_le_coin_count).getVisibility());
        assertButton(gifts, 0, "保温杯", R.string.gift_left_num_need_more, false);
        // Logged out, the phone row is enabled, whereas with 500 coins in the first test it was
        // disabled for coins.
        assertButton(gifts, 1, "智能手机", R.string.exchange, true);

        row(gifts, 1).findViewById(R.id.ll_exchange).performClick();
        Intent login = nextStarted(gifts);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("Exchange", login.getStringExtra("from"));

        logIn("3", "13700003333", "pass_33");
        // The 80-coin balance is stored before the login result arrives, and the resumed screen
        // then shows it.
        UserManager.saveLeCoin(gifts, 80, "");
        controller.pause();
        shadowOf(gifts).receiveResult(login, Activity.RESULT_OK, new Intent());
        controller.resume();
        assertEquals("我的乐币：80", textOf(gifts.findViewById(R.id.tv_le_coin_count)));
        // After the login result, the pending click on row 1 resumes at once with a confirm for
        // 3000 coins.
        assertEquals("确定花费3000乐币兑换“智能手机”吗？", message(latestDialog()));
        ((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The refusal only toasts. Balance and stock stay as they were, but row 1 turns disabled
        // for coins because 80 < 3000.
        waitFor("the refusal", () -> "乐币不足，快去赚取乐币吧".equals(latestToast()));
        assertEquals("我的乐币：80", textOf(gifts.findViewById(R.id.tv_le_coin_count)));
        assertEquals("剩余3部", textOf(row(gifts, 1).findViewById(R.id.tv_num_left)));
        assertButton(gifts, 1, "智能手机", R.string.le_coin_need_more, false);

        PullToRefreshListView list = gifts.findViewById(R.id.lv_gifts);
        // The library's private listener is read by reflection and onPullUpToRefresh is called
        // directly, standing in for a pull-up gesture.
        ReflectionHelpers.<PullToRefreshBase.OnRefreshListener2<ListView>>getField(list, "mOnRefreshListener2")
                .onPullUpToRefresh(list);
        waitFor("page 2", () -> rows(gifts).getCount() == 12);
        // The second gift-list request starts at 10, the first page's size, and now carries nurse
        // 3's nId. The list grows to 12 rows.
        assertEquals("10", calls("exchange/coin-gift-list").get(1).params.get("start"));
        assertEquals("3", calls("exchange/coin-gift-list").get(1).params.get("nId"));
        assertButton(gifts, 10, "床上四件套", R.string.le_coin_need_more, false);
        assertButton(gifts, 11, "购物袋", R.string.exchange, true);
        // a row that showed a picture shows none for 购物袋, which has none
        View recycled = row(gifts, 10);
        // Each poll of the wait advances the main looper by 250 ms until row 10's picture arrives.
        ImageView picture = recycled.findViewById(R.id.iv_gift_pic);
        waitFor("the picture", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250)); // Picasso delivers in 200 ms batches
            return picture.getDrawable() != null;
        });
        // Row 10's view, with its picture loaded, is rebound as the convert view for row 11. It
        // must come back with no drawable.
        rows(gifts).getView(11, recycled, null);
        assertNull(picture.getDrawable());
    }

    private static String makeMoneyRow0(ListView money) {
        // Builds row 0 of the home make-money list fresh and returns its name text.
        return textOf(money.getAdapter().getView(0, null, money).findViewById(R.id.tv_item_name));
    }

    private static ListAdapter rows(Activity activity) {
        return rows(activity, R.id.lv_gifts);
    }

    private static View row(Activity activity, int i) {
        // No parent and no recycled view, so a new row is bound on every call.
        return rows(activity).getView(i, null, null);
    }

    /**
     * The container and the label are both checked for the same enabled state, because either one
     * alone could leave the row clickable or looking active.
     */
    private static void assertButton(Activity activity, int i, String name, int text, boolean enabled) {
        View row = row(activity, i);
        assertEquals(name, textOf(row.findViewById(R.id.tv_gift_name)));
        assertEquals(text(text), textOf(row.findViewById(R.id.tv_exchange)));
        assertEquals(enabled, row.findViewById(R.id.ll_exchange).isEnabled());
        assertEquals(enabled, row.findViewById(R.id.tv_exchange).isEnabled());
    }

    private static String message(android.app.Dialog dialog) {
        // Returns null when there is no dialog or no message view, so it can be applied to any
        // shown dialog inside a wait without throwing.
        TextView message = dialog == null ? null : (TextView) dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }
}
