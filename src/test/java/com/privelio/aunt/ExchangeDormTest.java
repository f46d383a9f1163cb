/*
 * Robolectric tests walk the dorm-bed exchange one screen at a time. Each activity is built from
 * the intent the previous screen started, its views are clicked, and the next started intent is
 * passed on. Requests recorded by the test support are read back to check the city id, dorm id and
 * nurse id that were sent. The tests cover three paths: the full path from the home list to the
 * result and back home; a Shanghai city with a full dorm, dial intents and a failed exchange that
 * is retried; and a logged-out confirm that detours through login and ends in a coin-shortage
 * dialog leading to the home pager. pickCity, dormRow, assertHighlighted and assertDial are shared
 * by all three.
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
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.privelio.aunt.home.view.HomeActivity;
import com.privelio.aunt.member.view.LoginActivity;
import com.privelio.aunt.money.view.CitySelectorActivity;
import com.privelio.aunt.money.view.DormSelectorActivity;
import com.privelio.aunt.money.view.ExchangeDormActivity;
import com.privelio.aunt.money.view.ExchangeDormConfirmActivity;
import com.privelio.aunt.money.view.ExchangeDormResultActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import java.time.Duration;

/** Job 19: exchanging coins for a dorm bed, from the intro screen to the result. */
public class ExchangeDormTest extends AppTestSupport {

    @Test
    public void exchangeABedInNanjingFromMakeMoneyPage() {
        logIn("1", "13800001111", "abc123");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ListView money = home.findViewById(R.id.lv_make_money);
        // Row 2 is the entry clicked next, so the make-money list must hold all eight rows before
        // the click.
        waitFor("the balance rows", () -> money.getAdapter().getCount() == 8);
        // No row view is passed, so only the position and id, both 2, reach the list's item-click
        // handling.
        money.performItemClick(null, 2, 2);

        // The intro screen is built from the intent that the home list's click started.
        ExchangeDormActivity intro = Robolectric.buildActivity(ExchangeDormActivity.class, nextStarted(home)).setup().get();
        intro.findViewById(R.id.btn_go_to_exchange).performClick();
        // The intro's button intent opens the city chooser, and row 0 is picked there. The
        // dorm-list request that follows carries cId 74, which ties that row to the city id.
        DormSelectorActivity dorms = pickCity(nextStarted(intro), 0);
        assertEquals("74", calls("exchange/dorm-list").get(0).params.get("cId"));
        // dormRow inflates row 0 from the adapter, so its name, button text and click area can be
        // checked directly.
        View row = dormRow(dorms, 0);
        assertEquals("南京新街口店", textOf(row, R.id.tv_dorm_name));
        assertEquals(text(R.string.click_to_extra_bed), textOf(row, R.id.tv_go_to_exchange));
        row.findViewById(R.id.ll_go_to_exchange).performClick();

        ExchangeDormConfirmActivity confirm = Robolectric.buildActivity(ExchangeDormConfirmActivity.class,
                nextStarted(dorms)).setup().get();
        TextView info = confirm.findViewById(R.id.tv_confirm_info);
        assertEquals("兑换一个床位需要60乐币，确定兑换吗？", info.getText().toString());
        // Exactly one span must colour the "60乐币" part in the primary colour. The rest of the
        // sentence stays plain.
        assertHighlighted(info, "60乐币", confirm.getResources().getColor(R.color.color_primary));
        assertEquals("电话：025-84567890", textOf(confirm, R.id.tv_dorm_tel));
        // The nurse block becomes visible only after the dorm-info answer arrives, so this wait
        // comes before reading that request's dormId.
        waitFor("the check-ins", () -> confirm.findViewById(R.id.ll_nurse).getVisibility() == View.VISIBLE);
        assertEquals("3", calls("exchange/dorm-info").get(0).params.get("dormId"));
        GridView nurses = confirm.findViewById(R.id.gv_nurse);
        assertEquals("13600001003", textOf(nurses.getAdapter().getView(0, null, nurses), R.id.tv_nurse_name));
        ImageView picture = confirm.findViewById(R.id.iv_dorm_pic);
        // The loop runs at most 100 rounds of 100 ms of main-looper time, about 10 s of simulated
        // clock, and stops as soon as the picture has a drawable.
        for (int i = 0; i < 100 && picture.getDrawable() == null; i++) {
            // Picasso batches its results 200 ms later on its own looper: let the clock move.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            idleBriefly();
        }
        assertNotNull("the dorm picture", picture.getDrawable());

        confirm.findViewById(R.id.btn_confirm).performClick();
        // calls(...).get(0) would fail on an empty list, so the first exchange-dorm request must
        // be recorded before its dorm_id is read.
        waitForCall("exchange/exchange-dorm", 1);
        assertEquals("3", calls("exchange/exchange-dorm").get(0).params.get("dorm_id"));
        ExchangeDormResultActivity done = Robolectric.buildActivity(ExchangeDormResultActivity.class,
                nextStarted(confirm)).setup().get();
        // For this city the hotline is entry 0 of consumer_hotlines. The Shanghai test expects
        // entry 1.
        String hotline = done.getResources().getStringArray(R.array.consumer_hotlines)[0];
        assertEquals("床位兑换成功！入住请联系客服热线：" + hotline, textOf(done, R.id.tv_contact_us));

        done.findViewById(R.id.btn_ok).performClick();
        Intent goHome = nextStarted(done);
        assertEquals(HomeActivity.class.getName(), goHome.getComponent().getClassName());
        // The OK button goes home with no "tab" extra. The logged-out test, by contrast, checks
        // that the shortage path lands on pager page 1.
        assertFalse(goHome.hasExtra("tab"));
    }

