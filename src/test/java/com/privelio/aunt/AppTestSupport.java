/*
 * Base class for Robolectric tests that run the app's screens against StubServer. Network answers
 * come from Volley's threads as messages on the main looper, which the tests run by hand. waitFor
 * idles the looper until a condition holds, and waitForCall waits on the server's request log.
 * idleBriefly drains whatever is still in flight. The remaining helpers set up a login, drive
 * gestures and read what the screens showed.
 */
package com.privelio.aunt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.privelio.aunt.common.util.UserManager;
import com.privelio.aunt.member.view.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import stubserver.StubServer;

/**
 * Base of the job tests: the app under Robolectric against the stand-in server of stubs/server,
 * which starts once and is reseeded before every test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {
    protected StubServer server;

    @Before
    public void startServer() {
        server = StubServer.start();
        server.reset();
    }

    /** Lets the answers still under way land in this test, not in the next one (the Volley queue is shared). */
    @After
    public void settle() {
        idleBriefly();
    }

    /**
     * LocalBroadcastManager is a static singleton that outlives a test: dropping it keeps the screens of
     * earlier tests (still registered) from receiving this test's broadcasts.
     */
    @Before
    public void forgetEarlierReceivers() throws ReflectiveOperationException {
        Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        // With the private static field set to null, the next getInstance builds a new manager
        // with no receivers; this relies on the support library's field name mInstance.
        instance.set(null, null);
    }

    /** Runs the main looper until the condition holds, while Volley's threads talk to the server. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        // There is a 20-second limit. Each round runs all due main-looper messages, checks the
        // condition, then sleeps 15 ms so background threads can deliver.
        long end = System.currentTimeMillis() + 20_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(15);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out waiting for " + what);
    }

    /** Waits for the server to see a call whose path ends with the given API name. */
    protected List<StubServer.Call> waitForCall(String api, int count) {
        // count is counted over the test's whole request log. To wait for one more call, pass the
        // current size plus one, as logInThrough does.
        waitFor(api, () -> calls(api).size() >= count);
        // Lets the answer to the call reach the screen before the caller asserts. The list is read
        // again afterwards and may hold more than count calls.
        idleBriefly();
        return calls(api);
    }

    protected List<StubServer.Call> calls(String api) {
        // Only a whole path segment matches at the end. So both "qd-list" and "order/qd-list"
        // match ".../order/qd-list", but "list" does not.
        return server.requests.stream().filter(c -> c.path.endsWith("/" + api)).collect(Collectors.toList());
    }

    /** Lets the answers that are under way land. */
    protected static void idleBriefly() {
        // A fixed 300 ms with no condition, which is about twenty rounds of idling and sleeping.
        long end = System.currentTimeMillis() + 300;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(15);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Stores a seeded nurse as the logged-in user, as a login does. */
    protected static void logIn(String id, String mobile, String password) {
        UserManager.saveLoginInfo(RuntimeEnvironment.getApplication(), id, "", mobile, mobile, password);
    }

    /**
     * Drags a view as a finger does, from its middle: direction -1 drags up (a pull-to-refresh view
     * scrolled to its end loads more), 1 drags down (a pull to refresh at the top).
     */
    protected static void drag(View view, int direction) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        // For a view 400 high, the drag starts at y 200. With direction 1, the moves step through
        // y 230, 260 and so on to 800, 10 ms apart, and the finger lifts at y 800, 600 px below
        // the start.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 20; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + direction * i * 30, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x, y + direction * 600, 0));
    }

    protected static String latestToast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    protected static Intent nextStarted(Activity activity) {
        // Each call takes the next intent from the activity's queue, so a second call returns the
        // following start rather than the same one.
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static String textOf(View view) {
        return ((TextView) view).getText().toString();
    }

    protected static String textOf(View parent, int id) {
        return textOf(parent.findViewById(id));
    }

    protected static String textOf(Activity activity, int id) {
        return textOf(activity.findViewById(id));
    }

    /** The rows of a screen's pull-to-refresh list, without its loading header and footer. */
    protected static ListAdapter rows(Activity activity, int listId) {
        ListAdapter adapter = ((PullToRefreshListView) activity.findViewById(listId)).getRefreshableView().getAdapter();
        // A ListView with header or footer views, such as the pull-to-refresh loading views, wraps
        // its adapter. Unwrapping makes getCount and getView cover data rows only.
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    protected static String text(int resId) {
        return RuntimeEnvironment.getApplication().getString(resId);
    }

    @SuppressWarnings("unchecked")
    protected static <T extends Fragment> T page(android.support.v4.app.FragmentActivity activity, int index) {
        // The cast is unchecked, so a wrong index fails with a ClassCastException where the caller
        // uses the result.
        return (T) activity.getSupportFragmentManager().getFragments().get(index);
    }

    /**
     * Logs in on the LoginActivity started by a screen and waits until the login sends the hall's
     * reload, as the user only gets back after that; returns the result LoginActivity set.
     */
    protected Intent logInThrough(Intent toLogin, String mobile, String password) {
        // Counts the hall reloads so far, so the wait below looks for one more than this total.
        int loads = calls("order/qd-list").size();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        ((EditText) login.findViewById(R.id.et_mobile_number)).setText(mobile);
        // Waits until the check started by entering the number is over, shown by its progress view
        // going away, before the password field is touched.
        waitFor("the password check", () -> login.findViewById(R.id.pb_examine_password).getVisibility() == View.GONE);
        if (password != null) {
            ((EditText) login.findViewById(R.id.et_password)).setText(password);
        }
        login.findViewById(R.id.btn_login).performClick();
        waitFor("the login", login::isFinishing);
        waitForCall("order/qd-list", loads + 1);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        return shadowOf(login).getResultIntent();
    }

    /** Drags the hall down from its top (reload) or up from its bottom (next page) past the loading view. */
    protected static void pullHall(Activity home, boolean up) {
        PullToRefreshListView ptr = home.findViewById(R.id.lv_grab_order);
        ListView list = ptr.getRefreshableView();
        list.setSelection(up ? list.getCount() - 2 : 0); // the last row before the footer
        // Measuring and laying out at the current size applies the selection now, so the
        // pull-to-refresh view sees the list at its end or its top when the drag starts.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        drag(ptr, up ? -1 : 1);
    }
}
