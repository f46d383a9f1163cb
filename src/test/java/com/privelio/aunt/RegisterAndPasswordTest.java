/*
 * Walks the member flows across InputMobileNumberActivity, SetPasswordActivity and LoginActivity:
 * registering, resetting a forgotten or known password, and changing it. Each next screen is built
 * from the intent the previous screen started, so extras such as type carry over as the app set
 * them. The stub server's recorded calls are then read to check what was sent. requestCode and
 * resetPassword chain the code request, the code check and the password screen, so several tests
 * share these steps. stored reads back what the app saved in the user_info preferences.
 */
package com.privelio.aunt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.privelio.aunt.home.view.HomeActivity;
import com.privelio.aunt.member.view.InputMobileNumberActivity;
import com.privelio.aunt.member.view.LoginActivity;
import com.privelio.aunt.member.view.SetPasswordActivity;
import com.privelio.common.activity.CommonWebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Map;

/** Jobs 10-12: registering, finding / resetting and changing the password. */
public class RegisterAndPasswordTest extends AppTestSupport {

    /** Lets the answers still under way land in this test, not in the next one's screens. */
    private static final String NEW_MOBILE = "13512345678";

    /**
     * Runs registration end to end: the code request, the 60-second countdown, the code check over
     * HTTPS, setting the password, and the home screen with its welcome dialog.
     */
    @Test
    public void registerFromLoginLandsHomeWithWelcomeDialog() {
        LoginActivity login = open(LoginActivity.class, null);
        login.findViewById(R.id.btn_register).performClick();
        // Building the screen from the started intent keeps the extras LoginActivity put on it,
        // which is what gives this screen its register title.
        InputMobileNumberActivity input = open(InputMobileNumberActivity.class, nextStarted(login));
        assertEquals(text(R.string.member_register_quickly), input.getTitle().toString());

        // requestCode asserts that the request carried usage 1. The code check below must send the
        // same usage.
        String code = requestCode(input, NEW_MOBILE, 1);
        Button getCode = (Button) input.findViewById(R.id.btn_get_verification_code);
        assertFalse(getCode.isEnabled());
        // Right after the click the label reads 59 or 60 followed by the 'later' text, depending
        // on whether the first tick has already run.
        assertTrue(getCode.getText().toString().matches("(59|60)" + text(R.string.member_get_verification_code_later)));
        // Advancing the main looper 61 seconds runs the whole countdown, after which the button is
        // enabled and shows the 'again' text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(text(R.string.member_get_verification_code_again), getCode.getText().toString());
        assertTrue(getCode.isEnabled());

        type(input, R.id.et_verification_code, code);
        // The terms box must be ticked. Without it the next step only toasts member_agree_terms,
        // as the next test shows.
        input.findViewById(R.id.cb_terms).performClick();
        input.findViewById(R.id.btn_next_step).performClick();
        Map<String, String> verif = waitForCall("user/examine-verif", 1).get(0).params;
        assertEquals(code, verif.get("verif"));
        assertEquals("1", verif.get("usage"));
        assertTrue(calls("user/examine-verif").get(0).https);

        SetPasswordActivity set = open(SetPasswordActivity.class, nextStarted(input));
        assertEquals(text(R.string.member_set_password), set.getTitle().toString());
        // Registration asks for no old password, so the first field is left empty.
        fill(set, "", "my_pw1", "my_pw1");
        // The screen finishes once the register answer is handled, so finishing is the sign the
        // request completed.
        waitFor("the registration", set::isFinishing);
        Map<String, String> sent = calls("user/nurse-register").get(0).params;
        assertEquals(NEW_MOBILE, sent.get("mobile"));
        assertEquals(code, sent.get("verif"));
        assertEquals("my_pw1", sent.get("password"));
        // The new user's id, 4, ends up in the user_info preferences.
        assertEquals("4", stored("id"));

        Intent toHome = nextStarted(set);
        assertEquals(HomeActivity.class.getName(), toHome.getComponent().getClassName());
        // HomeActivity receives the intent from SetPasswordActivity through newIntent.
        Robolectric.buildActivity(HomeActivity.class).setup().newIntent(toHome);
        // 刷新首页的进度框在欢迎对话框之后弹出
        AlertDialog welcome = (AlertDialog) ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof AlertDialog).findFirst().get();
        assertTrue(welcome.isShowing());
        // The expected welcome text is the format string filled in with 0.
        assertEquals(String.format(text(R.string.aunt_register_welcome_message), 0),
                ((TextView) welcome.findViewById(android.R.id.message)).getText().toString());
    }

    /**
     * Checks the register screen's local validation, with no server call, and then a wrong code
     * that the server refuses.
     */
    @Test
    public void codeStepChecksInputTermsAndTheServer() {
        InputMobileNumberActivity input = inputScreen(0);
        input.findViewById(R.id.tv_terms).performClick();
        Intent terms = nextStarted(input);
        assertEquals(CommonWebActivity.class.getName(), terms.getComponent().getClassName());
        assertEquals("http://server.example/NurseH5/public/index.php/wx/service", terms.getStringExtra("url"));

        View getCode = input.findViewById(R.id.btn_get_verification_code);
        View next = input.findViewById(R.id.btn_next_step);
        // This ten-digit number is refused with error2 before any request is sent.
        type(input, R.id.et_mobile_number, "2351234567");
        getCode.performClick();
        assertEquals(text(R.string.member_mobile_number_error2), latestToast());

        type(input, R.id.et_mobile_number, NEW_MOBILE);
        // Each case pairs a code with the toast it must raise. Empty gives error1, a wrong length
        // or a non-digit gives error2, and a valid four-digit code still stops at the unticked
        // terms box.
        String[][] cases = {{"", text(R.string.member_verification_code_error1)},
                {"123", text(R.string.member_verification_code_error2)},
                {"12a4", text(R.string.member_verification_code_error2)},
                {"1234", text(R.string.member_agree_terms)}};
        for (String[] c : cases) {
            type(input, R.id.et_verification_code, c[0]);
            next.performClick();
            assertEquals(c[1], latestToast());
        }
        // Idling lets any stray request run, so the empty call list proves every click was stopped
        // locally.
        idleBriefly();
        assertTrue(calls("user/examine-verif").isEmpty());

        String code = requestCode(input, NEW_MOBILE, 1);
        // Picks a four-digit code that differs from the one sent, so the server has to refuse it.
        type(input, R.id.et_verification_code, code.equals("1234") ? "4321" : "1234");
        input.findViewById(R.id.cb_terms).performClick();
        next.performClick();
        waitForCall("user/examine-verif", 1);
        waitFor("the wrong code", () -> "验证码错误".equals(latestToast()));
        // After the refusal no next screen has been started.
        assertNull(nextStarted(input));
    }

    /**
     * After a reset the old password is refused and leaves no id stored, while the new password
     * logs in as user 1.
     */
    @Test
    public void forgottenPasswordIsResetAndOnlyTheNewOneLogsIn() {
        LoginActivity login = open(LoginActivity.class, null);
        login.findViewById(R.id.tv_forget_password).performClick();
        InputMobileNumberActivity input = open(InputMobileNumberActivity.class, nextStarted(login));
        assertEquals(text(R.string.member_find_password), input.getTitle().toString());
        // The terms row is hidden in this flow, and resetPassword never ticks the box.
        assertEquals(View.GONE, input.findViewById(R.id.ll_terms).getVisibility());

        resetPassword(input, "13800001111", "new_pw9");
        assertEquals("密码错误，请重新输入", logInWith("13800001111", "abc123"));
        // A refused login leaves id at the empty default that stored returns.
        assertEquals("", stored("id"));
        assertNull(logInWith("13800001111", "new_pw9"));
        assertEquals("1", stored("id"));
    }

    @Test
    public void resetFromMemberCentreUsesTheStoredMobile() {
        logIn("3", "13700003333", "pass_33");
        // With type 3 the screen shows the reset title and hides the mobile field, yet the code
        // request still carries the logged-in user's mobile.
        InputMobileNumberActivity input = inputScreen(3);
        assertEquals(text(R.string.member_reset_password), input.getTitle().toString());
        assertEquals(View.GONE, input.findViewById(R.id.et_mobile_number).getVisibility());
        resetPassword(input, "13700003333", "pass_34");
    }

    /**
     * Runs seven invalid inputs and checks that none reaches the server. Then the server refuses a
     * wrong old password, and finally the change succeeds.
     */
    @Test
    public void changePasswordChecksTheRulesThenSendsOldAndNew() {
        logIn("1", "13800001111", "abc123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SetPasswordActivity.class);
        intent.putExtra("type", 2);
        intent.putExtra("mobileNumber", "13800001111");
        SetPasswordActivity set = open(SetPasswordActivity.class, intent);
        assertEquals(text(R.string.member_modify_password), set.getTitle().toString());
        assertEquals(View.VISIBLE, set.findViewById(R.id.et_old_password).getVisibility());
        // An empty old, new or confirm password gives error1. A space, or 21 characters (10 + 10 +
        // 1), gives error2. A new password equal to the old one gives error4, and a confirm that
        // differs gives error3.
        String[][] cases = {
                {"", "abc789", "abc789", text(R.string.member_password_error1)},
                {"abc 123", "abc789", "abc789", text(R.string.member_password_error2)},
                {"abc123", "", "abc789", text(R.string.member_password_error1)},
                {"abc123", "abcdefghij0123456789x", "abc789", text(R.string.member_password_error2)},
                {"abc123", "abc123", "abc123", text(R.string.member_password_error4)},
                {"abc123", "abc789", "", text(R.string.member_password_error1)},
                {"abc123", "abc789", "abc788", text(R.string.member_password_error3)},
        };
        for (String[] c : cases) {
            fill(set, c[0], c[1], c[2]);
            assertEquals(c[3], latestToast());
        }
        idleBriefly();
        assertTrue(calls("user/change-password").isEmpty());
        // abc124 passes the local checks, so it is the first change-password call. The server
        // refuses it and the screen stays open.
        fill(set, "abc124", "abc789", "abc789");
        waitFor("the refusal", () -> "原密码错误".equals(latestToast()));
        assertFalse(set.isFinishing());

        fill(set, "abc123", "abc789", "abc789");
        waitFor("the change", set::isFinishing);
        // Index 1 is the accepted request, which comes after the refused one at index 0.
        Map<String, String> sent = calls("user/change-password").get(1).params;
        assertEquals("13800001111", sent.get("mobile"));
        assertEquals("abc123", sent.get("password"));
        // password carries the old password and passwordConfirm carries the new one.
        assertEquals("abc789", sent.get("passwordConfirm"));
        assertEquals(text(R.string.member_modify_password_success), latestToast());
        // The saved password is replaced with the new one.
        assertEquals("abc789", stored("password"));
    }

    /** Asks for the SMS code on the screen and returns the code the server sent. */
    private String requestCode(InputMobileNumberActivity input, String mobile, int usage) {
        type(input, R.id.et_mobile_number, mobile);
        // Counting earlier code requests makes the wait and the lookup target this click's
        // request, even when the test asked for a code before.
        int before = calls("user/acquire-sms-verif").size();
        input.findViewById(R.id.btn_get_verification_code).performClick();
        Map<String, String> sent = waitForCall("user/acquire-sms-verif", before + 1).get(before).params;
        assertEquals(mobile, sent.get("mobile"));
        assertEquals(String.valueOf(usage), sent.get("usage"));
        assertTrue(calls("user/acquire-sms-verif").get(before).https);
        // Waits for the 'code sent' toast so the answer has been handled before the code is read.
        waitFor("the code's toast", () -> text(R.string.member_verification_code_remind).equals(latestToast()));
        // The code is taken from the server's record for this mobile and usage, so no SMS is
        // needed.
        return server.lastSmsCode(mobile, usage);
    }

    /** Code, next step, new password on SetPasswordActivity: both screens finish. */
    private void resetPassword(InputMobileNumberActivity input, String mobile, String password) {
        // Reset codes are requested with usage 2.
        String code = requestCode(input, mobile, 2);
        type(input, R.id.et_verification_code, code);
        input.findViewById(R.id.btn_next_step).performClick();
        // Index 0 assumes this is the test's first code check.
        assertEquals(mobile, waitForCall("user/examine-verif", 1).get(0).params.get("mobile"));
        // The input screen starts SetPasswordActivity for a result, so the intent is taken from
        // the for-result record.
        Intent toSet = shadowOf(input).getNextStartedActivityForResult().intent;
        SetPasswordActivity set = open(SetPasswordActivity.class, toSet);
        fill(set, "", password, password);
        waitFor("the reset", set::isFinishing);
        Map<String, String> sent = calls("user/reset-password").get(0).params;
        assertEquals(mobile, sent.get("mobile"));
        assertEquals(code, sent.get("verif"));
        assertEquals(password, sent.get("password"));
        assertEquals(text(R.string.member_reset_password_success), latestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(set).getResultCode());
        // The two screens are built separately, so the result is handed back by hand; with
        // RESULT_OK the input screen finishes.
        shadowOf(input).receiveResult(toSet, Activity.RESULT_OK, shadowOf(set).getResultIntent());
        assertTrue(input.isFinishing());
    }

    /** Logs in on LoginActivity; returns the toast when the login is refused, null when it succeeds. */
    private String logInWith(String mobile, String password) {
        LoginActivity login = open(LoginActivity.class, null);
        type(login, R.id.et_mobile_number, mobile);
        // The password field only shows after a mobile is typed, so the test waits for it.
        waitFor("the password field", () -> login.findViewById(R.id.et_password).isShown());
        type(login, R.id.et_password, password);
        // A login is sent on the nurse-register path. The count taken before the click lets the
        // wait target this login.
        int before = calls("user/nurse-register").size();
        login.findViewById(R.id.btn_login).performClick();
        waitForCall("user/nurse-register", before + 1);
        // A finished screen means the login succeeded, so null is returned; otherwise the refusal
        // toast is returned.
        return login.isFinishing() ? null : latestToast();
    }

    /**
     * A null intent makes Robolectric build the activity with a default intent.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static InputMobileNumberActivity inputScreen(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InputMobileNumberActivity.class);
        return open(InputMobileNumberActivity.class, intent.putExtra("type", type));
    }

    private static void fill(SetPasswordActivity set, String old, String password, String confirm) {
        type(set, R.id.et_old_password, old);
        type(set, R.id.et_password, password);
        type(set, R.id.et_confirm_password, confirm);
        set.findViewById(R.id.btn_ok).performClick();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Returns the empty string when the key is absent.
     */
    private static String stored(String key) {
        return RuntimeEnvironment.getApplication().getSharedPreferences("user_info", 0).getString(key, "");
    }
}