    @Test
    public void shanghaiFullDormIsDisabledPhonesDialAndResultUsesShanghaiHotline() {
        logIn("1", "13800001111", "abc123");
        // A null intent builds the city chooser directly and skips the intro. Row 1 then yields
        // cId 73.
        DormSelectorActivity dorms = pickCity(null, 1);
        assertEquals("73", calls("exchange/dorm-list").get(0).params.get("cId"));
        View full = dormRow(dorms, 1);
        assertEquals(text(R.string.bed_rest_empty), textOf(full, R.id.tv_go_to_exchange));
        // The full dorm's exchange area is disabled, yet its phone number can still be clicked and
        // gives a dial intent.
        assertFalse(full.findViewById(R.id.ll_go_to_exchange).isEnabled());
        full.findViewById(R.id.tv_dorm_tel).performClick();
        assertDial(nextStarted(dorms), "021-68765432");

        dormRow(dorms, 0).findViewById(R.id.ll_go_to_exchange).performClick();
        ExchangeDormConfirmActivity confirm = Robolectric.buildActivity(ExchangeDormConfirmActivity.class,
                nextStarted(dorms)).setup().get();
        confirm.findViewById(R.id.tv_dorm_tel).performClick();
        assertDial(nextStarted(confirm), "021-61234567");
        // Only the next exchange-dorm request fails. The first click ends in the request-fail
        // toast, and the second click goes through, which shows that a failure leaves the confirm
        // button usable.
        server.failNext("exchange/exchange-dorm");
        confirm.findViewById(R.id.btn_confirm).performClick();
        waitFor("the failure", () -> text(R.string.error_message_request_fail).equals(latestToast()));
        confirm.findViewById(R.id.btn_confirm).performClick();
        // Success is detected by a queued activity start rather than by a request count, because
        // one exchange-dorm call has already been recorded for the failed attempt.
        waitFor("the result screen", () -> shadowOf(confirm).peekNextStartedActivity() != null);

        ExchangeDormResultActivity done = Robolectric.buildActivity(ExchangeDormResultActivity.class,
                nextStarted(confirm)).setup().get();
        String hotline = done.getResources().getStringArray(R.array.consumer_hotlines)[1];
        assertEquals("床位兑换成功！入住请联系客服热线：" + hotline, textOf(done, R.id.tv_contact_us));
        done.findViewById(R.id.tv_contact_us).performClick();
        assertDial(nextStarted(done), hotline);
        // The up/home menu item is consumed (returns true) and starts HomeActivity.
        assertTrue(done.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertEquals(HomeActivity.class.getName(), nextStarted(done).getComponent().getClassName());
    }

    @Test
    public void loggedOutConfirmLogsInThenTooFewCoinsOffersTheMakeMoneyPage() {
        // Nothing is logged in here, so the confirm click must detour to login.
        DormSelectorActivity dorms = pickCity(null, 1);
        dormRow(dorms, 0).findViewById(R.id.ll_go_to_exchange).performClick();
        // The controller is kept so the lifecycle can be paused and resumed around the delivered
        // login result.
        ActivityController<ExchangeDormConfirmActivity> controller = Robolectric.buildActivity(
                ExchangeDormConfirmActivity.class, nextStarted(dorms)).setup();
        ExchangeDormConfirmActivity confirm = controller.get();
        confirm.findViewById(R.id.btn_confirm).performClick();
        Intent login = nextStarted(confirm);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("Exchange", login.getStringExtra("from"));
        // No exchange request is sent while logged out.
        assertTrue(calls("exchange/exchange-dorm").isEmpty());

        // Nurse 2 is logged in before the result arrives, so the resumed exchange sends nId 2.
        logIn("2", "13900002222", "");
        // The login result is delivered between pause and resume, as when LoginActivity returns.
        controller.pause();
        shadowOf(confirm).receiveResult(login, Activity.RESULT_OK, new Intent());
        controller.resume();
        // The server answers with a shortage, and the dialog shows 100 coins needed against 30
        // held.
        waitFor("the shortage dialog", () -> latestDialog() instanceof AlertDialog && latestDialog().isShowing());
        assertEquals("2", calls("exchange/exchange-dorm").get(0).params.get("nId"));
        AlertDialog dialog = (AlertDialog) latestDialog();
        assertEquals("乐币不足，兑换床位需要100乐币，您当前有30乐币",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals(text(R.string.go_to_get_le_coin_now), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());

        // Home is built before the click so that newIntent can hand it the intent started by the
        // dialog's positive button. Page 1 of the pager must then be current.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleBriefly();
        home.newIntent(nextStarted(confirm));
        assertEquals(1, home.get().<ViewPager>findViewById(R.id.vp_home).getCurrentItem());
    }

    /** Opens the city chooser (from the intro's intent, or directly) and picks a city's row. */
    private DormSelectorActivity pickCity(Intent cityIntent, int row) {
        // cityIntent may be null. The item click on the given row starts DormSelectorActivity, and
        // every city used here lists exactly two dorms, hence the count of 2.
        CitySelectorActivity cities = Robolectric.buildActivity(CitySelectorActivity.class, cityIntent).setup().get();
        cities.<ListView>findViewById(R.id.lv_city).performItemClick(null, row, row);
        DormSelectorActivity dorms = Robolectric.buildActivity(DormSelectorActivity.class, nextStarted(cities)).setup().get();
        waitFor("the dorms", () -> dorms.<ListView>findViewById(R.id.lv_dorm).getAdapter().getCount() == 2);
        return dorms;
    }

    private static View dormRow(Activity dorms, int i) {
        ListView list = dorms.findViewById(R.id.lv_dorm);
        // Passing no recycled view gives a freshly bound row for position i that reflects the
        // adapter's current data.
        return list.getAdapter().getView(i, null, list);
    }

    private static void assertHighlighted(TextView view, String part, int color) {
        Spanned text = (Spanned) view.getText();
        // Exactly one foreground span must exist. It must cover exactly part (for example "60乐币"
        // within the confirm sentence) and carry the given colour.
        ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        assertEquals(part, text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString());
        assertEquals(color, spans[0].getForegroundColor());
    }

    private static void assertDial(Intent intent, String number) {
        assertEquals(Intent.ACTION_DIAL, intent.getAction());
        // The data URI is "tel:" plus the number, for example tel:021-68765432.
        assertEquals("tel:" + number, intent.getData().toString());
    }
}
