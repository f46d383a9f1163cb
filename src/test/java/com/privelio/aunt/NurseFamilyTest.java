/*
 * Checks the nurse-invite screen: its list and count, inviting by mobile number, the checks on bad
 * numbers, the second-number dialog for a taken number, the reward terms and the share request.
 * Every test goes through open, which logs nurse 1 in, builds NurseFamilyActivity and waits until
 * the first page of invites is listed. Rows are read through freshly built adapter views and
 * dialog text through shownMessage. The stub server's recorded invite-list and nurse-invite
 * parameters are also checked. The server holds 12 invites served 10 per page, so the first load
 * lists 10 rows and a pull-up adds 2.
 */
package com.privelio.aunt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.privelio.aunt.money.view.NurseFamilyActivity;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.StubServer;

/** Job 20: inviting nurses (NurseFamilyActivity). */
public class NurseFamilyTest extends AppTestSupport {

    private NurseFamilyActivity open() {
        logIn("1", "13800001111", "abc123");
        NurseFamilyActivity activity = Robolectric.buildActivity(NurseFamilyActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lv_nurse_family);
        // Any row at all means the first invite-list answer has been bound, and every test relies
        // on that page being in.
        waitFor("the invites", () -> list.getAdapter().getCount() > 0);
        return activity;
    }

    private static TextView row(ListView list, int i, int id) {
        return list.getAdapter().getView(i, null, list).findViewById(id);
    }

    @Test
    public void invitingByMobileClearsTheFieldReloadsAndShowsTheDialog() {
        NurseFamilyActivity activity = open();
        ListView list = activity.findViewById(R.id.lv_nurse_family);
        TextView count = activity.findViewById(R.id.tv_nurse_invited_count);
        // The count shows the server total of 12, while only 10 rows are listed because the list
        // asks for 10 per page.
        assertEquals(String.format(text(R.string.invite_nurse_num), 12), count.getText().toString());
        assertEquals(10, list.getAdapter().getCount());
        assertEquals("10", calls("user/invite-list").get(0).params.get("row"));

        EditText mobile = activity.findViewById(R.id.et_mobile_number);
        mobile.setText("13612345678");
        activity.findViewById(R.id.btn_invite_now).performClick();
        StubServer.Call invite = waitForCall("user/nurse-invite", 1).get(0);
        assertEquals("1", invite.params.get("nId"));
        assertEquals("13612345678", invite.params.get("mobile"));
        // A successful invite reloads from offset 0, so the count becomes 13 and the new number
        // becomes row 0. The field is also cleared and the success dialog shows.
        waitFor("the reload", () -> count.getText().toString().equals(
                String.format(text(R.string.invite_nurse_num), 13)));
        assertEquals("0", calls("user/invite-list").get(1).params.get("start"));
        assertEquals("", mobile.getText().toString());
        assertEquals("13612345678", row(list, 0, R.id.tv_nurse_mobile).getText().toString());
        assertEquals(text(R.string.invite_nurse_success_message), shownMessage(latestDialog()));
    }

    @Test
    public void statusColoursAndPullUpAppendsTheNextPage() {
        NurseFamilyActivity activity = open();
        ListView list = activity.findViewById(R.id.lv_nurse_family);
        // newest first: 已拒绝 (3), 已接受 (2), 待处理 (1), 待确认 (0)
        int[] colors = {R.color.nurse_invited_status_color2, R.color.nurse_invited_status_color1,
                R.color.nurse_invited_status_color3, R.color.nurse_invited_status_color3};
        String[] names = {"已拒绝", "已接受", "待处理", "待确认"};
        for (int i = 0; i < 4; i++) {
            assertEquals(names[i], row(list, i, R.id.tv_status).getText().toString());
            assertEquals(activity.getResources().getColor(colors[i]), row(list, i, R.id.tv_status).getCurrentTextColor());
        }

        PullToRefreshScrollView pull = activity.findViewById(R.id.sv_nurse_family);
        // Scrolling to the content's full height puts the view at its end, so the drag reads as a
        // pull-up. The second page, fetched from offset 10, brings the list to 12 rows.
        pull.getRefreshableView().scrollTo(0, pull.getRefreshableView().getChildAt(0).getHeight());
        drag(pull, -1);
        waitFor("the second page", () -> list.getAdapter().getCount() == 12);
        assertEquals("10", calls("user/invite-list").get(1).params.get("start"));
        assertEquals("13600000012", row(list, 11, R.id.tv_nurse_mobile).getText().toString());
    }

    @Test
    public void badNumbersToastAndATakenNumberOpensTheOtherNumberDialog() {
        NurseFamilyActivity activity = open();
        EditText mobile = activity.findViewById(R.id.et_mobile_number);
        View invite = activity.findViewById(R.id.btn_invite_now);
        // An empty field and a seven-digit number give two different toasts and send no invite.
        // Idling before checking makes the empty call list meaningful.
        invite.performClick();
        assertEquals(text(R.string.member_mobile_number_error1), latestToast());
        mobile.setText("1381234");
        invite.performClick();
        assertEquals(text(R.string.member_mobile_number_error2), latestToast());
        idleBriefly();
        assertTrue(calls("user/nurse-invite").isEmpty());

        // A number that is already taken leads to a dialog asking for another number instead of
        // the success dialog.
        mobile.setText("13900002222");
        invite.performClick();
        waitFor("the other-number dialog", () -> latestDialog() instanceof AlertDialog
                && text(R.string.invite_other_nurse_message).equals(shownMessage(latestDialog())));
        AlertDialog other = (AlertDialog) latestDialog();
        EditText otherMobile = other.findViewById(R.id.et_mobile_number);
        // An empty number in that dialog gives the same toast and keeps the dialog open. A valid
        // one closes it and sends a second invite with the new number.
        other.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleBriefly();
        assertEquals(text(R.string.member_mobile_number_error1), latestToast());
        assertTrue(other.isShowing());

        otherMobile.setText("13687654321");
        other.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleBriefly();
        assertFalse(other.isShowing());
        assertEquals("13687654321", waitForCall("user/nurse-invite", 2).get(1).params.get("mobile"));
        waitFor("the success dialog", () -> text(R.string.invite_nurse_success_message)
                .equals(shownMessage(latestDialog())));
    }

    @Test
    public void rewardImageShowsTheTermsAndWeChatInviteCarriesTheNurseId() {
        NurseFamilyActivity activity = open();
        activity.findViewById(R.id.iv_invite_reward).performClick();
        idleBriefly();
        Dialog terms = latestDialog();
        assertTrue(terms.isShowing());
        assertEquals(text(R.string.invite_nurse_reward),
                ((TextView) terms.findViewById(R.id.alertTitle)).getText().toString());

        activity.findViewById(R.id.tv_invite_by_wei_xin).performClick();
        // The last request handed to the share API must target scene 0, with a page URL carrying
        // the logged-in nurse's id.
        SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.getLastRequest();
        assertEquals(0, req.scene);
        assertEquals("http://app.example/NurseH5/public?nId=1",
                ((WXWebpageObject) req.message.mediaObject).webpageUrl);
    }

    private static String shownMessage(Dialog dialog) {
        // Returns null when there is no dialog or it has no message view, so waitFor conditions
        // can poll it before any dialog shows.
        TextView message = dialog == null ? null : (TextView) dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }
}
