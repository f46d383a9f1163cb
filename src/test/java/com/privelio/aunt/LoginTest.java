/*
 * Tests LoginActivity end to end against the stub server. Typing a mobile number first triggers
 * user/examine-change, whose answer decides whether a password field appears. Logging in then
 * posts user/nurse-register, stores the nurse in the "user_info" preferences and leaves according
 * to the "from" extra. Bad input is caught on click by a toast before any request is sent.
 */
package com.privelio.aunt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.privelio.aunt.home.view.HomeActivity;
import com.privelio.aunt.member.bean.NurseInfo;
import com.privelio.aunt.member.view.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import stubserver.StubServer;

/** Job 9: logging in on LoginActivity. */
public class LoginTest extends AppTestSupport {

    /** Lets the answers still under way land in this test, not in the next one's screens. */
    @Test
    public void loginFromMemberCentreStoresTheNurseAndRefreshesHome() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The member centre's account row starts LoginActivity, and that recorded intent becomes
        // the login screen's intent.
        home.findViewById(R.id.ll_account).performClick();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, nextStarted(home)).setup().get();

        type(login, R.id.et_mobile_number, "13800001111");
        // The progress bar shows while examine-change is running and hides once the answer
        // arrives.
        assertEquals(View.VISIBLE, login.findViewById(R.id.pb_examine_password).getVisibility());
        waitFor("the password field", () -> login.findViewById(R.id.et_password).isShown());
        assertEquals("13800001111", waitForCall("user/examine-change", 1).get(0).params.get("mobile"));
        assertEquals(View.GONE, login.findViewById(R.id.pb_examine_password).getVisibility());
        // For a number that has a password, login stays disabled until a password is typed.
        assertFalse(login.findViewById(R.id.btn_login).isEnabled());
        type(login, R.id.et_password, "abc123");
        assertTrue(login.findViewById(R.id.btn_login).isEnabled());

        login.findViewById(R.id.btn_login).performClick();
        waitFor("the login", login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // nurse-register serves both logging in and registering; the sent password tells them
        // apart.
        Map<String, String> sent = calls("user/nurse-register").get(0).params;
        assertEquals("13800001111", sent.get("mobile"));
        assertEquals("abc123", sent.get("password"));
        assertEquals("1", stored("id"));
        assertEquals("13800001111", stored("mobile"));
        assertEquals("王秀英", stored("userName"));
        assertEquals("http://app.example/img/avatar1.png", stored("avatar"));
        assertEquals("abc123", stored("password"));
        // The coin balance from the answer is stored as an int under "leCoin".
        assertEquals(500, prefs().getInt("leCoin", -1));

        // 首页收到刷新广播：会员中心显示已登录的阿姨
        TextView account = (TextView) home.findViewById(R.id.tv_account);
        // The login sends a refresh broadcast, so the member centre of the earlier home shows the
        // mobile.
        waitFor("the member centre", () -> "13800001111".equals(account.getText().toString()));
        assertEquals("1", waitForCall("user/nurse-info", 1).get(0).params.get("nId"));
    }

    @Test
    public void newNumberLogsInWithLastFourDigitsAndReturnsByFrom() {
        String[] froms = {"GrabOrder", "Exchange", null};
        for (int i = 0; i < froms.length; i++) {
            // Each pass uses a new 11-digit number, for example "13512340000", so each one takes
            // the quick-register path.
            String mobile = "1351234000" + i;
            Intent start = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class);
            start.putExtra("from", froms[i]);
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class, start).setup().get();
            type(login, R.id.et_mobile_number, mobile);
            waitFor("login enabled", () -> login.findViewById(R.id.btn_login).isEnabled());
            // A new number gets no password field, and login is enabled without one.
            assertEquals(View.GONE, login.findViewById(R.id.et_password).getVisibility());

            login.findViewById(R.id.btn_login).performClick();
            waitFor("the registration", login::isFinishing);
            // Calls add up across iterations, so the call for pass i is at index i.
            StubServer.Call call = calls("user/nurse-register").get(i);
            assertEquals(mobile, call.params.get("mobile"));
            // substring(7) gives the last four digits, so "13512340001" registers with password
            // "0001".
            assertEquals(mobile.substring(7), call.params.get("password"));
            assertEquals(mobile, stored("mobile"));
            assertEquals(mobile.substring(7), stored("password"));

            Intent result = shadowOf(login).getResultIntent();
            Intent started = nextStarted(login);
            // With "GrabOrder" the result carries isRegister and nurseInfo; with "Exchange" only
            // RESULT_OK; with no from it starts HomeActivity with CLEAR_TOP instead.
            if ("GrabOrder".equals(froms[i])) {
                assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
                assertTrue(result.getBooleanExtra("isRegister", false));
                assertEquals(mobile, ((NurseInfo) result.getSerializableExtra("nurseInfo")).getMobile());
                assertNull(started);
            } else if ("Exchange".equals(froms[i])) {
                assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
                assertFalse(result.hasExtra("isRegister"));
                assertNull(started);
            } else {
                assertEquals(HomeActivity.class.getName(), started.getComponent().getClassName());
                assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
                assertEquals(mobile, ((NurseInfo) started.getSerializableExtra("nurseInfo")).getMobile());
            }
        }
    }

    @Test
    public void wrongPasswordToastsTheServerMessage() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_mobile_number, "13800001111");
        waitFor("the password field", () -> login.findViewById(R.id.et_password).isShown());
        type(login, R.id.et_password, "abc124");
        login.findViewById(R.id.btn_login).performClick();
        waitForCall("user/nurse-register", 1);
        // The server's message is toasted as is, and the screen stays open.
        waitFor("the toast", () -> "密码错误，请重新输入".equals(latestToast()));
        assertFalse(login.isFinishing());
        // No id is stored, so stored() falls back to "".
        assertEquals("", stored("id"));
    }

    @Test
    public void badInputIsToastedAndNotSent() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View loginButton = login.findViewById(R.id.btn_login);
        // Input is validated in this order: empty mobile, short mobile, empty password, then a
        // password with a bad character or over 20 characters.
        loginButton.performClick();
        assertEquals(text(R.string.member_mobile_number_error1), latestToast());
        type(login, R.id.et_mobile_number, "1380000111");
        loginButton.performClick();
        assertEquals(text(R.string.member_mobile_number_error2), latestToast());

        type(login, R.id.et_mobile_number, "13800001111");
        waitFor("the password field", () -> login.findViewById(R.id.et_password).isShown());
        loginButton.performClick();
        assertEquals(text(R.string.member_password_error1), latestToast());
        for (String bad : new String[]{"abc-12", "abcdefghij0123456789x"}) {
            type(login, R.id.et_password, bad);
            // The button is enabled even for an invalid password, so validation happens only on
            // click.
            assertTrue(loginButton.isEnabled());
            loginButton.performClick();
            assertEquals(text(R.string.member_password_error2), latestToast());
        }
        idleBriefly();
        // idleBriefly gives any stray request time to reach the stub server before the check that
        // none was sent.
        assertTrue(calls("user/nurse-register").isEmpty());
    }

    /**
     * setText fires the field's text watchers, which start the examine-change check and toggle the
     * login button.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static android.content.SharedPreferences prefs() {
        // 0 is MODE_PRIVATE; "user_info" is the file the login writes.
        return RuntimeEnvironment.getApplication().getSharedPreferences("user_info", 0);
    }

    private static String stored(String key) {
        // Returns "" for a missing key, which the wrong-password test relies on.
        return prefs().getString(key, "");
    }
}
